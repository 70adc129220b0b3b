/*
 * Wraps one dmdSec: its ID and at most one mdWrap, read from a parsed node and written back.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A descriptive metadata section, e.g. the MODS of the object or the PDS metadata of a division.
 */
public class DmdSec extends MetsElement {

    private MdWrap mdwrap;

    public DmdSec(String id) {
        this.id = id;
    }

    public DmdSec(XmlNode node) throws XmlContentException {
        this(node.attr("ID"));
        // Only the first mdWrap child is kept. With none, mdwrap stays null and output writes an
        // empty dmdSec carrying just its ID.
        if (node.first("mdWrap") != null) {
            mdwrap = new MdWrap(node.first("mdWrap"));
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public MdWrap getMdwrap() {
        return mdwrap;
    }

    public void setMdwrap(MdWrap mdwrap) {
        this.mdwrap = mdwrap;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "dmdSec");
        XmlNode.attribute(w, "ID", id);
        if (mdwrap != null) {
            mdwrap.output(w);
        }
        w.writeEndElement();
    }
}
