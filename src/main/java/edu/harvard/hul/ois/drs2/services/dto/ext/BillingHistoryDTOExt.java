/*
 * Adds the billed object and the creatingAgent and modAgent terms to a billing history entry so
 * JAXB can marshal and unmarshal them as one billingHistory element. Field access binds all three
 * fields directly as child elements named after the fields, omitting any that are null, so the
 * getters and setters serve Java callers and do not shape the XML.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BillingHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling BillingHistoryDTO.
 */
@XmlRootElement(name = "billingHistory")
@XmlAccessorType(XmlAccessType.FIELD)
public class BillingHistoryDTOExt extends BillingHistoryDTO {

    private DRSObjectDTO drsObject;

    private TermDTO creatingAgent;

    private TermDTO modAgent;

    // ========================================================
    // Bean setters and getters
    // ========================================================

    public DRSObjectDTO getDrsObject() {
        return drsObject;
    }

    public TermDTO getCreatingAgent() {
        return creatingAgent;
    }

    public TermDTO getModAgent() {
        return modAgent;
    }

    public void setDrsObject( DRSObjectDTO drsObject ) {
        this.drsObject = drsObject;
    }

    public void setCreatingAgent( TermDTO creatingAgent ) {
        this.creatingAgent = creatingAgent;
    }

    public void setModAgent( TermDTO modAgent ) {
        this.modAgent = modAgent;
    }

}
