/*
 * Holds one administrative flag in memory, built either by the public constructor or from an XML
 * node, and writes it back as an adminFlag element in the HulDrsAdminMD namespace. The type and
 * status are fixed once built; only the note can change.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An administrative flag of an object or file: its type, status and note.
 */
public class AdminFlag {

    private String flagType;
    private HulDrsAdminMD.Status status;
    private String note;

    public AdminFlag(String flagType, HulDrsAdminMD.Status status) {
        this.flagType = flagType;
        this.status = status;
    }

    /**
     * Reads the flag from its child elements and turns the status text into a Status through
     * HulDrsAdminMD.value. The note is set separately because the two-argument constructor has no
     * slot for it.
     */
    AdminFlag(XmlNode node) throws XmlContentException {
        this(node.childText("flagType"), HulDrsAdminMD.value(HulDrsAdminMD.Status.class, node.childText("status")));
        note = node.childText("note");
    }

    public String getFlagType() {
        return flagType;
    }

    public HulDrsAdminMD.Status getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, HulDrsAdminMD.NS, "adminFlag");
        XmlNode.element(w, HulDrsAdminMD.NS, "flagType", flagType);
        XmlNode.element(w, HulDrsAdminMD.NS, "status", status);
        XmlNode.element(w, HulDrsAdminMD.NS, "note", note);
        // Closes the adminFlag element that XmlNode.start opened, after its three children.
        w.writeEndElement();
    }
}
