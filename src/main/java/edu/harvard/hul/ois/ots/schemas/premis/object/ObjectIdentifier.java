/*
 * Holds one objectIdentifier as a type string and a value string, read from the
 * objectIdentifierType and objectIdentifierValue children and written through
 * PremisContent.identifier. PremisObject reads one per objectIdentifier child and writes them
 * first inside the object element.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An identifier of a PREMIS object: its type (e.g. HUL_DRS_FILE_ORACLE) and value.
 */
public class ObjectIdentifier {

    private String type;
    private String value;

    public ObjectIdentifier() {
    }

    ObjectIdentifier(XmlNode n) {
        type = n.childText("objectIdentifierType");
        value = n.childText("objectIdentifierValue");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        // Uses the same shared identifier writer as rightsStatementIdentifier, so both kinds of
        // element are written in the same way from a type and a value.
        PremisContent.identifier(w, "objectIdentifier", type, value);
    }
}
