/*
 * Tests the XML file helpers in three ways: reading, replacing and writing back the dc:identifier
 * values of an EBUCore file, telling such a file apart from other XML and from non-XML, and
 * validating batch XML against the schema that BatchEntityResolver hands to the parser. Each test
 * writes its input through write into a JUnit temporary folder, so no file outlives its test.
 */
package edu.harvard.hul.ois.drs2.util.xmlfiles;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.util.xml.entityresolver.BatchEntityResolver;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.jdom2.JDOMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLFilesTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Encodes as UTF-8 so that a non-ASCII identifier written by a test is read back as the same
	 * characters. Files.write replaces any earlier content of a file with the same name.
	 */
	private File write(String name, String xml) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		return f;
	}

	/**
	 * Holds two parts, and the second identifier is padded with spaces; the test expects "tape-2",
	 * so the spaces are not part of the value returned.
	 */
	private static final String EBU = "<ebuCoreMain xmlns=\"urn:ebu:metadata-schema:ebuCore_2010\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
		+ "<coreMetadata><part><identifier><dc:identifier>tape-1</dc:identifier></identifier></part>"
		+ "<part><identifier><dc:identifier> tape-2 </dc:identifier></identifier></part></coreMetadata></ebuCoreMain>";

	@Test
	public void readsReplacesAndWritesEbuCoreIdentifiers() throws Exception {
		AES60File aes = new AES60File(write("aes.xml", EBU));
		assertEquals(Arrays.asList("tape-1", "tape-2"), aes.getIdentifiers());
		assertFalse(aes.isDirty());
		// replaceIdentifier returns how many identifiers it changed. The padded " tape-2 " matches
		// "tape-2" and gives 1, while "none" matches nothing and gives 0.
		assertEquals(1, aes.replaceIdentifier("tape-2", "bänd-2"));
		assertEquals(0, aes.replaceIdentifier("none", "x"));
		assertTrue(aes.isDirty());
		// The target already holds "old", so the read-back below shows that writeFile replaces
		// existing content.
		File out = write("out.xml", "old");
		aes.writeFile(out);
		assertEquals(Arrays.asList("tape-1", "bänd-2"), new AES60File(out).getIdentifiers());

		try {
			// A root without coreMetadata must make getIdentifiers throw JDOMException rather than
			// return an empty list.
			new AES60File(write("other.xml", "<ebuCoreMain/>")).getIdentifiers();
			fail();
		}
		catch (JDOMException expected) {
		}
	}

	@Test
	public void identifiesEbuCoreFiles() throws Exception {
		assertEquals(UnidentifiedXMLFile.XMLKind.AES60, new UnidentifiedXMLFile(write("a.xml", EBU)).identify());
		assertEquals(UnidentifiedXMLFile.XMLKind.UNKNOWN, new UnidentifiedXMLFile(write("b.xml", "<mets/>")).identify());
		// Text that is not XML is reported as UNKNOWN, not thrown.
		assertEquals(UnidentifiedXMLFile.XMLKind.UNKNOWN, new UnidentifiedXMLFile(write("c.xml", "not xml")).identify());
	}

	/**
	 * Runs a namespace-aware validating SAX parse with the parser's XML Schema feature on. The
	 * entity resolver supplies the batch schema for its known location. The error handler rethrows
	 * recoverable errors, which a plain DefaultHandler would ignore, so any validity error reaches
	 * the caller as SAXParseException.
	 */
	private static void validate(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setFeature("http://apache.org/xml/features/validation/schema", true);
		reader.setEntityResolver(new BatchEntityResolver());
		reader.setErrorHandler(new DefaultHandler() {
			public void error(SAXParseException e) throws SAXParseException {
				throw e;
			}
		});
		reader.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void batchFilesValidateAgainstTheLocalSchema() throws Exception {
		// The schema location is the resolver's own constant, so the parser asks
		// BatchEntityResolver for the schema.
		String head = "<batch xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\""
			+ BatchEntityResolver.BATCH_XSD_SCHEMA_LOCATION + "\" name=\"b1\"><depositAgent>jdoe</depositAgent>";
		validate(head + "<object><descriptor>obj1/descriptor.xml</descriptor><md5>900150983cd24fb0d6963f7d28e17f72</md5></object></batch>");
		// One batch has no object, and the other has an object with no descriptor and an md5 of
		// "x"; each must fail validation.
		for (String bad : new String[] {head + "</batch>", head + "<object><md5>x</md5></object></batch>"}) {
			try {
				validate(bad);
				fail(bad);
			}
			catch (SAXParseException expected) {
			}
		}
		// For any other system ID the resolver gives null, which leaves resolution to the parser.
		assertNull(new BatchEntityResolver().resolveEntity(null, "http://schemas.example/other.xsd"));
	}
}
