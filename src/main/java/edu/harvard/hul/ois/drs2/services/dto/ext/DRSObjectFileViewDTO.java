/*
 * Object record for a file view, written as XML under drsObjectFileView with its billing, content
 * model, MODS text and owner. FIELD access binds the four fields directly as elements named after
 * them, so the getters need no annotations.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsObjectFileView")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSObjectFileViewDTO extends DRSObjectDTO 
{
	private BillingDTO billing;
	private ContentModelDTOExt contentModel;
	/**
	 * A plain string, so it is written as escaped text in the mods element.
	 */
	private String mods;
	private OwnerDTO owner;
	
	public DRSObjectFileViewDTO() 
	{
	}

	public BillingDTO getBilling() {
		return billing;
	}
	public ContentModelDTOExt getContentModel() {
		return contentModel;
	}
	public String getMods() {
		return mods;
	}
	/**
	 * Both accessors are overridden to use this class's owner field, which FIELD access writes as
	 * the owner element; they leave DRSObjectDTO's own owner storage untouched.
	 */
	@Override
	public OwnerDTO getOwner() {
		return owner;
	}
	public void setBilling(BillingDTO billing) {
		this.billing = billing;
	}
	public void setContentModel(ContentModelDTOExt contentModel) {
		this.contentModel = contentModel;
	}
	public void setMods(String mods) {
		this.mods = mods;
	}
	@Override
	public void setOwner(OwnerDTO owner) {
		this.owner = owner;
	}
}
