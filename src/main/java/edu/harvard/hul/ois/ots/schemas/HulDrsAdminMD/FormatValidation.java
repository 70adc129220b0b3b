/*
 * Keeps the well-formed, valid and message status elements of a file's format check in three lists
 * of FITS.GenericFitsElement. The lists are filled from the same-named children of a node or
 * through the add methods, and output writes them back inside one formatValidation element.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Whether a file is well-formed and valid for its format, and the messages about it, as the tools
 * that checked it reported.
 */
public class FormatValidation {

    private final List<FITS.GenericFitsElement> wellFormed = new ArrayList<>();
    private final List<FITS.GenericFitsElement> valid = new ArrayList<>();
    private final List<FITS.GenericFitsElement> messages = new ArrayList<>();

    public FormatValidation() {
    }

    FormatValidation(XmlNode n) {
        // Each list takes only the children of its own name, so interleaved input such as message,
        // valid, message is regrouped by name.
        n.all("well-formed").forEach(e -> wellFormed.add(new FITS.GenericFitsElement(e)));
        n.all("valid").forEach(e -> valid.add(new FITS.GenericFitsElement(e)));
        n.all("message").forEach(e -> messages.add(new FITS.GenericFitsElement(e)));
    }

    public List<FITS.GenericFitsElement> getWellFormed() {
        return wellFormed;
    }

    public void addWellFormed(FITS.GenericFitsElement e) {
        wellFormed.add(e);
    }

    public List<FITS.GenericFitsElement> getValid() {
        return valid;
    }

    public void addValid(FITS.GenericFitsElement e) {
        valid.add(e);
    }

    public List<FITS.GenericFitsElement> getMessages() {
        return messages;
    }

    public void addMessage(FITS.GenericFitsElement e) {
        messages.add(e);
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, HulDrsAdminMD.NS, "formatValidation");
        // Writes all well-formed elements, then all valid, then all messages. Each element is
        // written under its own name, so the list it was added to decides only its position, not
        // its tag.
        for (List<FITS.GenericFitsElement> list : List.of(wellFormed, valid, messages)) {
            for (FITS.GenericFitsElement e : list) {
                e.output(w);
            }
        }
        w.writeEndElement();
    }
}
