/*
 * Carries summary values for one file (identifier, MIME type, status, usage class, size and path)
 * as a JAXB root element named drsFileStats. Access type is FIELD, so JAXB binds the private
 * fields directly and the getters and setters play no part in marshalling.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "drsFileStats")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class DRSFileStatsDTO implements DTO
{
	private Long id;
	private String mimeType;	
	private String status;
	private String usageClass;
	private Long fileSize;
	private String filePath;

	/**
	 * No-argument constructor, which JAXB needs in order to create instances when unmarshalling.
	 */
	public DRSFileStatsDTO ()
	{		
	}
	
	/**
	 * Fills all six fields in one call. No argument is checked, so any of them may be null and is
	 * stored as given.
	 */
	public DRSFileStatsDTO (Long id, String mimeType, String status, String usageClass, 
				Long fileSize, String filePath)
	{
		super ();
		this.id = id;
		this.mimeType = mimeType;
		this.status = status;
		this.usageClass = usageClass;
		this.fileSize = fileSize;
		this.filePath = filePath;
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	public Long getFileSize()
	{
		return fileSize;
	}
	public Long getId()
	{
		return id;
	}
	public String getMimeType()
	{
		return mimeType;
	}
	public String getStatus()
	{
		return status;
	}
	public String getUsageClass()
	{
		return usageClass;
	}
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	public void setFileSize(Long fileSize)
	{
		this.fileSize = fileSize;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public void setUsageClass(String usageClass)
	{
		this.usageClass = usageClass;
	}
	
	
}
