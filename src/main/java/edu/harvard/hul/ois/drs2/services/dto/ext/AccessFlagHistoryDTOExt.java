/*
 * Adds to an access flag history record the content item it belongs to and two agent terms,
 * creatingAgent and modAgent, so that JAXB can marshal and unmarshal them together under an
 * accessFlagHistory root element. Access is by field, so each of the three fields becomes a child
 * element named after the field. The getters play no part in the binding, and a field left null is
 * simply omitted from the output.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.AccessFlagHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling AccessFlagHistoryDTO.
 */
@XmlRootElement(name = "accessFlagHistory")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessFlagHistoryDTOExt extends AccessFlagHistoryDTO {
    private DRSContentDTO drsContent;

    private TermDTO creatingAgent;

    private TermDTO modAgent;

    // ========================================================
    // Bean setters and getters
    // ========================================================

    public TermDTO getCreatingAgent() {
        return creatingAgent;
    }

    public DRSContentDTO getDrsContent() {
        return drsContent;
    }

    public TermDTO getModAgent() {
        return modAgent;
    }

    public void setCreatingAgent( TermDTO creatingAgent ) {
        this.creatingAgent = creatingAgent;
    }

    public void setDrsContent( DRSContentDTO drsContent ) {
        this.drsContent = drsContent;
    }

    public void setModAgent( TermDTO modAgent ) {
        this.modAgent = modAgent;
    }

}
