/*
 * Describes one relationship between two DRS content items for JAXB output, carrying its id, type
 * and subtype plus the full source and target content. Source and target are typed as
 * DRSContentDTO, and the element name written for each is picked from its runtime class, file flex
 * or object flex. That name also tells unmarshalling which class to build.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext.flex;

import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelationshipDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name="relationshipFlex")
public class RelationshipFlexDTO extends RelationshipDTO{

    private Long id;
    private String relSubType;
    private String relType;
    private DRSContentDTO source;
    private DRSContentDTO target;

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
     * A DRSObjectFlexDTO source is written as sourceObjectFlex and a DRSFileFlexDTO as
     * sourceFileFlex, and reading either element reverses this mapping.
     */
    @XmlElements({
        @XmlElement(name="sourceFileFlex", type=DRSFileFlexDTO.class),
        @XmlElement(name="sourceObjectFlex", type=DRSObjectFlexDTO.class)
    })
    public DRSContentDTO getSource() {
		return source;
	}

    @XmlElements({
        @XmlElement(name="targetFileFlex", type=DRSFileFlexDTO.class),
        @XmlElement(name="targetObjectFlex", type=DRSObjectFlexDTO.class)
    })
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
