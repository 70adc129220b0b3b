/*
 * Holds the fields shared by the list mappings (an alternate label, an order position, an id and a
 * suppress flag), bound as the root listMap. The list map classes in this package extend it with a
 * nested DRSObjectDTO.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * mapping information
 *
 */
@XmlRootElement(name = "listMap")
@XmlAccessorType(XmlAccessType.FIELD)

public class ListMapDTO implements DTO {
	
	private String alternateLabel;
	/**
	 * Wrapper types let documentOrder and suppress stay null, so an unset value is omitted from
	 * the XML rather than written as 0 or false.
	 */
	private Integer documentOrder;
	private Long  id;
	private Boolean suppress;
	
	public String getAlternateLabel() {
		return alternateLabel;
	}
	
	public Integer getDocumentOrder() {
		return documentOrder;
	}
	
	public Long  getId() {
		return id;
	}
	
	public Boolean getSuppress() {
		return suppress;
	}
	
	public void setAlternateLabel(String alternateLabel) {
		this.alternateLabel = alternateLabel;
	}
	
	public void setDocumentOrder(Integer documentOrder) {
		this.documentOrder = documentOrder;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setSuppress(Boolean suppress) {
		this.suppress = suppress;
	}

}
