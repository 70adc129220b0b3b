/*
 * Wraps a list of BillingInfoDTO records so they can be written under a single billingInfos root,
 * with each item as a billingInfo element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "billingInfos")
@XmlAccessorType(XmlAccessType.NONE)
public class BillingInfosDTO implements DTO
{
	private List<BillingInfoDTO> billingInfos;

	/* Constructors
	 */
	public BillingInfosDTO() { }

	/**
	 * Stores the given list itself, not a copy, so later changes to the caller's list show here;
	 * null is accepted.
	 */
	public BillingInfosDTO(List<BillingInfoDTO> billingInfo)
	{
		this.billingInfos = billingInfo;
	}
	
	/* Getters
	 */
	@XmlElements({
		// With access type NONE, this getter annotation alone binds the list, and a null list
		// writes no billingInfo elements.
		@XmlElement(name="billingInfo", type=BillingInfoDTO.class),
	})
	public List<BillingInfoDTO> getBillingInfo()				{	return billingInfos;	}
	

	public void setBillingInfo(List<BillingInfoDTO> billingInfos)
	{
		this.billingInfos = billingInfos;
	}
}
