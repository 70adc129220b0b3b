/*
 * Carries one content model's id, code and two status strings as a contentModel XML element. FIELD
 * access makes JAXB bind the four private fields directly, so any new field also becomes an
 * element unless it is marked @XmlTransient. The accessors store and return values with no checks.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="contentModel")
@XmlAccessorType(XmlAccessType.FIELD)
public class ContentModelDTO implements DTO
{
	private Integer id;
	private String code;

	private String completionStatus;
	
	private String ingestStatus;

	
	public Integer getId()
	{
		return id;
	}

	public String getCode() {
		return code;
	}
	
	public String getCompletionStatus()
	{
		return completionStatus;
	}
	
	public String getIngestStatus()
	{
		return ingestStatus;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setCompletionStatus(String completionStatus)
	{
		this.completionStatus = completionStatus;
	}
	public void setIngestStatus(String ingestStatus)
	{
		this.ingestStatus = ingestStatus;
	}
}
