/*
 * Holds one rightsStatement: an identifier type and value, a rights basis, the acts granted and
 * the linked objects. The public constructor fixes the three strings, and the XmlNode constructor
 * derives them from the rightsStatementIdentifier and rightsBasis children before filling the two
 * live lists. output writes the identifier through PremisContent.identifier, then the basis, then
 * each RightsGranted and each LinkingObjectIdentifier, in the same order that read takes them.
 */
package edu.harvard.hul.ois.ots.schemas.premis.rights;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.LinkingObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A rights statement: its identifier, basis (e.g. license), the rights granted, and the objects
 * and files it is about.
 */
public class RightsStatement {

    /**
     * Has no getter; only output reads it.
     */
    private String identifierType;
    private String identifierValue;
    private String rightsBasis;
    private final List<RightsGranted> rightsGranted = new ArrayList<>();
    private final List<LinkingObjectIdentifier> linkingObjectIdentifiers = new ArrayList<>();

    public RightsStatement(String identifierType, String identifierValue, String rightsBasis) {
        this.identifierType = identifierType;
        this.identifierValue = identifierValue;
        this.rightsBasis = rightsBasis;
    }

    /**
     * Both identifier parts come from the first rightsStatementIdentifier child. When that child
     * is missing, both become null instead of the call failing, which is why each argument tests
     * first before calling childText.
     */
    RightsStatement(XmlNode n) {
        this(n.first("rightsStatementIdentifier") == null ? null : n.first("rightsStatementIdentifier").childText("rightsStatementIdentifierType"),
            n.first("rightsStatementIdentifier") == null ? null : n.first("rightsStatementIdentifier").childText("rightsStatementIdentifierValue"),
            n.childText("rightsBasis"));
        n.all("rightsGranted").forEach(g -> rightsGranted.add(new RightsGranted(g)));
        // Each linkingObjectIdentifier child gives one entry, in document order, built by the
        // shared PREMIS LinkingObjectIdentifier class.
        n.all("linkingObjectIdentifier").forEach(l -> linkingObjectIdentifiers.add(new LinkingObjectIdentifier(l)));
    }

    public String getIdentifierValue() {
        return identifierValue;
    }

    public String getRightsBasis() {
        return rightsBasis;
    }

    /** The rights granted, a live list. */
    public List<RightsGranted> getRightsGranted() {
        return rightsGranted;
    }

    /** The objects and files it is about, a live list. */
    public List<LinkingObjectIdentifier> getLinkingObjectIdentifiers() {
        return linkingObjectIdentifiers;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, PremisContent.NS, "rightsStatement");
        PremisContent.identifier(w, "rightsStatementIdentifier", identifierType, identifierValue);
        XmlNode.element(w, PremisContent.NS, "rightsBasis", rightsBasis);
        for (RightsGranted g : rightsGranted) {
            g.output(w);
        }
        for (LinkingObjectIdentifier l : linkingObjectIdentifiers) {
            l.output(w);
        }
        w.writeEndElement();
    }
}
