/*
 * Holds the update flags of one object as the drsObjectUpdateStatus root element:
 * descriptorNeedsUpdate, indexNeedsUpdate, inProcess and concurrentUpdate, plus the processing
 * host name. Field access means JAXB marshals the private fields directly.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "drsObjectUpdateStatus")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class DRSObjectUpdateStatusDTO implements DTO
{
	private Long id;
	private Boolean descriptorNeedsUpdate;
	private Boolean indexNeedsUpdate;
	private Boolean inProcess;
	private String processingHost;
	private Boolean concurrentUpdate;

	public Long getId ()
	{
		return id;
	}
	public String getProcessingHost ()
	{
		return processingHost;
	}
	/**
	 * The Boolean getters use the is prefix and return the boxed value, which is null when it was
	 * never set. Unboxing that result into a primitive boolean throws a NullPointerException.
	 */
	public Boolean isConcurrentUpdate ()
	{
		return concurrentUpdate;
	}
	public Boolean isDescriptorNeedsUpdate ()
	{
		return descriptorNeedsUpdate;
	}
	public Boolean isIndexNeedsUpdate ()
	{
		return indexNeedsUpdate;
	}
	public Boolean isInProcess ()
	{
		return inProcess;
	}
	public void setConcurrentUpdate (Boolean concurrentUpdate)
	{
		this.concurrentUpdate = concurrentUpdate;
	}	
	public void setDescriptorNeedsUpdate (Boolean descriptorNeedsUpdate)
	{
		this.descriptorNeedsUpdate = descriptorNeedsUpdate;
	}

	public void setId (Long id)
	{
		this.id = id;
	}
	public void setIndexNeedsUpdate (Boolean indexNeedsUpdate)
	{
		this.indexNeedsUpdate = indexNeedsUpdate;
	}
	public void setInProcess (Boolean inProcess)
	{
		this.inProcess = inProcess;
	}
	public void setProcessingHost (String processingHost)
	{
		this.processingHost = processingHost;
	}
}
