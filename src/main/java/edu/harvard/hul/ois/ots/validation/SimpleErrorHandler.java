/*
 * Makes SAX validation stop at the first error while letting warnings through. Warnings are logged
 * and parsing goes on; both recoverable and fatal errors rethrow the same SAXParseException, which
 * keeps its line and column for the caller.
 */
package edu.harvard.hul.ois.ots.validation;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Fails a validation at its first error; warnings are only logged.
 */
public class SimpleErrorHandler implements ErrorHandler {
	private static final Logger LOG = Logger.getLogger(SimpleErrorHandler.class);

	@Override
	public void warning(SAXParseException e) throws SAXException {
		LOG.warn(e.getMessage());
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		// Rethrowing turns a recoverable validation error, which SAX would otherwise let parsing
		// continue past, into a failure.
		throw e;
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
