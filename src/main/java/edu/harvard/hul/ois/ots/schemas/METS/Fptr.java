/*
 * A structMap file pointer that holds its own ID and the FILEID of the file it points at.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A pointer from a division of the structMap to a file.
 */
public class Fptr extends MetsElement {

    /**
     * Div.output compares this value with its keep list to decide whether the pointer is written.
     */
    private String fileID;

    public Fptr(String id, String fileID) {
        this.id = id;
        this.fileID = fileID;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "fptr");
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "FILEID", fileID);
        w.writeEndElement();
    }
}
