package edu.harvard.hul.ois.xml;

import edu.harvard.hul.ois.util.Store;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * An XML configuration file read into a table of keys and values.
 * Each child element of the root gives a key: a leaf element's text is
 * its String value, an element with child elements a nested
 * <code>Hashtable</code> built the same way.
 */
public class XmlConfig extends Store {

	private String _file;

	/**
	 * Constructs a configuration for the given file; call {@link #parse()} to read it.
	 *
	 * @param	file the path of the XML configuration file
	 */
	public XmlConfig(String file) {
		_file = file;
	}

	/**
	 * Reads the configuration file.
	 *
	 * @exception FileNotFoundException the file does not exist
	 * @exception IOException the file could not be read
	 * @exception SAXException the file is not well-formed XML
	 */
	public void parse() throws FileNotFoundException, IOException, SAXException {
		try (InputStream in = new FileInputStream(_file)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(in).getDocumentElement();
			_table = toTable(root);
		}
		catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	private static Hashtable toTable(Element element) {
		Hashtable table = new Hashtable();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element)n;
				boolean leaf = true;
				for (Node c = child.getFirstChild(); c != null; c = c.getNextSibling()) {
					leaf &= !(c instanceof Element);
				}
				table.put(child.getTagName(), leaf ? child.getTextContent().trim() : toTable(child));
			}
		}
		return table;
	}

	/**
	 * Returns the String value of the given key, or the default value if
	 * there is none.
	 */
	public String getString(String key, String defaultValue) {
		String value = getString(key);
		return (value != null) ? value : defaultValue;
	}

	/**
	 * Returns the String value of the given key, or null.
	 */
	public String getValue(String key) {
		return getString(key);
	}

} // XmlConfig
