/*
 * Holds one PREMIS creatingApplication element as three strings, filled from a parsed XmlNode or
 * through the setters, and written back by output. The package-private constructor and output are
 * the two ends of a round trip: ObjectCharacteristics builds one of these per creatingApplication
 * child while reading, and calls output for each, in list order, while writing its own element. A
 * value stays null when its child element is missing from the parsed node.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The application that created a file: its name, version, and the date it created the file.
 */
public class CreatingApplication {

    private String name;
    private String version;
    private String dateCreated;

    public CreatingApplication() {
    }

    CreatingApplication(XmlNode n) {
        name = n.childText("creatingApplicationName");
        version = n.childText("creatingApplicationVersion");
        dateCreated = n.childText("dateCreatedByApplication");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, PremisContent.NS, "creatingApplication");
        XmlNode.element(w, PremisContent.NS, "creatingApplicationName", name);
        XmlNode.element(w, PremisContent.NS, "creatingApplicationVersion", version);
        XmlNode.element(w, PremisContent.NS, "dateCreatedByApplication", dateCreated);
        // Closes the creatingApplication element opened at the start, so the writer is back at the
        // objectCharacteristics level for the next sibling.
        w.writeEndElement();
    }
}
