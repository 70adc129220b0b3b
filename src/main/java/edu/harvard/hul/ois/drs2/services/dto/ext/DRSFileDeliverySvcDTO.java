/*
 * Extends a file record with its parent object, its rights entries and its source relationships,
 * for XML output under the root element drsFileDeliverySvc. Access type NONE binds only the three
 * annotated getters here, plus any mapping declared in DRSFileDTO. The setters carry no mapping
 * and only fill the fields.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelationshipDTO;
import edu.harvard.hul.ois.drs2.services.dto.RightsInfoDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsFileDeliverySvc")
@XmlAccessorType( value = XmlAccessType.NONE )
public class DRSFileDeliverySvcDTO extends DRSFileDTO 
{
	private DRSObjectDeliverySvcDTO drsObject;
	private List<RightsInfoDTO> rightsInfos;
	private List<RelationshipDTO> sourceRelationships;
	
	/**
	 * The parent object is written as drsObjectDeliverySvc, so its owner takes the
	 * ownerDeliverySvc form that class declares.
	 */
	@XmlElement(name="drsObjectDeliverySvc")
	public DRSObjectDeliverySvcDTO getDrsObject() {
		return drsObject;
	}
	/**
	 * Each entry becomes a rightsInfo element inside one rightsInfos wrapper. A null list leaves
	 * the wrapper out, and an empty list writes it with no children.
	 */
	@XmlElementWrapper(name="rightsInfos")
	@XmlElement(name="rightsInfo")
	public List<RightsInfoDTO> getRightsInfos() {
		return rightsInfos;
	}
	@XmlElementWrapper(name="sourceRelationships")
	@XmlElement(name="relationship")
	public List<RelationshipDTO> getSourceRelationships() {
		return sourceRelationships;
	}
	public void setDrsObject(DRSObjectDeliverySvcDTO drsObject) {
		this.drsObject = drsObject;
	}
	public void setRightsInfos(List<RightsInfoDTO> rightsInfos) {
		this.rightsInfos = rightsInfos;
	}
	public void setSourceRelationships(List<RelationshipDTO> sourceRelationships) {
		this.sourceRelationships = sourceRelationships;
	}
}
