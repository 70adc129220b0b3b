/*
 * Wraps a list of object DTOs as the drsObjects root element, naming each entry by its runtime
 * class.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectViewDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "drsObjects")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSObjectsDTO implements DTO
{
	private List<DRSObjectDTO> drsObjects;

	public DRSObjectsDTO ()
	{
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes the caller makes to that
	 * list show up in the output.
	 */
	public DRSObjectsDTO (List<DRSObjectDTO> drsObjects)
	{
		this.drsObjects = drsObjects;
	}

	/**
	 * A DRSObjectDTOExt entry is written as drsObjectExt, a DRSObjectViewDTO as drsObjectView, and
	 * a plain DRSObjectDTO as drsObject.
	 */
	@XmlElements ({ @XmlElement(name = "drsObject", type = DRSObjectDTO.class),
			@XmlElement(name = "drsObjectExt", type = DRSObjectDTOExt.class),
			@XmlElement(name = "drsObjectView", type = DRSObjectViewDTO.class) })
	public List<DRSObjectDTO> getDRSObjects ()
	{
		return drsObjects;
	}

	public void setDRSObjects (List<DRSObjectDTO> drsObjects)
	{
		this.drsObjects = drsObjects;
	}
}
