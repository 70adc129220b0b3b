package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A group of files of the fileSec, with its USE.
 */
public class FileGrp extends MetsElement {

    private String use;
    private final List<FileFLocat> files = new ArrayList<>();

    public FileGrp(String id) {
        this.id = id;
    }

    public FileGrp(XmlNode node) {
        this(node.attr("ID"));
        use = node.attr("USE");
        for (XmlNode f : node.all("file")) {
            files.add(new FileFLocat(f));
        }
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    /** The files, a live list. */
    public List<FileFLocat> getFiles() {
        return files;
    }

    /** Writes the group with those of its files that keep holds (all of them for null); nothing if none. */
    public void output(XMLStreamWriter w, List<String> keep) throws XMLStreamException {
        List<FileFLocat> kept = new ArrayList<>();
        for (FileFLocat f : files) {
            if (keep == null || keep.contains(f.getFileID())) {
                kept.add(f);
            }
        }
        if (kept.isEmpty()) {
            return;
        }
        start(w, "fileGrp");
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "USE", use);
        for (FileFLocat f : kept) {
            f.output(w);
        }
        w.writeEndElement();
    }
}
