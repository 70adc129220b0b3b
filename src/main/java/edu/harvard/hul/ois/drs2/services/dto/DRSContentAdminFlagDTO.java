/*
 * Holds one admin flag record: the flag as a nested TermDTO, a status string, creation and
 * modification dates, and a note. FIELD access makes JAXB write each of the six private fields as
 * a child of drsContentAdminFlag and leave null ones out. The class has no logic, and each setter
 * only replaces its field.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsContentAdminFlag")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSContentAdminFlagDTO implements DTO {
	private Long id;
	private TermDTO adminFlag;
	private String status;
	private Date createDate;
	private Date modDate;
	private String note;

	public TermDTO getAdminFlag() {
		return adminFlag;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Long getId() {
        return id;
    }
	
	public Date getModDate() {
		return modDate;
	}

	public String getNote() {
		return note;
	}

	public String getStatus() {
		return status;
	}

	public void setAdminFlag(TermDTO adminFlag) {
		this.adminFlag = adminFlag;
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

	public void setNote(String note) {
		this.note = note;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
