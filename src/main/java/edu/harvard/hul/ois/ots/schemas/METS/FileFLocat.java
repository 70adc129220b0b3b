/*
 * Holds one METS file element with its single FLocat child, read from a parsed node and written
 * back as a nested file and FLocat pair. The inherited id serves as the file ID, which Div and
 * FileGrp compare against their keep lists when filtering output.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A METS file with its location (FLocat): its ID, MIME type, the IDs of its administrative
 * metadata, and where the file is (LOCTYPE, OTHERLOCTYPE and xlink:href).
 */
public class FileFLocat extends MetsElement {

    private String mime;
    private List<String> admids;
    /**
     * flocatID, loctype, otherloctype and xlink describe the FLocat child, not the file element.
     */
    private String flocatID;
    private String loctype;
    private String otherloctype;
    private SimpleLink xlink;

    public FileFLocat() {
    }

    public FileFLocat(XmlNode node) {
        id = node.attr("ID");
        mime = node.attr("MIMETYPE");
        // ids turns the ADMID attribute into a list, and idrefs in output turns it back.
        admids = ids(node.attr("ADMID"));
        XmlNode flocat = node.first("FLocat");
        // With no FLocat child these four fields stay null, yet output still writes an FLocat
        // element.
        if (flocat != null) {
            flocatID = flocat.attr("ID");
            loctype = flocat.attr("LOCTYPE");
            otherloctype = flocat.attr("OTHERLOCTYPE");
            // Only the xlink:href attribute is carried into the SimpleLink.
            xlink = new SimpleLink(flocat.attr(SimpleLink.XLINK, "href"));
        }
    }

    public String getFileID() {
        return id;
    }

    public void setFileID(String fileID) {
        this.id = fileID;
    }

    public void setFlocatID(String flocatID) {
        this.flocatID = flocatID;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public List<String> getAdmids() {
        return admids;
    }

    public void setAdmids(List<String> admids) {
        this.admids = admids;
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

    public SimpleLink getXlink() {
        return xlink;
    }

    public void setXlink(SimpleLink xlink) {
        this.xlink = xlink;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "file");
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "MIMETYPE", mime);
        XmlNode.attribute(w, "ADMID", idrefs(admids));
        // FLocat is opened only after all of file's attributes are written, because the writer
        // accepts no more attributes for an element once a child has started.
        start(w, "FLocat");
        XmlNode.attribute(w, "ID", flocatID);
        XmlNode.attribute(w, "LOCTYPE", loctype);
        XmlNode.attribute(w, "OTHERLOCTYPE", otherloctype);
        // A null xlink gives a null href value.
        XmlNode.attribute(w, new QName(SimpleLink.XLINK, "href", "xlink"), xlink == null ? null : xlink.getHref());
        // The first end call closes FLocat and the second closes file.
        w.writeEndElement();
        w.writeEndElement();
    }
}
