/*
 * Models one structMap div as a tree in which each Div owns its file pointers, metadata pointers
 * and child divisions. The reading constructor builds the whole subtree recursively from parsed
 * nodes. findDivByID searches the tree depth first, and output writes it back recursively, passing
 * the same file-ID filter down to every level.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A division of the structMap: its type, label, order, descriptive metadata (DMDID), pointers
 * to files and to other documents, and the divisions it holds.
 */
public class Div extends MetsElement {

    private String type;
    private String label;
    private String order;
    private String orderLabel;
    /**
     * Not final, because setDmdids replaces it with the caller's list, and addDmdID then adds to
     * that list.
     */
    private List<String> dmdids = new ArrayList<>();
    private final List<Fptr> fptrs = new ArrayList<>();
    private final List<Mptr> mptrs = new ArrayList<>();
    private final List<Div> divs = new ArrayList<>();

    public Div(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public Div(XmlNode node) {
        this(node.attr("ID"), node.attr("TYPE"));
        label = node.attr("LABEL");
        order = node.attr("ORDER");
        orderLabel = node.attr("ORDERLABEL");
        // ids turns the DMDID attribute into this list, and idrefs in output turns the list back
        // into the attribute.
        dmdids = ids(node.attr("DMDID"));
        // Children are dispatched by local name. An fptr keeps only its ID and FILEID, and any
        // child that is not fptr, mptr or div is dropped.
        for (XmlNode n : node.elements()) {
            if (n.getLocalName().equals("fptr")) {
                fptrs.add(new Fptr(n.attr("ID"), n.attr("FILEID")));
            } else if (n.getLocalName().equals("mptr")) {
                mptrs.add(new Mptr(n));
            } else if (n.getLocalName().equals("div")) {
                divs.add(new Div(n));
            }
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public List<String> getDmdids() {
        return dmdids;
    }

    public void setDmdids(List<String> dmdids) {
        this.dmdids = dmdids;
    }

    public void addDmdID(String dmdid) {
        dmdids.add(dmdid);
    }

    /** The file pointers, a live list. */
    public List<Fptr> getFptrs() {
        return fptrs;
    }

    public List<Mptr> getMptrs() {
        return mptrs;
    }

    /** The divisions held, a live list. */
    public List<Div> getDivs() {
        return divs;
    }

    /** This division or one below it with that ID, or null. */
    public Div findDivByID(String divID) {
        // divID must not be null, as equals is called on it. The search is pre-order: a parent is
        // checked before its descendants, so with duplicate IDs the division met first in document
        // order wins.
        if (divID.equals(id)) {
            return this;
        }
        for (Div d : divs) {
            Div found = d.findDivByID(divID);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Writes the division with the file pointers whose FILEIDs keep holds (all of them for null). */
    public void output(XMLStreamWriter w, List<String> keep) throws XMLStreamException {
        start(w, "div");
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "TYPE", type);
        XmlNode.attribute(w, "LABEL", label);
        XmlNode.attribute(w, "ORDER", order);
        XmlNode.attribute(w, "ORDERLABEL", orderLabel);
        XmlNode.attribute(w, "DMDID", idrefs(dmdids));
        // The output order is fixed: mptrs, then fptrs, then child divs, whatever order they were
        // read in.
        for (Mptr m : mptrs) {
            m.output(w);
        }
        for (Fptr f : fptrs) {
            // With keep [F1], a div with fptrs for F1 and F2 writes only the F1 pointer. The div
            // itself and its children are still written even if no pointer passes the filter.
            if (keep == null || keep.contains(f.getFileID())) {
                f.output(w);
            }
        }
        for (Div d : divs) {
            // The same filter is passed down to every child division.
            d.output(w, keep);
        }
        w.writeEndElement();
    }
}
