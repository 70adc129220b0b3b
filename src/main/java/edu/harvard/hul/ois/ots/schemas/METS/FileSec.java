package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The fileSec: the groups of files of the object.
 */
public class FileSec extends MetsElement {

    private final List<FileGrp> filegrp = new ArrayList<>();

    public FileSec(String id) {
        this.id = id;
    }

    public FileSec(XmlNode node) {
        this(node.attr("ID"));
        for (XmlNode g : node.all("fileGrp")) {
            filegrp.add(new FileGrp(g));
        }
    }

    /** The groups, a live list. */
    public List<FileGrp> getFilegrp() {
        return filegrp;
    }

    /** Writes the fileSec with the files whose IDs keep holds (all of them for null). */
    public void output(XMLStreamWriter w, List<String> keep) throws XMLStreamException {
        start(w, "fileSec");
        XmlNode.attribute(w, "ID", id);
        for (FileGrp g : filegrp) {
            g.output(w, keep);
        }
        w.writeEndElement();
    }
}
