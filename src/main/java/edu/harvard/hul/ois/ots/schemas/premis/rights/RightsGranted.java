/*
 * Holds one rightsGranted element: an act string, fixed at construction, and a live list of
 * restriction strings. The XmlNode constructor takes the act child and the text of every
 * restriction child, in order. output writes the act and then one restriction element per list
 * entry, so restrictions round-trip in the same order.
 */
package edu.harvard.hul.ois.ots.schemas.premis.rights;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An act granted by a rights statement (e.g. deliver) and the restrictions on it.
 */
public class RightsGranted {

    private String act;
    private final List<String> restrictions = new ArrayList<>();

    public RightsGranted(String act) {
        this.act = act;
    }

    RightsGranted(XmlNode n) {
        this(n.childText("act"));
        // Duplicate restrictions are kept as separate entries and written out again one by one.
        n.all("restriction").forEach(r -> restrictions.add(r.text()));
    }

    public String getAct() {
        return act;
    }

    /** The restrictions, a live list. */
    public List<String> getRestrictions() {
        return restrictions;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, PremisContent.NS, "rightsGranted");
        XmlNode.element(w, PremisContent.NS, "act", act);
        for (String r : restrictions) {
            XmlNode.element(w, PremisContent.NS, "restriction", r);
        }
        w.writeEndElement();
    }
}
