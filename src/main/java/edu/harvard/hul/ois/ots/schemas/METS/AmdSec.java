/*
 * Collects an amdSec's metadata sections as MdSec objects, each read by MdSec.read from one child
 * element. Output writes them back grouped by kind in the order METS requires.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An administrative metadata section: its techMD, rightsMD and digiprovMD sections in order.
 */
public class AmdSec extends MetsElement {

    private final List<MdSec> sections = new ArrayList<>();

    public AmdSec(String id) {
        this.id = id;
    }

    public AmdSec(XmlNode node) throws XmlContentException {
        this(node.attr("ID"));
        // Every child element is taken as a section, whatever its name; MdSec.read picks the class
        // from the local name.
        for (XmlNode n : node.elements()) {
            sections.add(MdSec.read(n));
        }
    }

    /** The sections, a live list. */
    public List<MdSec> getSections() {
        return sections;
    }

    /**
     * Appends, so a second call adds a second techMD rather than replacing the first.
     */
    public void setTechmd(TechMD techMD) {
        sections.add(techMD);
    }

    public void setDigiprovMD(List<DigiprovMD> digiprovMDs) {
        sections.addAll(digiprovMDs);
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "amdSec");
        XmlNode.attribute(w, "ID", id);
        // METS orders the sections: techMD, rightsMD, sourceMD, digiprovMD
        for (String kind : new String[] {"techMD", "rightsMD", "sourceMD", "digiprovMD"}) {
            for (MdSec s : sections) {
                if (s.getKind().equals(kind)) {
                    s.output(w);
                }
            }
        }
        w.writeEndElement();
    }
}
