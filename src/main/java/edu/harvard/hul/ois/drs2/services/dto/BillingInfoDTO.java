/*
 * Records one billing code's figures for a fiscal year and period: file size, file count, debit
 * and credit amounts, and creation time. It nests the full BillingDTO rather than a billing id, so
 * writing a billingInfo element also writes the billing and, through it, the owner inline.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "billingInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class BillingInfoDTO implements DTO
{
	private Integer id;
	private BillingDTO billing;
	private Integer fiscalYear;
	private String period;
	private Long fileSize;
	private Long fileCount;
	/**
	 * BigDecimal keeps the amounts exact. Debit and credit are held as separate fields rather than
	 * one signed value.
	 */
	private BigDecimal debit;
	private BigDecimal credit;
	private Date createTime;
	
	/* Getters
	 */
	public Integer getId(){return id;}
	public BillingDTO getBilling(){return billing;}
	public Integer getFiscalYear(){return fiscalYear;}
	public String getPeriod(){return period;}	
	public Long getFileSize(){return fileSize;}
	public Long getFileCount(){return fileCount;}
	public BigDecimal getDebit(){return debit;}
	public BigDecimal getCredit(){return credit;}
	public Date getCreateTime(){return createTime;}
	
	/* Setters
	 */
	public void setId(Integer id){this.id=id;}
	public void setBilling(BillingDTO billing){this.billing = billing;}
	public void setFiscalYear(Integer d){fiscalYear=d;}
	public void setPeriod(String p){period=p;}
	public void setFileSize(Long s){fileSize=s;}
	public void setFileCount(Long c){fileCount=c;}	
	public void setDebit(BigDecimal d){debit=d;}
	public void setCredit(BigDecimal c){credit=c;}
	public void setCreateTime(Date c){createTime=c;}

	
}
