/*
 * Adds the flagged bitstream and the creatingAgent and modAgent terms to a bitstream admin flag so
 * JAXB can write and read them under a bitstreamAdminFlag root element. Field access makes
 * bitstream, creatingAgent and modAgent child elements named after the fields; null ones are left
 * out, and each setter keeps the caller's object by reference.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BitstreamAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.BitstreamDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling BitstreamAdminFlagDTO.
 */
@XmlRootElement(name = "bitstreamAdminFlag")
@XmlAccessorType(XmlAccessType.FIELD)
public class BitstreamAdminFlagDTOExt extends BitstreamAdminFlagDTO {

    private BitstreamDTO bitstream;

    private TermDTO creatingAgent;

    private TermDTO modAgent;

    // ========================================================
    // Bean setters and getters
    // ========================================================

    public BitstreamDTO getBitstream() {
        return bitstream;
    }

    public TermDTO getCreatingAgent() {
        return creatingAgent;
    }

    public TermDTO getModAgent() {
        return modAgent;
    }

    public void setBitstream( BitstreamDTO bitstream ) {
        this.bitstream = bitstream;
    }

    public void setCreatingAgent( TermDTO creatingAgent ) {
        this.creatingAgent = creatingAgent;
    }

    public void setModAgent( TermDTO modAgent ) {
        this.modAgent = modAgent;
    }

}
