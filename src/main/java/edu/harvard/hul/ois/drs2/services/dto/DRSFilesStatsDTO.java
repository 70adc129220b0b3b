/*
 * Wraps a list of file statistics as the drsFilesStats root element, with each entry written as a
 * drsFileStats child. Only the annotated getter is bound, because access type is NONE.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "drsFilesStats")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSFilesStatsDTO implements DTO
{
	/**
	 * When this list is null, no child elements are written.
	 */
	private List<DRSFileStatsDTO> drsFilesStats;

	@XmlElements (
		{
		 @XmlElement(name = "drsFileStats", type = DRSFileStatsDTO.class) 
		}
	)
	public List<DRSFileStatsDTO> getDrsFilesStats ()
	{
		return drsFilesStats;
	}

	public void setDrsFilesStats (List<DRSFileStatsDTO> drsFilesStats)
	{
		this.drsFilesStats = drsFilesStats;
	}
	
	
	
}
