package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The editable view of a DRS object: the object's fields and those of its billing, MODS and
 * structure map that an update may change (see DRSObjectDTO.DRSObjectField).
 */
@XmlRootElement(name="drsObjectView")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSObjectViewDTO extends DRSObjectDTO
{
	private BillingDTO billing;
	private String mods;
	private String structureMap;

	public DRSObjectViewDTO()
	{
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

	@XmlElement
	public BillingDTO getBilling() {
		return billing;
	}

	@XmlElement
	public String getMods() {
		return mods;
	}

	@XmlElement
	public String getStructureMap() {
		return structureMap;
	}

	public void setBilling(BillingDTO billing) {
		this.billing = billing;
	}

	public void setMods(String mods) {
		this.mods = mods;
	}

	public void setStructureMap(String structureMap) {
		this.structureMap = structureMap;
	}
}
