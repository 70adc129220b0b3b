/*
 * Base of the METS element classes: it holds the ID, starts elements in the mets namespace, and
 * converts IDREFS values to and from lists.
 */
package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The METS namespace, and what its elements share: an ID, and being written in that namespace.
 */
public abstract class MetsElement {

    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("mets",
        "http://www.loc.gov/METS/", "http://www.loc.gov/standards/mets/mets.xsd");

    protected String id;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    protected static void start(XMLStreamWriter w, String local) throws XMLStreamException {
        XmlNode.start(w, NS, local);
    }

    /** An IDREFS attribute as a list. */
    protected static List<String> ids(String idrefs) {
        // Splits on runs of whitespace after trimming, e.g. " F1  F2 " gives [F1, F2]; null or
        // blank gives an empty list that can be added to.
        return (idrefs == null || idrefs.trim().isEmpty()) ? new ArrayList<>()
            : new ArrayList<>(Arrays.asList(idrefs.trim().split("\\s+")));
    }

    protected static String idrefs(List<String> ids) {
        // Null for no IDs, so the attribute is left out when written; [F1, F2] gives "F1 F2".
        return (ids == null || ids.isEmpty()) ? null : String.join(" ", ids);
    }
}
