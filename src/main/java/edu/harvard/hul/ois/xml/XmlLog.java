package edu.harvard.hul.ois.xml;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * An XML log file. The file holds one root element, named by the caller,
 * with one <code>entry</code> element per logged event, carrying its level
 * (info, warning or error), date, context and optional scope, and either a
 * message or the XML of an {@link XmlLogger}. Each entry is written at once;
 * {@link #close()} ends the root element. Appending to an existing log
 * continues inside its root element.
 */
public class XmlLog {

	private RandomAccessFile _file;
	private String _end;

	/**
	 * Opens the log.
	 *
	 * @param	fileName the log file
	 * @param	append true to add to an existing log, false to overwrite it
	 * @param	root the name of the root element
	 * @param	name the name of the application writing the log
	 * @exception IOException the log file could not be opened or written
	 */
	public XmlLog(String fileName, boolean append, String root, String name)
	throws IOException {
		if (fileName == null) {
			throw new IOException("no log file given");
		}
		_end = "</" + root + ">\n";
		_file = new RandomAccessFile(new File(fileName), "rw");
		long length = _file.length();
		if (append && length >= _end.length()) {
			byte[] tail = new byte[_end.length()];
			_file.seek(length - tail.length);
			_file.readFully(tail);
			_file.seek(new String(tail, StandardCharsets.UTF_8).equals(_end) ? length - tail.length : length);
		}
		else {
			_file.setLength(0);
			write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + " name=\""
					+ StringEscapeUtils.escapeXml(name) + "\">\n");
		}
	}

	/**
	 * Ends the root element and closes the log file.
	 */
	public void close() {
		try {
			write(_end);
			_file.close();
		}
		catch (IOException e) {
			// the log is closed either way
		}
	}

	public void error(String context, String message) { entry("error", context, escape(message), null); }
	public void error(String context, XmlLogger logger) { entry("error", context, logger.toXml(), null); }
	public void error(String context, String message, String scope) { entry("error", context, escape(message), scope); }
	public void error(String context, XmlLogger logger, String scope) { entry("error", context, logger.toXml(), scope); }

	public void info(String context) { entry("info", context, null, null); }
	public void info(String context, String message) { entry("info", context, escape(message), null); }
	public void info(String context, XmlLogger logger) { entry("info", context, logger.toXml(), null); }
	public void info(String context, String message, String scope) { entry("info", context, escape(message), scope); }
	public void info(String context, XmlLogger logger, String scope) { entry("info", context, logger.toXml(), scope); }

	public void warning(String context, String message) { entry("warning", context, escape(message), null); }
	public void warning(String context, XmlLogger logger) { entry("warning", context, logger.toXml(), null); }
	public void warning(String context, String message, String scope) { entry("warning", context, escape(message), scope); }
	public void warning(String context, XmlLogger logger, String scope) { entry("warning", context, logger.toXml(), scope); }

	private static String escape(String text) {
		return StringEscapeUtils.escapeXml(text);
	}

	private synchronized void entry(String level, String context, String content, String scope) {
		StringBuilder sb = new StringBuilder("  <entry level=\"").append(level)
			.append("\" date=\"").append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()))
			.append("\" context=\"").append(escape(context)).append('"');
		if (scope != null) {
			sb.append(" scope=\"").append(escape(scope)).append('"');
		}
		sb.append((content != null) ? ">" + content + "</entry>\n" : "/>\n");
		try {
			write(sb.toString());
		}
		catch (IOException e) {
			System.err.println("XmlLog: " + e.getMessage());
		}
	}

	private void write(String text) throws IOException {
		_file.write(text.getBytes(StandardCharsets.UTF_8));
	}

} // XmlLog
