/*
 * Describes one billing report: its fiscal year and period, name and title, created and emailed
 * times, two Boolean flags, and the BillingInfoDTO rows it lists. With access type NONE only the
 * annotated getters are bound. The rows are nested under a billingInfos wrapper element, one
 * billingInfo element each.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "billingReport")
@XmlAccessorType(XmlAccessType.NONE)
public class BillingReportDTO implements DTO
{
	private Integer id;
	private Integer fiscalYear;
	private String period;
	private String reportName;
	private String reportTitle;
	private Date createTime;
	private Date emailTime;
	/**
	 * Boxed Boolean, so each flag may be null as well as true or false, and a null flag is left
	 * out of the XML.
	 */
	private Boolean allCodes;
	private Boolean allOwnerBillingCodes;
	private List<BillingInfoDTO> billingInfos;

	@XmlElement
	public Boolean getAllCodes(){return allCodes;}
	@XmlElement
	public Boolean getAllOwnerBillingCodes(){return allOwnerBillingCodes;}
	/**
	 * The wrapper puts the rows inside one billingInfos element instead of repeating billingInfo
	 * directly under billingReport. Removing it changes the document's shape.
	 */
	@XmlElementWrapper(name = "billingInfos")
	@XmlElement(name="billingInfo")
	public List<BillingInfoDTO> getBillingInfos(){return billingInfos;}
	@XmlElement
	public Date getCreateTime(){return createTime;}
	@XmlElement
	public Date getEmailTime(){return emailTime;}
	@XmlElement
	public Integer getFiscalYear(){return fiscalYear;}
	@XmlElement
	public Integer getId(){return id;}
	@XmlElement
	public String getPeriod(){return period;}
	@XmlElement
	public String getReportName(){return reportName;}
	@XmlElement
	public String getReportTitle(){return reportTitle;}
	
	/**
	 * The setters carry no annotations. The getter annotations decide the binding, and JAXB pairs
	 * those properties with these setters when reading XML.
	 */
	public void setAllCodes(Boolean allCodes){this.allCodes=allCodes;}
	public void setAllOwnerBillingCodes(Boolean allOwnerBillingCodes){this.allOwnerBillingCodes=allOwnerBillingCodes;}
	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setBillingInfos(List<BillingInfoDTO> billingInfos){this.billingInfos=billingInfos;}
	public void setCreateTime(Date createTime){this.createTime=createTime;}
	public void setEmailTime(Date emailTime){this.emailTime=emailTime;}
	public void setFiscalYear(Integer fiscalYear){this.fiscalYear=fiscalYear;}
	public void setId(Integer id){this.id=id;}
	public void setPeriod(String period){this.period=period;}
	public void setReportName(String reportName){this.reportName=reportName;}
	public void setReportTitle(String reportTitle){this.reportTitle=reportTitle;}
}
