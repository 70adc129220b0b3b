/*
 * Extends a billing record with its contact and project manager terms for JAXB binding under a
 * billingExt root element. Access type NONE limits the XML to the two annotated getters, each
 * writing its list inside a wrapper, and the setters let JAXB fill the lists when reading.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling BillingDTO.
 */
@XmlRootElement(name = "billingExt")
@XmlAccessorType(XmlAccessType.NONE)
public class BillingDTOExt extends BillingDTO {

    private List<TermDTO> contacts;

    private List<TermDTO> projectManagers;

    // ========================================================
    // Bean getters and setters
    // ========================================================

    @XmlElementWrapper(name = "contacts")
    @XmlElement(name = "contact")
    public List<TermDTO> getContacts() {
        return contacts;
    }

    /**
     * Items are named manager, not projectManager, so three managers become a projectManagers
     * element holding three manager elements.
     */
    @XmlElementWrapper(name = "projectManagers")
    @XmlElement(name = "manager")
    public List<TermDTO> getProjectManagers() {
        return projectManagers;
    }

    public void setContacts( List<TermDTO> contacts ) {
        this.contacts = contacts;
    }

    public void setProjectManagers( List<TermDTO> projectManagers ) {
        this.projectManagers = projectManagers;
    }

}
