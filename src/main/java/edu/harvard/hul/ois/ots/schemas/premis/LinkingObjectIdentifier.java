/*
 * Type and value of a PREMIS linkingObjectIdentifier, read from an XmlNode or set directly, and
 * written back through PremisContent.identifier.
 */
package edu.harvard.hul.ois.ots.schemas.premis;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The identifier of an object or file that rights or an event are about.
 */
public class LinkingObjectIdentifier {

    private String type;
    private String value;

    public LinkingObjectIdentifier(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public LinkingObjectIdentifier(XmlNode n) {
        // Each part is the trimmed text of the first child of that name, in any namespace, or null
        // when that child is absent.
        this(n.childText("linkingObjectIdentifierType"), n.childText("linkingObjectIdentifierValue"));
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

    public void output(XMLStreamWriter w) throws XMLStreamException {
        // The outer element is always written; a null type or value leaves out just that child.
        PremisContent.identifier(w, "linkingObjectIdentifier", type, value);
    }
}
