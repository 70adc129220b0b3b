/*
 * Pairs an integer id with an alias string as XML element alias, binding the two private fields
 * directly; ContentModelDTOExt lists these under its aliases wrapper.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An alias of a content model, e.g. "STILL IMAGE".
 */
@XmlRootElement(name = "alias")
@XmlAccessorType(XmlAccessType.FIELD)
public class AliasDTO implements DTO {

	private Integer id;
	private String alias;

	public Integer getId() {
		return id;
	}

	public String getAlias() {
		return alias;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
