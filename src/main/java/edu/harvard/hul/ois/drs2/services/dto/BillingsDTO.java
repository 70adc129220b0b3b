/*
 * Wraps a list of billings under a billings root, so that either a BillingDTO or a BillingDTOExt
 * in the list is written as a billing element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.BillingDTOExt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "billings")
@XmlAccessorType(XmlAccessType.NONE)
public class BillingsDTO implements DTO
{
	private List<BillingDTO> billings;

	public BillingsDTO() { }

	public BillingsDTO(List<BillingDTO> billings)
	{
		this.billings = billings;
	}
	
	/* Getters
	 */
	@XmlElements({
		// Both mappings share the element name billing, so the runtime class of each entry picks
		// which mapping JAXB applies when writing.
		@XmlElement(name="billing", type=BillingDTO.class),
		@XmlElement(name="billing", type=BillingDTOExt.class)
	})
	public List<BillingDTO> getBillings()				{	return billings;	}
	

	public void setBillings(List<BillingDTO> billings)
	{
		this.billings = billings;
	}
}
