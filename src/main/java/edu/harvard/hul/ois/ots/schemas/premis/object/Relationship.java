/*
 * Holds a PREMIS relationship: a type, a subtype and the related objects it points to. Type and
 * subtype are fixed at construction and have no setters, while related objects are added through
 * the live list. The XmlNode constructor reuses the public one for the two strings and then reads
 * every relatedObjectIdentification child. output writes the type, the subtype and then the
 * related objects in list order.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A relationship of a PREMIS object: its type and subtype, and the objects it points to.
 */
public class Relationship {

    private String type;
    private String subType;
    private final List<RelatedObjectIdentification> relatedObjects = new ArrayList<>();

    public Relationship(String type, String subType) {
        this.type = type;
        this.subType = subType;
    }

    Relationship(XmlNode n) {
        // Delegating to the public constructor keeps the two strings assigned in one place. The
        // list field is initialized before the next line runs, so adding to it there is valid.
        this(n.childText("relationshipType"), n.childText("relationshipSubType"));
        n.all("relatedObjectIdentification").forEach(r -> relatedObjects.add(new RelatedObjectIdentification(r)));
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    /** The objects pointed to, a live list. */
    public List<RelatedObjectIdentification> getRelatedObjectIdentifications() {
        return relatedObjects;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, PremisContent.NS, "relationship");
        XmlNode.element(w, PremisContent.NS, "relationshipType", type);
        XmlNode.element(w, PremisContent.NS, "relationshipSubType", subType);
        for (RelatedObjectIdentification r : relatedObjects) {
            r.output(w);
        }
        w.writeEndElement();
    }
}
