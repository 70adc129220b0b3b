/*
 * Reads an mptr's ID, LOCTYPE and xlink:href from an XmlNode and writes them back as an mptr
 * element; the fields are fixed once read.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A pointer from a division to another METS document, by its location.
 */
public class Mptr extends MetsElement {

    private final String loctype;
    private final SimpleLink xlink;

    public Mptr(XmlNode node) {
        id = node.attr("ID");
        loctype = node.attr("LOCTYPE");
        // Only an href in the xlink namespace is read.
        xlink = new SimpleLink(node.attr(SimpleLink.XLINK, "href"));
    }

    public SimpleLink getXlink() {
        return xlink;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "mptr");
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "LOCTYPE", loctype);
        // The xlink prefix is declared here when the writer has not bound it; a null href writes
        // no attribute.
        XmlNode.attribute(w, new QName(SimpleLink.XLINK, "href", "xlink"), xlink.getHref());
        w.writeEndElement();
    }
}
