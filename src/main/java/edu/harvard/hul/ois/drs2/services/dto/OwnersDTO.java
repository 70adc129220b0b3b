/*
 * Wraps a list of owners as XML root element owners.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.OwnerDTOExt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With access type NONE only the annotated getter is mapped, so the owners field is not bound a
 * second time.
 */
@XmlRootElement(name = "owners")
@XmlAccessorType(XmlAccessType.NONE)
public class OwnersDTO implements DTO
{
	private List<OwnerDTO> owners;

	public OwnersDTO() { }

	public OwnersDTO(List<OwnerDTO> owners)
	{
		this.owners = owners;
	}

	/**
	 * The element name follows the entry's class: ownerExt for OwnerDTOExt entries, owner for
	 * plain OwnerDTO ones.
	 */
	@XmlElements({
		@XmlElement(name="owner", type=OwnerDTO.class),
		@XmlElement(name="ownerExt", type=OwnerDTOExt.class)
	})
	public List<OwnerDTO> getOwners()				{	return owners;	}

	public void setOwners(List<OwnerDTO> owners)
	{
		this.owners = owners;
	}
}
