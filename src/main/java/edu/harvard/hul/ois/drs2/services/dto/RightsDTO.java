/*
 * Wraps all rights entries as the root rights; with NONE access, only the annotated getter is
 * bound.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.RightsInfoDTOExt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * holder for all rights info
 *
 */
@XmlRootElement(name = "rights")
@XmlAccessorType(XmlAccessType.NONE)
public class RightsDTO implements DTO {
	
	private List<RightsInfoDTO> rightsCollection;

	public RightsDTO() {
		super();
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public RightsDTO(List<RightsInfoDTO> rightsCollection) {
		super();
		this.rightsCollection = rightsCollection;
	}

	/**
	 * Entries appear as rightsInfo children directly under rights, and no element is named after
	 * rightsCollection. Both RightsInfoDTOExt entries and plain RightsInfoDTO entries use that
	 * same name.
	 */
	@XmlElements(value = { 
			@XmlElement(name = "rightsInfo", type = RightsInfoDTOExt.class), 
			@XmlElement(name = "rightsInfo", type = RightsInfoDTO.class) 
	})
	public List<RightsInfoDTO> getRightsCollection() {
		return rightsCollection;
	}

	public void setRightsCollection(List<RightsInfoDTO> rightsCollection) {
		this.rightsCollection = rightsCollection;
	}
	
}
