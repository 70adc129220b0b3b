/*
 * Carries a batch together with its owner codes, billing codes, depositors, total file size and
 * current object count, bound by JAXB under a batchView root element. With access type NONE only
 * the annotated getters are bound, so a new field needs an annotated getter and a setter before it
 * appears in or is read from the XML. A null list or number produces no element, while an empty
 * list still writes its empty wrapper, such as an empty billingCodes element.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This object extends BatchDTO, adding owner codes, billing codes, depositors,
 * the batch file size and the number of current objects.
 */
@XmlRootElement(name = "batchView")
@XmlAccessorType(XmlAccessType.NONE)
public class BatchViewDTO extends BatchDTO {

    private List<String> ownerCodes;

    private List<String> billingCodes;

    private Long batchFileSize;

    private List<TermDTO> depositors;

    private Long numCurrentObjects;

    // ========================================================
    // Bean setters and getters
    // ========================================================

    @XmlElement
    public Long getBatchFileSize() {
        return batchFileSize;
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

    @XmlElement
    public Long getNumCurrentObjects() {
        // Appears as numCurrentObjects in the XML, named from the property; the value is only
        // stored here, never computed, so it is whatever the builder of the view set.
        return numCurrentObjects;
    }

    @XmlElementWrapper(name = "ownerCodes")
    @XmlElement(name = "ownerCode")
    public List<String> getOwnerCodes() {
        return ownerCodes;
    }

    public void setBatchFileSize( Long batchFileSize ) {
        this.batchFileSize = batchFileSize;
    }

    public void setBillingCodes( List<String> billingCodes ) {
        this.billingCodes = billingCodes;
    }

    public void setDepositors( List<TermDTO> depositor ) {
        this.depositors = depositor;
    }

    public void setNumCurrentObjects( Long numCurrentObjects ) {
        this.numCurrentObjects = numCurrentObjects;
    }

    public void setOwnerCodes( List<String> ownerCodes ) {
        this.ownerCodes = ownerCodes;
    }
}
