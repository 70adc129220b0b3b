/*
 * Pairs an id with a role name as XML element drsFileRole; the role is a plain string that is not
 * checked here, so callers must supply one of the allowed roles.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A role of a DRS file, one of Constants.FileRole.
 */
@XmlRootElement(name = "drsFileRole")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSFileRoleDTO implements DTO {

	private Long id;
	private String role;

	public Long getId() {
		return id;
	}

	public String getRole() {
		return role;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
