/*
 * Wraps a list of file DTOs as the drsFiles root element. Access type is NONE, so only the
 * annotated getter is bound, and each list entry is written under an element name chosen by its
 * runtime class.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDeliverySvcDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.flex.DRSFileFlexDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "drsFiles")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSFilesDTO implements DTO
{
	private List<DRSFileDTO> drsFiles;

	/**
	 * Maps each class to its own element name: a DRSFileDTOExt entry becomes drsFileExt, a
	 * DRSFileFlexDTO becomes drsFileFlex, and a plain DRSFileDTO becomes drsFile.
	 */
	@XmlElements(
		{ 
		  @XmlElement(name = "drsFile", type = DRSFileDTO.class), 
		  @XmlElement(name = "drsFileExt", type = DRSFileDTOExt.class), 
		  @XmlElement(name = "drsFileFlex", type = DRSFileFlexDTO.class), 
		  @XmlElement(name = "drsFileDeliverySvc", type = DRSFileDeliverySvcDTO.class), 
		}
	)	
	public List<DRSFileDTO> getDrsFiles ()
	{
		return drsFiles;
	}

	public void setDrsFiles (List<DRSFileDTO> drsFiles)
	{
		this.drsFiles = drsFiles;
	}
	
	
}
