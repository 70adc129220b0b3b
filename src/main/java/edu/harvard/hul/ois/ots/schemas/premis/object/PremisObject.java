/*
 * Reads and writes a PREMIS object element, leaving the kind and any characteristics to
 * subclasses. read collects the identifiers, then calls the readCharacteristics hook, then
 * collects the relationships. output opens the object element, writes its xsi:type attribute from
 * kind(), then the identifiers, the outputCharacteristics hook and the relationships, and closes
 * the element. Both hooks do nothing here, so a subclass that overrides only kind, as the
 * representation class does, has no characteristics.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.RootXmlHelper;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A PREMIS object of a kind (xsi:type file or representation): its identifiers and relationships.
 */
public abstract class PremisObject extends PremisContent {

    private final List<ObjectIdentifier> objectIdentifiers = new ArrayList<>();
    /**
     * Not final, unlike the identifiers, because setRelationships replaces it. read and output use
     * it without a null check, so it needs a non-null list.
     */
    private List<Relationship> relationships = new ArrayList<>();

    /** The xsi:type of the object, e.g. "file". */
    protected abstract String kind();

    /** The identifiers, a live list. */
    public List<ObjectIdentifier> getObjectIdentifiers() {
        return objectIdentifiers;
    }

    public void addObjectIdentifier(ObjectIdentifier id) {
        objectIdentifiers.add(id);
    }

    /** The relationships, a live list. */
    public List<Relationship> getRelationships() {
        return relationships;
    }

    public void setRelationships(List<Relationship> relationships) {
        this.relationships = relationships;
    }

    protected void read(XmlNode node) throws XmlContentException {
        node.all("objectIdentifier").forEach(i -> objectIdentifiers.add(new ObjectIdentifier(i)));
        readCharacteristics(node);
        node.all("relationship").forEach(r -> relationships.add(new Relationship(r)));
    }

    protected void readCharacteristics(XmlNode node) throws XmlContentException {
    }

    protected void outputCharacteristics(XMLStreamWriter w) throws XMLStreamException {
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "object");
        // The value joins the namespace prefix and kind(): prefix premis and kind file give
        // premis:file. It must come right after start, because StAX writes attributes only before
        // any child content.
        XmlNode.attribute(w, new QName(RootXmlHelper.XSI, "type", "xsi"), NS.getPrefix() + ":" + kind());
        for (ObjectIdentifier i : objectIdentifiers) {
            i.output(w);
        }
        // Called between the identifiers and the relationships, so the characteristics sit in the
        // same position that read expects.
        outputCharacteristics(w);
        for (Relationship r : relationships) {
            r.output(w);
        }
        w.writeEndElement();
    }
}
