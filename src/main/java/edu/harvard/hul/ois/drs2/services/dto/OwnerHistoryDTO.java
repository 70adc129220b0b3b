/*
 * Records one owner in an item's ownership history, with a status string and creation and
 * modification dates, as the root ownerHistory; FIELD access binds each field as an element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Historical owner information
 *
 */
@XmlRootElement(name = "ownerHistory")
@XmlAccessorType(XmlAccessType.FIELD)
public class OwnerHistoryDTO implements DTO {
	private Long id;
	private OwnerDTO owner;
	/**
	 * status is a free string, and nothing here limits its values.
	 */
	private String status;
	/**
	 * Both dates are written as xs:dateTime and are omitted when null.
	 */
	private Date createDate;
	private Date modDate;

	public Date getCreateDate() {
		return createDate;
	}

	public Long getId() {
		return id;
	}

	public Date getModDate() {
		return modDate;
	}

	public OwnerDTO getOwner() {
		return owner;
	}

	public String getStatus() {
		return status;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setModDate(Date modDate) {
		this.modDate = modDate;
	}

	public void setOwner(OwnerDTO owner) {
		this.owner = owner;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
