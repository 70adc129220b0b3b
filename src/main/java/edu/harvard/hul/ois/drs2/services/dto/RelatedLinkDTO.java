/*
 * Describes one link to a related URI by id, relationship text and URI, bound as the root
 * relatedLink.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Related URI information
 *
 */
@XmlRootElement(name = "relatedLink")
@XmlAccessorType(XmlAccessType.FIELD)
public class RelatedLinkDTO implements DTO {

	private Long id;
	/**
	 * Both strings are stored exactly as given; neither the relationship nor the URI is checked
	 * here.
	 */
	private String relationship;
	private String relatedUri;
	
	public Long getId() {
		return id;
	}
	
	public String getRelatedUri() {
		return relatedUri;
	}
	
	public String getRelationship() {
		return relationship;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setRelatedUri(String relatedUri) {
		this.relatedUri = relatedUri;
	}
	
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

}
