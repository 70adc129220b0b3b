/*
 * Bundles one DRS file with its related records, among them access and review history, bitstreams,
 * events and its parent object, so JAXB can write it as a single drsFileFlex XML document. Only
 * the annotated getters are bound, and each list getter is wrapped, so two bitstreams become a
 * bitstreams element holding two bitstream elements. No values are computed here: the caller sets
 * every part through the setters before marshalling, and the output mirrors those references.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext.flex;

import edu.harvard.hul.ois.drs2.services.dto.AccessFlagHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BitstreamDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.ReviewInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.RightsInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With NONE, fields and unannotated getters are ignored, so a new getter needs its own XML
 * annotation or it is silently left out.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name="drsFileFlex")
public class DRSFileFlexDTO extends DRSFileDTO implements DRSContentFlexDTO{

	private List<AccessFlagHistoryDTO> accessFlagsHistory;
	private List<TermDTO> adminCategories;
	private BatchDTO batch;
	private List<BitstreamDTO> bitstreams;
	private List<DRSContentAdminFlagDTO> drsContentAdminFlags;
	/**
	 * Owning object in its full flex form, whose own file list is typed as plain DRSFileDTO rather
	 * than as flex files.
	 */
	private DRSObjectFlexDTO drsObject;
    private List<String> fileProcesses;
    private List<TermDTO> producers;
	private List<ReviewInfoDTO> reviewInfos;
	private List<RightsInfoDTO> rightsInfos;
	private List<RelationshipFlexDTO> sourceRelationships;
    private List<EventDTO> events;
    /**
     * Held as one string and marshalled as text, so any markup inside it is escaped rather than
     * embedded as elements.
     */
    private String aes57;


    /**
     * A null list is omitted along with its wrapper, while an empty list still writes an empty
     * accessFlagsHistory element.
     */
    @XmlElementWrapper(name="accessFlagsHistory")
    @XmlElement(name="accessFlagHistory")
	public List<AccessFlagHistoryDTO> getAccessFlagsHistory() {
		return accessFlagsHistory;
	}
    
    @XmlElementWrapper(name="adminCategories")
    @XmlElement(name="adminCategory")
	public List<TermDTO> getAdminCategories() {
		return adminCategories;
	}
    
    /**
     * With no name given, the element takes the property name aes57.
     */
    @XmlElement
	public String getAes57() {
		return this.aes57;
	}

    @XmlElement
	public BatchDTO getBatch() {
		return batch;
	}

    @XmlElementWrapper(name="bitstreams")
    @XmlElement(name="bitstream")
	public List<BitstreamDTO> getBitstreams() {
		return bitstreams;
	}
    
    @XmlElementWrapper(name="drsContentAdminFlags")
    @XmlElement(name="drsContentAdminFlag")
	public List<DRSContentAdminFlagDTO> getDrsContentAdminFlags() {
		return drsContentAdminFlags;
	}

    /**
     * Written as drsObjectFlex, the object DTO's root name, instead of the property name
     * drsObject.
     */
    @XmlElement(name="drsObjectFlex")
	public DRSObjectFlexDTO getDrsObject() {
		return drsObject;
	}

    @XmlElementWrapper(name="events")
    @XmlElement(name="event")
	public List<EventDTO> getEvents() {
		return this.events;
	}
	
	
    @XmlElementWrapper(name="fileProcesses")
    @XmlElement(name="process")
    public List<String> getFileProcesses() {
		return this.fileProcesses;
	}
    
    @XmlElementWrapper(name="producers")
    @XmlElement(name="producer")
	public List<TermDTO> getProducers() {
		return producers;
	}
    
    @XmlElementWrapper(name="reviewInfos")
    @XmlElement(name="reviewInfo")
	public List<ReviewInfoDTO> getReviewInfos() {
		return reviewInfos;
	}

    @XmlElementWrapper(name="rightsInfos")
    @XmlElement(name="rightsInfo")
	public List<RightsInfoDTO> getRightsInfos() {
		return rightsInfos;
	}
    
    /**
     * Each relationship writes its source and target with all their bound properties, which can
     * include their own sourceRelationships again.
     */
    @XmlElementWrapper(name="sourceRelationships")
    @XmlElement(name="relationshipFlex")
	public List<RelationshipFlexDTO> getSourceRelationships() {
		return sourceRelationships;
	}
	

	public void setAccessFlagsHistory(List<AccessFlagHistoryDTO> accessFlagsHistory) {
		this.accessFlagsHistory = accessFlagsHistory;
	}

	public void setAdminCategories(List<TermDTO> adminCategories) {
		this.adminCategories = adminCategories;
	}

	/**
	 * The annotated getter binds this getter and setter as one property, so unmarshalling stores
	 * aes57 through this method.
	 */
	public void setAes57(String aes57) {
		this.aes57 = aes57;
	}
	
	
	public void setBatch(BatchDTO batch) {
		this.batch = batch;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up when this
	 * DTO is marshalled.
	 */
	public void setBitstreams(List<BitstreamDTO> bitstreams) {
		this.bitstreams = bitstreams;
	}

	public void setDrsContentAdminFlags(List<DRSContentAdminFlagDTO> drsContentAdminFlags) {
		this.drsContentAdminFlags = drsContentAdminFlags;
	}

	public void setDrsObject(DRSObjectFlexDTO drsObject) {
		this.drsObject = drsObject;
	}

	public void setEvents(List<EventDTO> events) {
		this.events = events;
	}

	public void setFileProcesses(List<String> fileProcesses) {
		this.fileProcesses = fileProcesses;
	}

	public void setProducers(List<TermDTO> producers) {
		this.producers = producers;
	}

	public void setReviewInfos(List<ReviewInfoDTO> reviewInfos) {
		this.reviewInfos = reviewInfos;
	}

	public void setRightsInfos(List<RightsInfoDTO> rightsInfos) {
		this.rightsInfos = rightsInfos;
	}

	public void setSourceRelationships(List<RelationshipFlexDTO> sourceRelationships) {
		this.sourceRelationships = sourceRelationships;
	}

}
