/*
 * Holds an mdRef's ID, location types and MDTYPE, with its xlink:href kept in a SimpleLink. It is
 * read from a parsed node and written back as one empty element.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A reference to metadata held outside the descriptor, by its location.
 */
public class MdRef extends MetsElement {

    private String loctype;
    private String otherloctype;
    /**
     * The no-arg constructor leaves MDTYPE as OTHER and xlink as an empty SimpleLink. That gives
     * output's xlink.getHref() call an object to work on, unless setXlink(null) is used.
     */
    private String mdtype = "OTHER";
    private SimpleLink xlink = new SimpleLink();

    public MdRef() {
    }

    public MdRef(XmlNode node) {
        id = node.attr("ID");
        loctype = node.attr("LOCTYPE");
        otherloctype = node.attr("OTHERLOCTYPE");
        // Reading replaces the OTHER default with the attribute as read.
        mdtype = node.attr("MDTYPE");
        xlink = new SimpleLink(node.attr(SimpleLink.XLINK, "href"));
    }

    public SimpleLink getXlink() {
        return xlink;
    }

    public void setXlink(SimpleLink xlink) {
        this.xlink = xlink;
    }

    public String getLoctype() {
        return loctype;
    }

    public void setLoctype(String loctype) {
        this.loctype = loctype;
    }

    public String getOtherloctype() {
        return otherloctype;
    }

    public void setOtherloctype(String otherloctype) {
        this.otherloctype = otherloctype;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "mdRef");
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "LOCTYPE", loctype);
        XmlNode.attribute(w, "OTHERLOCTYPE", otherloctype);
        XmlNode.attribute(w, "MDTYPE", mdtype);
        // The href is written with the xlink prefix in the SimpleLink.XLINK namespace.
        XmlNode.attribute(w, new QName(SimpleLink.XLINK, "href", "xlink"), xlink.getHref());
        w.writeEndElement();
    }
}
