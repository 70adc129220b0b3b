/*
 * Represents one administrative metadata section whose element name is its kind. MdSec.read builds
 * the matching class from a parsed node, and AmdSec uses getKind to order sections on output.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A section of administrative metadata (techMD, rightsMD, digiprovMD), holding its metadata in an
 * mdWrap or referring to it by an mdRef.
 */
public class MdSec extends MetsElement {

    /**
     * Final and set once; it is both the element name that output writes and the key that AmdSec
     * sorts on.
     */
    private final String kind;
    private MdRef mdref;
    private MdWrap mdwrap;

    public MdSec(String kind, String id) {
        this.kind = kind;
        this.id = id;
    }

    /** The section of the element read: a TechMD, DigiprovMD or other MdSec. */
    public static MdSec read(XmlNode node) throws XmlContentException {
        String kind = node.getLocalName();
        // techMD gives a TechMD and digiprovMD a DigiprovMD. Any other name, such as rightsMD,
        // gives a plain MdSec with that name as its kind.
        MdSec sec = kind.equals("techMD") ? new TechMD(node.attr("ID"))
            : kind.equals("digiprovMD") ? new DigiprovMD(node.attr("ID")) : new MdSec(kind, node.attr("ID"));
        // mdRef and mdWrap are read independently: a section with both keeps both, and when either
        // repeats, only the first is kept.
        if (node.first("mdRef") != null) {
            sec.mdref = new MdRef(node.first("mdRef"));
        }
        if (node.first("mdWrap") != null) {
            sec.mdwrap = new MdWrap(node.first("mdWrap"));
        }
        return sec;
    }

    public String getKind() {
        return kind;
    }

    public MdRef getMdref() {
        return mdref;
    }

    public void setMdref(MdRef mdref) {
        this.mdref = mdref;
    }

    public MdWrap getMdwrap() {
        return mdwrap;
    }

    public void setMdwrap(MdWrap mdwrap) {
        this.mdwrap = mdwrap;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, kind);
        XmlNode.attribute(w, "ID", id);
        // mdRef is written before mdWrap, whatever their order in the input.
        if (mdref != null) {
            mdref.output(w);
        }
        if (mdwrap != null) {
            mdwrap.output(w);
        }
        w.writeEndElement();
    }
}
