/*
 * Widens a batch with its content items, objects, outcome details, code lists, depositors and file
 * totals, marshalled and unmarshalled by JAXB under a batchExt root element. Access type NONE
 * means the private fields are not bound directly; only the annotated getters are, and JAXB uses
 * the matching setters to fill the fields when reading XML. Each list sits inside a wrapper
 * element, so two owner codes come out as an ownerCodes element holding two ownerCode elements.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.OutcomeDetailDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling BatchDTO.
 */
@XmlRootElement(name = "batchExt")
@XmlAccessorType(XmlAccessType.NONE)
public class BatchDTOExt extends BatchDTO {

    private List<DRSContentDTO> drsContents;

    private List<DRSObjectDTO> objects;

    private List<OutcomeDetailDTO> outcomeDetails;

    private List<String> ownerCodes;

    private List<String> billingCodes;

    private Long batchFileSize;

    private Long batchFileCount;

    private List<TermDTO> depositors;

    // ========================================================
    // Bean setters and getters
    // ========================================================

    @XmlElement
    public Long getBatchFileSize() {
        // The element is named batchFileSize from the getter's property name, since @XmlElement
        // gives none, and a null value writes no element at all.
        return batchFileSize;
    }

    /**
     * Like batchFileSize, the element name comes from the property name and a null count is left
     * out of the XML.
     */
    @XmlElement
    public Long getBatchFileCount() {
        return batchFileCount;
    }

    @XmlElementWrapper(name = "billingCodes")
    @XmlElement(name = "billingCode")
    public List<String> getBillingCodes() {
        return billingCodes;
    }

    @XmlElementWrapper(name = "depositors")
    @XmlElement(name = "depositor")
    public List<TermDTO> getDepositors() {
        return depositors;
    }

    @XmlElementWrapper(name = "drsContents")
    @XmlElement(name = "drsContent")
    public List<DRSContentDTO> getDrsContents() {
        return drsContents;
    }

    @XmlElementWrapper(name = "outcomeDetails")
    @XmlElement(name = "outcomeDetail")
    public List<OutcomeDetailDTO> getOutcomeDetails() {
        return outcomeDetails;
    }

    /**
     * The Java property is objects but the wrapper and items are drsObjects and drsObject, so the
     * XML names do not follow the Java name.
     */
    @XmlElementWrapper(name = "drsObjects")
    @XmlElement(name = "drsObject")
    public List<DRSObjectDTO> getObjects() {
        return objects;
    }

    @XmlElementWrapper(name = "ownerCodes")
    @XmlElement(name = "ownerCode")
    public List<String> getOwnerCodes() {
        return ownerCodes;
    }

    public void setBatchFileSize( Long batchFileSize ) {
        this.batchFileSize = batchFileSize;
    }

    public void setBatchFileCount( Long batchFileCount ) {
        this.batchFileCount = batchFileCount;
    }

    public void setBillingCodes( List<String> billingCodes ) {
        this.billingCodes = billingCodes;
    }

    /**
     * The parameter is singular but holds the whole depositors list, which is stored by reference
     * rather than copied.
     */
    public void setDepositors( List<TermDTO> depositor ) {
        this.depositors = depositor;
    }

    public void setDrsContents( List<DRSContentDTO> drsContents ) {
        this.drsContents = drsContents;
    }

    public void setOutcomeDetails( List<OutcomeDetailDTO> outcomeDetails ) {
        this.outcomeDetails = outcomeDetails;
    }

    public void setObjects( List<DRSObjectDTO> objects ) {
        this.objects = objects;
    }

    public void setOwnerCodes( List<String> ownerCodes ) {
        this.ownerCodes = ownerCodes;
    }
}
