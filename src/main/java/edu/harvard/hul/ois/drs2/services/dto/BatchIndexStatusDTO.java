/*
 * Reports, for one id, whether processing is in progress and which host is handling it, written
 * from its fields into a batchIndexStatus element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "batchIndexStatus")
@XmlAccessorType(XmlAccessType.FIELD)
public class BatchIndexStatusDTO implements DTO
{
	private Long id;
	/**
	 * Boxed Boolean, so it has three states: true, false, or null when never set.
	 */
	private Boolean inProcess;
	private String processingHost;
		
	/* Constructors
	 */
	public BatchIndexStatusDTO() {}

	/* Getters
	 */
	public Long getId(){return id;}
	public Boolean getInProcess(){return inProcess;}
	public String getProcessingHost(){return processingHost;}
	

	/* Setters
	 */
	public void setId(Long id){this.id=id;}
	public void setInProcess(Boolean p){inProcess=p;}
	public void setProcessingHost(String p){processingHost=p;}
}
