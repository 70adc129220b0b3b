/*
 * Pairs an id with an object role name as XML element drsObjectRole; it has the same shape as
 * DRSFileRoleDTO but is for objects, and the role is not checked here.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A role of a DRS object, one of Constants.ObjectRole.
 */
@XmlRootElement(name = "drsObjectRole")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSObjectRoleDTO implements DTO {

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
