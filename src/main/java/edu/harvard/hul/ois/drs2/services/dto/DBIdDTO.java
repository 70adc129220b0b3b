/*
 * Wraps one Long id as XML root element dbId, so a bare id can be sent alone; a null id writes an
 * empty element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The database id of a DRS file.
 */
@XmlRootElement(name = "dbId")
@XmlAccessorType(XmlAccessType.FIELD)
public class DBIdDTO implements DTO {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
