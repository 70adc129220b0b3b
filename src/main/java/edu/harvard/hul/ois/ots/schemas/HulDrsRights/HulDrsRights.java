/*
 * Reads and writes a hulDrsRights element that holds one maxImageDeliverySize child.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsRights;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The DRS extension of PREMIS rights: the largest size, in pixels, that an image may be
 * delivered at, as its text.
 */
public class HulDrsRights extends XmlContent {

    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("hulDrsRights",
        "http://hul.harvard.edu/ois/xml/ns/hulDrsRights", "http://schemas.example/xml/xsd/drs/hulDrsRights.xsd");

    /**
     * Kept as raw text, not a number, so whatever the element held round-trips unchanged and
     * nothing checks that it is a pixel count.
     */
    private String maxImageDeliverySize;

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return NS;
    }

    public String getMaxImageDeliverySize() {
        return maxImageDeliverySize;
    }

    public void setMaxImageDeliverySize(String maxImageDeliverySize) {
        this.maxImageDeliverySize = maxImageDeliverySize;
    }

    protected void read(XmlNode node) {
        // Only this one child is read. Any other children of the node are not kept.
        maxImageDeliverySize = node.childText("maxImageDeliverySize");
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "hulDrsRights");
        // Written in NS, the same namespace as the enclosing hulDrsRights element that start
        // opened.
        XmlNode.element(w, NS, "maxImageDeliverySize", maxImageDeliverySize);
        w.writeEndElement();
    }
}
