/*
 * Describes an owner as XML element owner with an Integer id, a short code and a full name.
 * OwnerDTOExt and OwnerDeliverySvcDTO extend it, and OwnersDTO lists both plain and OwnerDTOExt
 * entries.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An owner of DRS content, known by its id and its code.
 */
@XmlRootElement(name = "owner")
@XmlAccessorType(XmlAccessType.FIELD)
public class OwnerDTO implements DTO {

	private Integer id;
	private String code;
	private String fullName;

	public Integer getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getFullName() {
		return fullName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
