/*
 * Reads and writes a METS mdWrap: the XmlNode constructor takes its ID, MDTYPE and OTHERMDTYPE and
 * turns the first element in xmlData into an XmlContent chosen by XmlContent.of, and output writes
 * that structure back.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Metadata held in the descriptor, of a METS metadata type (e.g. MODS, PREMIS:OBJECT, OTHER
 * with an other type such as HULPDS).
 */
public class MdWrap extends MetsElement {

    private String mdType;
    private String othermdType;
    private XmlData xmlData;

    public MdWrap(String id, String mdType) {
        this.id = id;
        this.mdType = mdType;
    }

    public MdWrap(XmlNode node) throws XmlContentException {
        this(node.attr("ID"), node.attr("MDTYPE"));
        othermdType = node.attr("OTHERMDTYPE");
        XmlNode data = node.first("xmlData");
        // Only the first child element of xmlData is kept; with no xmlData or no element in it,
        // xmlData stays null and output writes an empty xmlData.
        if (data != null && !data.elements().isEmpty()) {
            xmlData = new XmlData(XmlContent.of(data.elements().get(0)));
        }
    }

    public String getMdType() {
        return mdType;
    }

    public void setMdType(String mdType) {
        this.mdType = mdType;
    }

    public String getOthermdType() {
        return othermdType;
    }

    public void setOthermdType(String othermdType) {
        this.othermdType = othermdType;
    }

    public XmlData getXmlData() {
        return xmlData;
    }

    public void setXmlData(XmlData xmlData) {
        this.xmlData = xmlData;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "mdWrap");
        // XmlNode.attribute writes nothing for a null value, so attributes absent when read stay
        // absent when written.
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "MDTYPE", mdType);
        XmlNode.attribute(w, "OTHERMDTYPE", othermdType);
        start(w, "xmlData");
        if (xmlData != null && xmlData.getContent() != null) {
            // Nested inside mdWrap, the content must not write its own root namespace and
            // schemaLocation declarations; the flag stays false on the content afterwards.
            xmlData.getContent().setRoot(false);
            xmlData.getContent().output(w);
        }
        w.writeEndElement();
        w.writeEndElement();
    }
}
