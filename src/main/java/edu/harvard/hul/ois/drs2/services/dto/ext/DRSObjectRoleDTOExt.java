/*
 * Pairs an object-role record with the object it applies to, written as XML under drsObjectRole.
 * FIELD access binds the drsObject field as an element of that name, which is left out while it is
 * null.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectRoleDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsObjectRole")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSObjectRoleDTOExt extends DRSObjectRoleDTO 
{
	private DRSObjectDTO drsObject;

	public DRSObjectRoleDTOExt() 
	{
	}

	public DRSObjectDTO getDrsObject() {
		return drsObject;
	}

	public void setDrsObject(DRSObjectDTO drsObject) {
		this.drsObject = drsObject;
	}
}
