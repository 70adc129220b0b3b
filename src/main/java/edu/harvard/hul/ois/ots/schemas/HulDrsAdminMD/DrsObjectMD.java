/*
 * Keeps the DRS administrative metadata of an object in fields, fills them from an XML node in
 * read and writes them as a drsObject element in output. It relies on HulDrsAdminMD for converting
 * roles, reading and writing flags, the access flag and opening the element. Unlike the file
 * metadata, it has no dates, booleans or nested format elements.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The DRS administrative metadata of an object: its owner and billing codes, access flag, roles
 * and administrative flags.
 */
public class DrsObjectMD extends HulDrsAdminMD {

    /** The roles an object can have. */
    public enum Role {
        CODE, COLOR_PROFILE, DOCUMENTATION, DONOR_AGREEMENT, EMAIL_ATTACHMENT, FINDING_AID, HARVARD_POLICY,
        LICENSE, PRESENTATION, RISK_ASSESSMENT, SCHEMA, STATUTE, WORLD_REFERENCE_DATA
    }

    private String ownerCode;
    private String billingCode;
    /**
     * Starts empty; read swaps in a new list, so a reference taken earlier from getRoles goes
     * stale.
     */
    private List<Role> roles = new ArrayList<>();

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    /** The roles, a live list. */
    public List<Role> getRoles() {
        return roles;
    }

    /**
     * Each field is looked up by element name, so the order of the children in the input doesn't
     * matter.
     */
    protected void read(XmlNode node) throws XmlContentException {
        ownerCode = node.childText("ownerCode");
        billingCode = node.childText("billingCode");
        roles = values(node, "role", Role.class);
        readFlags(node);
    }

    /**
     * Writes accessFlag before the roles, whereas DrsFileMD writes the roles first; the element
     * order follows these calls.
     */
    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "drsObject");
        XmlNode.element(w, NS, "ownerCode", ownerCode);
        XmlNode.element(w, NS, "billingCode", billingCode);
        XmlNode.element(w, NS, "accessFlag", accessFlag);
        for (Role r : roles) {
            XmlNode.element(w, NS, "role", r);
        }
        writeFlags(w);
        // Closes the drsObject element opened by start, after the administrative flags.
        w.writeEndElement();
    }
}
