/*
 * Extends an object record into a full XML view under drsObjectExt, adding its files, descriptor,
 * content model, billing, batch, history lists, metadata and relationships. Access type NONE binds
 * only annotated getters, so each property reaches the XML through its getter, and the setters
 * only fill the fields. Getters marked @Override also satisfy DRSObjectDTO or the DRSContentDTOExt
 * interface, so code that holds only those types reads the same lists. No field is initialized, so
 * each property here starts null and stays out of the XML until it is set.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.AccessFlagHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.HarvardMetadataDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelatedLinkDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelationshipDTO;
import edu.harvard.hul.ois.drs2.services.dto.ReviewInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.RightsInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsObjectExt")
@XmlAccessorType( value = XmlAccessType.NONE )
public class DRSObjectDTOExt extends DRSObjectDTO implements
		DRSContentDTOExt {
	private List<AccessFlagHistoryDTO> accessFlagsHistory;
	private List<TermDTO> adminCategories;
	private BatchDTO batch;
	private BillingDTO billing;
	private List<BillingHistoryDTO> billingsHistory;
	private ContentModelDTOExt contentModel;
	/**
	 * A single file, written as one descriptor element apart from the drsFiles list.
	 */
	private DRSFileDTO descriptor;
	private List<DRSContentAdminFlagDTO> drsContentAdminFlags;
	private List<DRSFileDTO> drsFiles;
	private List<EventDTO> events;
	private List<HarvardMetadataDTO> harvardMetadata;
	/**
	 * Held as a plain string, so JAXB writes it as escaped text content of the mods element, not
	 * as nested XML.
	 */
	private String mods;
	/**
	 * Boxed, so while it is null the objectFileSize element is left out; a primitive long would
	 * always write a value, 0 by default.
	 */
	private Long objectFileSize;
	private List<OwnerHistoryDTO> ownersHistory;
	private List<TermDTO> producers;
	private List<RelatedLinkDTO> relatedLinks;
	private List<ReviewInfoDTO> reviewInfos;
	private List<RightsInfoDTO> rightsInfos;
	private List<RelationshipDTO> sourceRelationships;
	/**
	 * Like mods, marshalled as escaped text, so any markup it holds is not turned into child
	 * elements.
	 */
	private String structureMap;
	

	/**
	 * JAXB uses this no-argument constructor when it reads a drsObjectExt document.
	 */
	public DRSObjectDTOExt() {
	}

	/**
	 * Declared here so that JAXB writes the owner of this class: it leaves out the owner
	 * inherited from DRSObjectDTO, because other subclasses override that property.
	 */
	@Override
	@XmlElement
	public OwnerDTO getOwner() {
		return super.getOwner();
	}

	@Override
	public void setOwner(OwnerDTO owner) {
		super.setOwner(owner);
	}

	/**
	 * Each item becomes an accessFlagHistory element inside one accessFlagsHistory wrapper. A null
	 * list omits the wrapper, and an empty list writes it with no children.
	 */
	@Override
	@XmlElementWrapper(name="accessFlagsHistory")
	@XmlElement(name="accessFlagHistory")
	public List<AccessFlagHistoryDTO> getAccessFlagsHistory() {
		return accessFlagsHistory;
	}

	@Override
	@XmlElementWrapper(name="adminCategories")
	@XmlElement(name="adminCategory")
	public List<TermDTO> getAdminCategories() {
		return adminCategories;
	}

	/**
	 * With no name given, the element takes the property name, batch; the same holds for billing,
	 * contentModel, descriptor, mods, objectFileSize and structureMap.
	 */
	@XmlElement
	public BatchDTO getBatch() {
		return batch;
	}
	@XmlElement
	public BillingDTO getBilling() {
		return billing;
	}
	/**
	 * The wrapper is named billingsHistory, and each entry is named billingHistory.
	 */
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
	
	@Override
    @XmlElementWrapper(name="drsContentAdminFlags")
    @XmlElement(name="drsContentAdminFlag")
	public List<DRSContentAdminFlagDTO> getDrsContentAdminFlags() {
		return drsContentAdminFlags;
	}
	/**
	 * Each file becomes a drsFile element inside drsFiles, in list order. For example, an object
	 * with three files gives one drsFiles wrapper holding three drsFile children.
	 */
	@XmlElementWrapper(name="drsFiles")
	@XmlElement(name="drsFile")
	public List<DRSFileDTO> getDrsFiles() {
		return drsFiles;
	}

	@XmlElementWrapper(name="events")
	@XmlElement(name="event")
	public List<EventDTO> getEvents() {
		return events;
	}
	/**
	 * The wrapper is named harvardMetadataList, while each item keeps the name harvardMetadata;
	 * DRSObjectListViewDTO uses the same pair.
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
	 * The wrapper is named ownersHistory, and each item is named ownerHistory.
	 */
	@XmlElementWrapper(name="ownersHistory")
	@XmlElement(name="ownerHistory")
	public List<OwnerHistoryDTO> getOwnersHistory() {
		return ownersHistory;
	}

	/**
	 * Both producers and adminCategories hold TermDTO items, and the XML tells them apart only by
	 * their wrapper and item names.
	 */
	@Override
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
	@Override
	@XmlElementWrapper(name="reviewInfos")
	@XmlElement(name="reviewInfo")
	public List<ReviewInfoDTO> getReviewInfos() {
		return reviewInfos;
	}
	@Override
	@XmlElementWrapper(name="rightsInfos")
	@XmlElement(name="rightsInfo")
	public List<RightsInfoDTO> getRightsInfos() {
		return rightsInfos;
	}
	/**
	 * Inside the sourceRelationships wrapper, items are named relationship, not
	 * sourceRelationship; DRSFileDeliverySvcDTO uses the same names.
	 */
	@Override
	@XmlElementWrapper(name="sourceRelationships")
	@XmlElement(name="relationship")
	public List<RelationshipDTO> getSourceRelationships() {
		return sourceRelationships;
	}
	@XmlElement
	public String getStructureMap() {
		return structureMap;
	}
	/**
	 * The setters store the reference they are given, so later changes the caller makes through
	 * that list show up in the next marshal.
	 */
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
	public void setDrsContentAdminFlags(
			List<DRSContentAdminFlagDTO> drsContentAdminFlags) {
		this.drsContentAdminFlags = drsContentAdminFlags;
	}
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
	public void setObjectFileSize(Long objectFileSize) {
		this.objectFileSize = objectFileSize;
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
	public void setSourceRelationships(List<RelationshipDTO> sourceRelationships) {
		this.sourceRelationships = sourceRelationships;
	}
	public void setStructureMap(String structureMap) {
		this.structureMap = structureMap;
	}
}
