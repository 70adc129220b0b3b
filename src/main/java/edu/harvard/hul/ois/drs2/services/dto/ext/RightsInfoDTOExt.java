/*
 * Adds to RightsInfoDTO the DRS content it concerns and the creating and modifying agents, each
 * nested, under root element rightsInfo; it has the same shape as ReviewInfoDTOExt.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.RightsInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling RightsInfoDTO.
 */
@XmlRootElement(name = "rightsInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class RightsInfoDTOExt extends RightsInfoDTO {

	/**
	 * Bound as fields: each reference becomes a child element mapped by its own class, and a null
	 * one writes nothing.
	 */
	private DRSContentDTO drsContent;
	private TermDTO creatingAgent;
	private TermDTO modAgent;

	public DRSContentDTO getDrsContent() {
		return drsContent;
	}

	public TermDTO getCreatingAgent() {
		return creatingAgent;
	}

	public TermDTO getModAgent() {
		return modAgent;
	}

	public void setDrsContent(DRSContentDTO drsContent) {
		this.drsContent = drsContent;
	}

	public void setCreatingAgent(TermDTO creatingAgent) {
		this.creatingAgent = creatingAgent;
	}

	public void setModAgent(TermDTO modAgent) {
		this.modAgent = modAgent;
	}
}
