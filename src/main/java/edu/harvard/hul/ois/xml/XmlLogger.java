package edu.harvard.hul.ois.xml;

/**
 * An object that can be written into an {@link XmlLog} entry as XML.
 */
public interface XmlLogger {

	/**
	 * Returns the well-formed XML that represents this object in a log entry.
	 */
	public String toXml();

} // XmlLogger
