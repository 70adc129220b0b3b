/*
 * Has the same shape as ListContainerMapDTO, a listObject DRSObjectDTO added to the inherited
 * ListMapDTO fields. It is bound under the root listObjectMap, and only that root name tells the
 * two apart in XML.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * holder for object mapping information
 *
 */
@XmlRootElement(name = "listObjectMap")
@XmlAccessorType(XmlAccessType.FIELD)

public class ListObjectMapDTO extends ListMapDTO {
	
	private DRSObjectDTO listObject;
	
	public DRSObjectDTO getListObject() {
		return listObject;
	}
	
	public void setListObject(DRSObjectDTO listObject) {
		this.listObject = listObject;
	}
	
}
