/*
 * Carries the labels, identifiers and type of a metadata item as the XML root harvardMetadata.
 * FIELD access binds every field directly, each as a child element named after the field, and the
 * getters and setters only read and write them.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * holder for metadata content information
 *
 */
@XmlRootElement(name = "harvardMetadata")
@XmlAccessorType(XmlAccessType.FIELD)
public class HarvardMetadataDTO implements DTO {
	
	/**
	 * No propOrder is declared, so the order of child elements is left to the JAXB runtime rather
	 * than fixed here.
	 */
	private String displayLabel;
	private String dynamicDisplayLabel;
	private String dynamicMetadataIdentifier;
	/**
	 * A Long rather than a long, so the id can be null; a null id is then left out of the XML.
	 */
	private Long	id;
	private String metadataIdentifier;
	private String metadataType;
	
	public String getDisplayLabel() {
		return displayLabel;
	}

	public String getDynamicDisplayLabel() {
		return dynamicDisplayLabel;
	}

	public String getDynamicMetadataIdentifier() {
		return dynamicMetadataIdentifier;
	}

	public Long getId() {
		return id;
	}

	public String getMetadataIdentifier() {
		return metadataIdentifier;
	}

	public String getMetadataType() {
		return metadataType;
	}

	public void setDisplayLabel(String displayLabel) {
		this.displayLabel = displayLabel;
	}

	public void setDynamicDisplayLabel(String dynamicDisplayLabel) {
		this.dynamicDisplayLabel = dynamicDisplayLabel;
	}

	public void setDynamicMetadataIdentifier(String dynamicMetadataIdentifier) {
		this.dynamicMetadataIdentifier = dynamicMetadataIdentifier;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMetadataIdentifier(String metadataIdentifier) {
		this.metadataIdentifier = metadataIdentifier;
	}

	public void setMetadataType(String metadataType) {
		this.metadataType = metadataType;
	}

}
