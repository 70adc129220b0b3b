/*
 * Joins an object's update-status record with the object itself, for XML under
 * drsObjectUpdateStatus. FIELD access writes the drsObject field as an element of that name, and
 * the getter and setter only return and store that reference.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectUpdateStatusDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsObjectUpdateStatus")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSObjectUpdateStatusDTOExt extends DRSObjectUpdateStatusDTO 
{
	private DRSObjectDTO drsObject;

	public DRSObjectUpdateStatusDTOExt() 
	{
	}

	public DRSObjectDTO getDrsObject() {
		return drsObject;
	}

	public void setDrsObject(DRSObjectDTO drsObject) {
		this.drsObject = drsObject;
	}

}
