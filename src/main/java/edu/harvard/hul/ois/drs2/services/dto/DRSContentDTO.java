/*
 * Base record for stored content, marshalled as drsContent and extended by DRSFileDTO. NONE access
 * means JAXB binds only the getters marked @XmlElement, so a new field stays out of the XML until
 * its getter is annotated. All values are held as given with no checks; status and accessFlag are
 * plain strings, even though Constants has enums with matching names.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsContent")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSContentDTO implements DTO {

	public enum DRSContentField
	{
		ACCESS_FLAG, ADMIN_CATEGORIES, ADMIN_FLAGS, INSERTION_DATE, METHODOLOGY, NON_PUBLIC_NOTE, PRODUCERS, REVIEW_INFO, RIGHTS_INFO, SOURCE_RELATIONSHIPS, STATUS, TARGET_RELATIONSHIPS, URNS
	}

	private String accessFlag;
	private Long id;
	private Date insertionDate;
	private String methodology;
	private ModifiedDTO modified;
	private String nonPublicNote;
	private Boolean sensitive;

	//values: current | superseded | deleted
	private String status;

	private List<URNDTO> urns;

	private Long version;

	@XmlElement
	public String getAccessFlag() {
		return this.accessFlag;
	}

	@XmlElement
	public Long getId()
	{
		return this.id;
	}

	@XmlElement
	public Date getInsertionDate()
	{
		return this.insertionDate;
	}

	@XmlElement
	public String getMethodology()
	{
		return this.methodology;
	}

	@XmlElement
	public ModifiedDTO getModified()
	{
		return this.modified;
	}

	@XmlElement
	public String getNonPublicNote()
	{
		return this.nonPublicNote;
	}

	@XmlElement
	public String getStatus()
	{
		return this.status;
	}

	/**
	 * The wrapper and element names give urns containing one urn per item. A null list writes
	 * neither the wrapper nor any urn, while an empty list writes an empty urns element.
	 */
	@XmlElementWrapper(name = "urns")
	@XmlElement(name = "urn")
	public List<URNDTO> getUrns() {
		return this.urns;
	}

	@XmlElement
	public Long getVersion()
	{
		return this.version;
	}

	@XmlElement
	public Boolean isSensitive() {
		return this.sensitive;
	}

	public void setAccessFlag(String accessFlag) {
		this.accessFlag = accessFlag;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setInsertionDate(Date insertionDate) {
		this.insertionDate = insertionDate;
	}

	public void setMethodology(String methodology) {
		this.methodology = methodology;
	}

	public void setModified(ModifiedDTO modified) {
		this.modified = modified;
	}

	public void setNonPublicNote(String nonPublicNote) {
		this.nonPublicNote = nonPublicNote;
	}

	public void setSensitive(Boolean sensitive) {
		this.sensitive = sensitive;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Keeps the caller's list rather than a copy, so later changes to that list appear in the
	 * marshalled output.
	 */
	public void setUrns(List<URNDTO> urns) {
		this.urns = urns;
	}

	public void setVersion(Long version)
	{
		this.version = version;
	}
}
