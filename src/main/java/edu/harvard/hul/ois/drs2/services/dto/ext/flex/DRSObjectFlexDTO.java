/*
 * Bundles one DRS object with its files, descriptor, owner, billing, metadata, relationships and
 * histories so JAXB can write it as a single drsObjectFlex XML document. Only annotated getters
 * are bound. Each list getter writes a plural wrapper element with one named child per entry, and
 * a null property is left out of the output. Nothing is derived here: callers fill the DTO through
 * setters, and the XML mirrors the references they set. Files are typed as plain DRSFileDTO,
 * whereas DRSFileFlexDTO refers to this class for its object, so the file view can nest a full
 * object while this view declares only plain files.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext.flex;

import edu.harvard.hul.ois.drs2.services.dto.AccessFlagHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.HarvardMetadataDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelatedLinkDTO;
import edu.harvard.hul.ois.drs2.services.dto.ReviewInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.RightsInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.ContentModelDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.OwnerDTOExt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * NONE ignores fields and unannotated getters, so any getter added here must carry an XML
 * annotation to be written.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name="drsObjectFlex")
public class DRSObjectFlexDTO extends DRSObjectDTO implements DRSContentFlexDTO{

	private List<AccessFlagHistoryDTO> accessFlagsHistory;
	private List<TermDTO> adminCategories;
	private BatchDTO batch;
	private BillingDTO billing;
	private List<BillingHistoryDTO> billingsHistory;
	private ContentModelDTOExt contentModel;
	/**
	 * Descriptor file held apart from drsFiles and written as its own descriptor element.
	 */
	private DRSFileDTO descriptor;
	private List<DRSContentAdminFlagDTO> drsContentAdminFlags;
	private List<DRSFileDTO> drsFiles;
    private List<EventDTO> events;
    private List<HarvardMetadataDTO> harvardMetadata;
	/**
	 * Single string written as text, so any markup in it is escaped, not nested as elements.
	 */
	private String mods;
	/**
	 * Boxed Long, so null is possible and leaves the objectFileSize element out instead of writing
	 * zero.
	 */
	private Long objectFileSize;
	private OwnerDTOExt owner;
	private List<OwnerHistoryDTO> ownersHistory;
	
	private List<TermDTO> producers;
	private List<RelatedLinkDTO> relatedLinks;
	private List<ReviewInfoDTO> reviewInfos;
	private List<RightsInfoDTO> rightsInfos;
	private List<RelationshipFlexDTO> sourceRelationships;
    private String structureMap;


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
    
    @XmlElement
	public BatchDTO getBatch() {
		return batch;
	}

    @XmlElement
	public BillingDTO getBilling() {
		return billing;
	}

    @XmlElementWrapper(name="billingsHistory")
    @XmlElement(name="billingHistory")
	public List<BillingHistoryDTO> getBillingsHistory() {
		return billingsHistory;
	}

    @XmlElement
	public ContentModelDTOExt getContentModel() {
		return contentModel;
	}

    @XmlElement
	public DRSFileDTO getDescriptor() {
		return descriptor;
	}

    @XmlElementWrapper(name="drsContentAdminFlags")
    @XmlElement(name="drsContentAdminFlag")
	public List<DRSContentAdminFlagDTO> getDrsContentAdminFlags() {
		return drsContentAdminFlags;
	}

    /**
     * Entries are typed as plain DRSFileDTO, not the flex form that a DRSFileFlexDTO uses for its
     * own object.
     */
    @XmlElementWrapper(name="drsFiles")
    @XmlElement(name="drsFile")
	public List<DRSFileDTO> getDrsFiles() {
		return drsFiles;
	}
    
    @XmlElementWrapper(name="events")
    @XmlElement(name="event")
	public List<EventDTO> getEvents() {
		return this.events;
	}
    
    /**
     * The wrapper is harvardMetadataList, not the property name, and each entry is a
     * harvardMetadata child.
     */
    @XmlElementWrapper(name="harvardMetadataList")
    @XmlElement(name="harvardMetadata")
	public List<HarvardMetadataDTO> getHarvardMetadata() {
		return harvardMetadata;
	}

    @XmlElement
	public String getMods() {
		return mods;
	}

    @XmlElement
	public Long getObjectFileSize() {
		return objectFileSize;
	}
	
	/**
	 * Overrides the inherited getOwner with the narrower OwnerDTOExt return type and writes it as
	 * ownerExt. Any getOwner call on this instance, even through a DRSObjectDTO reference, returns
	 * this field.
	 */
	@Override
    @XmlElement(name="ownerExt")
	public OwnerDTOExt getOwner() {
		return owner;
	}

    @XmlElementWrapper(name="ownersHistory")
    @XmlElement(name="ownerHistory")
	public List<OwnerHistoryDTO> getOwnersHistory() {
		return ownersHistory;
	}
    
    @XmlElementWrapper(name="producers")
    @XmlElement(name="producer")
	public List<TermDTO> getProducers() {
		return producers;
	}
    
    @XmlElementWrapper(name="relatedLinks")
    @XmlElement(name="relatedLink")
	public List<RelatedLinkDTO> getRelatedLinks() {
		return relatedLinks;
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
    
    @XmlElementWrapper(name="sourceRelationships")
    @XmlElement(name="relationshipFlex")
	public List<RelationshipFlexDTO> getSourceRelationships() {
		return sourceRelationships;
	}
    
    /**
     * The property name is used as the element name, so this is written as structureMap text.
     */
    @XmlElement
	public String getStructureMap() {
		return this.structureMap;
	}
    

	public void setAccessFlagsHistory(List<AccessFlagHistoryDTO> accessFlagsHistory) {
		this.accessFlagsHistory = accessFlagsHistory;
	}

	public void setAdminCategories(List<TermDTO> adminCategories) {
		this.adminCategories = adminCategories;
	}

	public void setBatch(BatchDTO batch) {
		this.batch = batch;
	}

	public void setBilling(BillingDTO billing) {
		this.billing = billing;
	}

	public void setBillingsHistory(List<BillingHistoryDTO> billingsHistory) {
		this.billingsHistory = billingsHistory;
	}

	public void setContentModel(ContentModelDTOExt contentModel) {
		this.contentModel = contentModel;
	}

	public void setDescriptor(DRSFileDTO descriptor) {
		this.descriptor = descriptor;
	}

	public void setDrsContentAdminFlags(List<DRSContentAdminFlagDTO> drsContentAdminFlags) {
		this.drsContentAdminFlags = drsContentAdminFlags;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later edits to it appear in the marshalled
	 * output.
	 */
	public void setDrsFiles(List<DRSFileDTO> drsFiles) {
		this.drsFiles = drsFiles;
	}

	public void setEvents(List<EventDTO> events) {
		this.events = events;
	}

	public void setHarvardMetadata(List<HarvardMetadataDTO> harvardMetadata) {
		this.harvardMetadata = harvardMetadata;
	}

	public void setMods(String mods) {
		this.mods = mods;
	}

	/**
	 * Null is accepted and simply drops the element from the output.
	 */
	public void setObjectFileSize(Long objectFileSize) {
		this.objectFileSize = objectFileSize;
	}

	/**
	 * Takes only OwnerDTOExt, the type getOwner returns, so an unmarshalled ownerExt element is
	 * stored here.
	 */
	public void setOwner(OwnerDTOExt owner) {
		this.owner = owner;
	}

	public void setOwnersHistory(List<OwnerHistoryDTO> ownersHistory) {
		this.ownersHistory = ownersHistory;
	}

	public void setProducers(List<TermDTO> producers) {
		this.producers = producers;
	}

	public void setRelatedLinks(List<RelatedLinkDTO> relatedLinks) {
		this.relatedLinks = relatedLinks;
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

	public void setStructureMap(String structureMap) {
		this.structureMap = structureMap;
	}
	
	
}
