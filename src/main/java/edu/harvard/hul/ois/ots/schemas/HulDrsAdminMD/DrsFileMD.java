/*
 * Keeps the DRS administrative metadata of one file in fields, fills them from an XML node in read
 * and writes them back as a drsFile element in output. Both methods rely on the HulDrsAdminMD
 * superclass: values turns role texts into enum constants, readFlags and writeFlags handle the
 * administrative flags, start opens the element, and accessFlag comes from there. The insertion
 * date is held as a Date but moves through Instant on both read and write. The file identification
 * and format validation are optional and are read or written only when present.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The DRS administrative metadata of a file: its roles, owner-supplied and supplied names, where
 * it was supplied from and when it was inserted, whether it is the first generation in the DRS
 * and the preferred deliverable source, its access and administrative flags, and the
 * identification and validation of its format.
 */
public class DrsFileMD extends HulDrsAdminMD {

    /** The roles a file can have. */
    public enum Role {
        ARCHIVAL_MASTER, AUDIO_DECISION_LIST, CONTAINER, DELIVERABLE, DOCUMENTATION, LICENSE, LOG,
        ORIGINAL_ORDER, PAGE_COORDINATES, PAGE_IMAGE, PAGE_TEXT, PROCESS_FILES, PROCESS_HISTORY,
        PRODUCTION_MASTER, STYLE_SHEET, TARGET_DESCRIPTION, TARGET_IMAGE, THUMBNAIL
    }

    /**
     * Starts empty; read replaces the list object, so a list taken from getRoles before read no
     * longer shows the roles.
     */
    private List<Role> roles = new ArrayList<>();
    private String ownerSuppliedName;
    private String suppliedFileName;
    private String suppliedDirectory;
    private Date insertionDate;
    private boolean firstGenerationInDrs;
    private boolean preferredDeliverable;
    private FileIdentification fileIdentification;
    private FormatValidation formatValidation;

    /** The roles, a live list. */
    public List<Role> getRoles() {
        return roles;
    }

    public String getOwnerSuppliedName() {
        return ownerSuppliedName;
    }

    public void setOwnerSuppliedName(String ownerSuppliedName) {
        this.ownerSuppliedName = ownerSuppliedName;
    }

    public String getSuppliedFileName() {
        return suppliedFileName;
    }

    public void setSuppliedFileName(String suppliedFileName) {
        this.suppliedFileName = suppliedFileName;
    }

    public String getSuppliedDirectory() {
        return suppliedDirectory;
    }

    public void setSuppliedDirectory(String suppliedDirectory) {
        this.suppliedDirectory = suppliedDirectory;
    }

    public Date getInsertionDate() {
        return insertionDate;
    }

    public void setInsertionDate(Date insertionDate) {
        this.insertionDate = insertionDate;
    }

    public boolean isFirstGenerationInDrs() {
        return firstGenerationInDrs;
    }

    public void setFirstGenerationInDrs(boolean firstGenerationInDrs) {
        this.firstGenerationInDrs = firstGenerationInDrs;
    }

    public boolean isPreferredDeliverable() {
        return preferredDeliverable;
    }

    public void setPreferredDeliverable(boolean preferredDeliverable) {
        this.preferredDeliverable = preferredDeliverable;
    }

    public FileIdentification getFileIdentification() {
        return fileIdentification;
    }

    public void setFileIdentification(FileIdentification fileIdentification) {
        this.fileIdentification = fileIdentification;
    }

    public FormatValidation getFormatValidation() {
        return formatValidation;
    }

    public void setFormatValidation(FormatValidation formatValidation) {
        this.formatValidation = formatValidation;
    }

    protected void read(XmlNode node) throws XmlContentException {
        // Replaces the roles list as a whole instead of adding to it, so any roles already held
        // are dropped.
        roles = values(node, "role", Role.class);
        ownerSuppliedName = node.childText("ownerSuppliedName");
        suppliedFileName = node.childText("suppliedFileName");
        suppliedDirectory = node.childText("suppliedDirectory");
        try {
            // A missing element gives null. Otherwise Instant.parse needs an ISO-8601 instant with
            // a zone, and a date without a time or zone fails and is rethrown as
            // XmlContentException carrying the raw text.
            insertionDate = (node.childText("insertionDate") == null) ? null : Date.from(Instant.parse(node.childText("insertionDate")));
        } catch (DateTimeParseException e) {
            throw new XmlContentException("not a date: " + node.childText("insertionDate"));
        }
        // Only the exact text true gives true; a missing element, True or 1 all give false.
        firstGenerationInDrs = "true".equals(node.childText("firstGenerationInDrs"));
        preferredDeliverable = "true".equals(node.childText("preferredDeliverable"));
        readFlags(node);
        // When the element is absent the field keeps what it held, so read does not clear an
        // earlier identification or validation.
        if (node.first("fileIdentification") != null) {
            fileIdentification = new FileIdentification(node.first("fileIdentification"));
        }
        if (node.first("formatValidation") != null) {
            formatValidation = new FormatValidation(node.first("formatValidation"));
        }
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "drsFile");
        for (Role r : roles) {
            XmlNode.element(w, NS, "role", r);
        }
        XmlNode.element(w, NS, "ownerSuppliedName", ownerSuppliedName);
        XmlNode.element(w, NS, "suppliedFileName", suppliedFileName);
        XmlNode.element(w, NS, "suppliedDirectory", suppliedDirectory);
        // Converted back to an Instant, the type read parses from; a null date is passed on as
        // null.
        XmlNode.element(w, NS, "insertionDate", insertionDate == null ? null : insertionDate.toInstant());
        // Both booleans are always written, whether true or false, unlike the optional child
        // objects below.
        XmlNode.element(w, NS, "firstGenerationInDrs", firstGenerationInDrs);
        XmlNode.element(w, NS, "preferredDeliverable", preferredDeliverable);
        XmlNode.element(w, NS, "accessFlag", accessFlag);
        writeFlags(w);
        if (fileIdentification != null) {
            // The nested identification and validation elements are written inside drsFile, before
            // it is closed.
            fileIdentification.output(w);
        }
        if (formatValidation != null) {
            formatValidation.output(w);
        }
        // Closes the drsFile element that start opened.
        w.writeEndElement();
    }
}
