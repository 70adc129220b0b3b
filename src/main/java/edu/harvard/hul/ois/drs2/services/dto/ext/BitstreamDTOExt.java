/*
 * Extends a bitstream with its file, its format and its admin flags, bound by JAXB under a
 * bitstream root element. Access type NONE means only the three annotated getters shape the XML:
 * drsFile and format become single child elements named from their properties, and the flags are
 * wrapped. The setters are what JAXB calls to store values when unmarshalling.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BitstreamAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.BitstreamDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.FormatDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling BitstreamDTO.
 */
@XmlRootElement(name = "bitstream")
@XmlAccessorType(XmlAccessType.NONE)
public class BitstreamDTOExt extends BitstreamDTO {

    private DRSFileDTO drsFile;

    private FormatDTO format;

    private List<BitstreamAdminFlagDTO> bitstreamAdminFlags;

    // ========================================================
    // Bean getters and setters
    // ========================================================

    @XmlElementWrapper(name = "bitstreamAdminFlags")
    @XmlElement(name = "bitstreamAdminFlag")
    public List<BitstreamAdminFlagDTO> getBitstreamAdminFlags() {
        // Two flags marshal as a bitstreamAdminFlags element holding two bitstreamAdminFlag
        // elements; a null list writes nothing.
        return bitstreamAdminFlags;
    }

    @XmlElement
    public DRSFileDTO getDrsFile() {
        return drsFile;
    }

    @XmlElement
    public FormatDTO getFormat() {
        return format;
    }

    public void setBitstreamAdminFlags( List<BitstreamAdminFlagDTO> bitstreamAdminFlags ) {
        this.bitstreamAdminFlags = bitstreamAdminFlags;
    }

    public void setDrsFile( DRSFileDTO drsFile ) {
        this.drsFile = drsFile;
    }

    public void setFormat( FormatDTO format ) {
        this.format = format;
    }
}
