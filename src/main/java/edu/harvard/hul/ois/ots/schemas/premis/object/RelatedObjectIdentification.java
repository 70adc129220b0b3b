/*
 * Holds the type and value that identify an object a Relationship points to, read from
 * relatedObjectIdentifierType and relatedObjectIdentifierValue and written back under those names.
 * Relationship creates one per relatedObjectIdentification child and writes them after its type
 * and subtype. Either string is null when its child is missing.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The identifier of the object or file that a relationship points to.
 */
public class RelatedObjectIdentification {

    private String type;
    private String value;

    public RelatedObjectIdentification() {
    }

    RelatedObjectIdentification(XmlNode n) {
        type = n.childText("relatedObjectIdentifierType");
        value = n.childText("relatedObjectIdentifierValue");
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
        XmlNode.start(w, PremisContent.NS, "relatedObjectIdentification");
        XmlNode.element(w, PremisContent.NS, "relatedObjectIdentifierType", type);
        XmlNode.element(w, PremisContent.NS, "relatedObjectIdentifierValue", value);
        // Closes relatedObjectIdentification, so the next related object or the end of the
        // relationship follows at the right level.
        w.writeEndElement();
    }
}
