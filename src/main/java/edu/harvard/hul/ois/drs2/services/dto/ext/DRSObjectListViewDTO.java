/*
 * Object record for list views, written under drsObjectListView with its owner, active document
 * mappings, harvardMetadata list, MODS text and related links. Access type NONE binds only
 * annotated getters, so a new property needs an @XmlElement on its getter to appear in the XML. No
 * field is initialized, so each list stays out of the output until it is set.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import edu.harvard.hul.ois.drs2.services.dto.HarvardMetadataDTO;
import edu.harvard.hul.ois.drs2.services.dto.ListDocumentMapDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelatedLinkDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsObjectListView")
@XmlAccessorType( value = XmlAccessType.NONE )
public class DRSObjectListViewDTO extends DRSObjectDTO  {
	private List<ListDocumentMapDTO> activeDocumentListMapping;
	private List<HarvardMetadataDTO> harvardMetadata;
	private String mods;
	private List<RelatedLinkDTO> relatedLinks;
	
	/**
	 * JAXB needs this no-argument constructor to create the object when reading XML.
	 */
	public DRSObjectListViewDTO() {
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

	/**
	 * Passes the value through to DRSObjectDTO. The getter above carries the mapping, so this
	 * setter needs none.
	 */
	@Override
	public void setOwner(OwnerDTO owner) {
		super.setOwner(owner);
	}
	/**
	 * Each entry becomes an activeDocumentMap element inside activeDocumentListMapping. A null
	 * list leaves the wrapper out, and an empty list writes it with no children.
	 */
	@XmlElementWrapper(name="activeDocumentListMapping")
	@XmlElement(name="activeDocumentMap")
	public List<ListDocumentMapDTO> getActiveDocumentListMapping() {
		return activeDocumentListMapping;
	}
	/**
	 * Uses the same wrapper and item names, harvardMetadataList and harvardMetadata, as
	 * DRSObjectDTOExt.
	 */
	@XmlElementWrapper(name="harvardMetadataList")
	@XmlElement(name="harvardMetadata")
	public List<HarvardMetadataDTO> getHarvardMetadata() {
		return harvardMetadata;
	}
	/**
	 * The element is named mods by default, and the string is written as escaped text.
	 */
	@XmlElement
	public String getMods() {
		return mods;
	}
	/**
	 * Each link becomes a relatedLink element inside one relatedLinks wrapper.
	 */
	@XmlElementWrapper(name="relatedLinks")
	@XmlElement(name="relatedLink")
	public List<RelatedLinkDTO> getRelatedLinks() {
		return relatedLinks;
	}
	public void setActiveDocumentListMapping(List<ListDocumentMapDTO> activeDocumentListMapping) {
		this.activeDocumentListMapping = activeDocumentListMapping;
	}
	public void setHarvardMetadata(List<HarvardMetadataDTO> harvardMetadata) {
		this.harvardMetadata = harvardMetadata;
	}
	public void setMods(String mods) {
		this.mods = mods;
	}
	public void setRelatedLinks(List<RelatedLinkDTO> relatedLinks) {
		this.relatedLinks = relatedLinks;
	}
}
