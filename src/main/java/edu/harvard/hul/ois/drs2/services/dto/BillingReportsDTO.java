/*
 * Wraps a list of BillingReportDTO objects under a billingReports root. Each one is written as a
 * billingReport element through the annotated getter, since access type NONE binds nothing else.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "billingReports")
@XmlAccessorType(XmlAccessType.NONE)
public class BillingReportsDTO implements DTO
{
	private List<BillingReportDTO> billingReports;

	/* Constructors
	 */
	public BillingReportsDTO() { }

	/**
	 * Keeps the given list itself; it is neither copied nor checked for null.
	 */
	public BillingReportsDTO(List<BillingReportDTO> billingReports) { this.billingReports = billingReports; }
	
	/* Getters
	 */
	@XmlElements({
		@XmlElement(name="billingReport", type=BillingReportDTO.class),
	})
	public List<BillingReportDTO> getBillingReports()				{	return billingReports;	}
	

	public void setBillingReports(List<BillingReportDTO> billingReports) { this.billingReports = billingReports; }
}
