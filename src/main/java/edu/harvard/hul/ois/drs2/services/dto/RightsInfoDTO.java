/*
 * Holds one rights record as a JAXB-mapped bean, marshalled under the element rightsInfo, with a
 * linked document object, timing values for a limited period, and access limits. Every field is
 * plain mutable state read and written through matching getters and setters with no validation or
 * defaults, so each value stays null until a caller sets it.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access means JAXB reads and writes the private fields directly, so the XML element names
 * follow the field names and not the accessor names.
 */
@XmlRootElement(name = "rightsInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class RightsInfoDTO implements DTO {

    private Long id;

    private String basis;

    /**
     * Marshalled as a nested element, so the XML for this part is shaped by DRSObjectDTO's own
     * JAXB mapping.
     */
    private DRSObjectDTO rightsDocument;

    private String documentNote;

    private Date embStartDate;

    private Date embEndDate;

    /**
     * Kept apart from its unit; nothing here checks that the two are set together or that they
     * agree with the start and end dates.
     */
    private Integer embDuration;

    private String embDurationUnit;

    private String secureStorage;

    /**
     * Boxed Boolean, so the flag has three states: true, false, or null when it was never set.
     */
    private Boolean downloadProhibited;

    private Integer maxPixelDimension;

    public String getBasis() {
        return basis;
    }

    public String getDocumentNote() {
        return documentNote;
    }

    public Boolean getDownloadProhibited() {
        return downloadProhibited;
    }

    public Integer getEmbDuration() {
        return embDuration;
    }

    public String getEmbDurationUnit() {
        return embDurationUnit;
    }

    public Date getEmbEndDate() {
        return embEndDate;
    }

    public Date getEmbStartDate() {
        return embStartDate;
    }

    public Long getId() {
        return id;
    }

    public Integer getMaxPixelDimension() {
        return maxPixelDimension;
    }

    public DRSObjectDTO getRightsDocument() {
        return rightsDocument;
    }

    public String getSecureStorage() {
        return secureStorage;
    }

    /**
     * Reads the same field as getDownloadProhibited, so callers get the same value whichever
     * accessor name they use.
     */
    public Boolean isDownloadProhibited() {
        return downloadProhibited;
    }

    public void setBasis(String basis) {
        this.basis = basis;
    }

    public void setDocumentNote(String documentNote) {
        this.documentNote = documentNote;
    }

    public void setDownloadProhibited(Boolean downloadProhibited) {
        this.downloadProhibited = downloadProhibited;
    }

    public void setEmbDuration(Integer embDuration) {
        this.embDuration = embDuration;
    }

    public void setEmbDurationUnit(String embDurationUnit) {
        this.embDurationUnit = embDurationUnit;
    }

    public void setEmbEndDate(Date embEndDate) {
        this.embEndDate = embEndDate;
    }

    public void setEmbStartDate(Date embStartDate) {
        this.embStartDate = embStartDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMaxPixelDimension(Integer maxPixelDimension) {
        this.maxPixelDimension = maxPixelDimension;
    }

    public void setRightsDocument(DRSObjectDTO rightsDocument) {
        this.rightsDocument = rightsDocument;
    }

    public void setSecureStorage(String secureStorage) {
        this.secureStorage = secureStorage;
    }

}
