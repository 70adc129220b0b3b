/*
 * Object record for delivery responses under drsObjectDeliverySvc, holding its owner in the
 * OwnerDeliverySvcDTO form.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsObjectDeliverySvc")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSObjectDeliverySvcDTO extends DRSObjectDTO 
{
	private OwnerDeliverySvcDTO owner;

	/**
	 * A covariant override: it returns OwnerDeliverySvcDTO, a subtype of OwnerDTO, and renames the
	 * element to ownerDeliverySvc.
	 */
	@Override
	@XmlElement(name="ownerDeliverySvc")
	public OwnerDeliverySvcDTO getOwner() {
		return owner;
	}

	public void setOwner(OwnerDeliverySvcDTO owner) {
		this.owner = owner;
	}
}
