/*
 * Adds a listObject child, a nested DRSObjectDTO, to the mapping fields inherited from ListMapDTO
 * under the root listContainerMap; JAXB writes the inherited fields before this one.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * container mapping information
 *
 */
@XmlRootElement(name = "listContainerMap")
@XmlAccessorType(XmlAccessType.FIELD)

public class ListContainerMapDTO extends ListMapDTO {

	private DRSObjectDTO listObject;
	
	public DRSObjectDTO getListObject() {
		return listObject;
	}
	
	public void setListObject(DRSObjectDTO listObject) {
		this.listObject = listObject;
	}
	
}
