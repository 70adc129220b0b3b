/*
 * Links a source to a target, each one a file or an object, with a type and a subtype, as the root
 * relationship. NONE access binds only the five annotated getters, and the setters fill them when
 * reading XML.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * one relationship
 *
 */
@XmlRootElement(name = "relationship")
@XmlAccessorType(XmlAccessType.NONE)
public class RelationshipDTO implements DTO {

	private Long id;
	private DRSContentDTO source;
	private DRSContentDTO target;
	private String relType;
	private String relSubType;
	
	@XmlElement
	public Long getId() {
		return id;
	}
	
	@XmlElement
	public String getRelSubType() {
		return relSubType;
	}
	
	@XmlElement
	public String getRelType() {
		return relType;
	}
	
	/**
	 * The element name tracks the runtime class: a DRSFileDTO source is written as sourceFile and
	 * a DRSObjectDTO source as sourceObject, and reading maps each name back to its class.
	 */
	@XmlElements({ @XmlElement(name = "sourceFile", type = DRSFileDTO.class),
			@XmlElement(name = "sourceObject", type = DRSObjectDTO.class) })
	public DRSContentDTO getSource() {
		return source;
	}
	
	/**
	 * The target follows the same rule, giving targetFile or targetObject.
	 */
	@XmlElements({ @XmlElement(name = "targetFile", type = DRSFileDTO.class),
			@XmlElement(name = "targetObject", type = DRSObjectDTO.class) })
	public DRSContentDTO getTarget() {
		return target;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setRelSubType(String relSubType) {
		this.relSubType = relSubType;
	}
	
	public void setRelType(String relType) {
		this.relType = relType;
	}
	
	public void setSource(DRSContentDTO source) {
		this.source = source;
	}
	
	public void setTarget(DRSContentDTO target) {
		this.target = target;
	}
	
}
