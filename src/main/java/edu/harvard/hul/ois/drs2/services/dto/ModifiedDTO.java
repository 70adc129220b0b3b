/*
 * Reports whether an item is dirty and when it was last modified, as the root modified, with each
 * field bound as an element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Modfication information
 *
 */
@XmlRootElement(name = "modified")
@XmlAccessorType(XmlAccessType.FIELD)
public class ModifiedDTO implements DTO {

	/**
	 * Under FIELD access, the element takes the name isDirty from the field, not from the
	 * getIsDirty accessor.
	 */
	private Boolean isDirty;
	private Date lastModDate;
	
	public Boolean getIsDirty() {
		return isDirty;
	}
	public Date getLastModDate() {
		return lastModDate;
	}
	public void setIsDirty(Boolean isDirty) {
		this.isDirty = isDirty;
	}
	public void setLastModDate(Date lastModDate) {
		this.lastModDate = lastModDate;
	}

}
