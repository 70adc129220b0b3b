/*
 * Holds one billing code's details as a JAXB value object written from its fields into a billing
 * element. These include its GL code, flag, start and stop dates, full name, file totals and
 * owning OwnerDTO. The owner is nested in full, so it is written inline under the billing element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "billing")
@XmlAccessorType(XmlAccessType.FIELD)
public class BillingDTO implements DTO
{
	private Integer id;
	private String code;
	private String underlyingGlCode;
	/**
	 * Under field access the XML element takes this field's name, isLdiProject, whatever the
	 * accessor methods are called.
	 */
	private Boolean isLdiProject;
	private Date startDate;
	private Date stopDate;
	private String fullName;
	private Long fileSize;
	private Long fileCount;
	private OwnerDTO owner;

	/**
	 * Names six billing attributes. CONTACTS and PROJECT_MANAGERS have no matching field in this
	 * class, so the enum does not map one-to-one onto these fields.
	 */
	public enum BillingField
	{
		UNDERLYING_GL_CODE,
		IS_LDI_PROJECT,
		STOP_DATE,
		FULL_NAME,
		CONTACTS,
		PROJECT_MANAGERS
	}
	
	/* Getters
	 */
	public String getCode(){return code;}
	public Long getFileCount(){return fileCount;}
	public Long getFileSize(){return fileSize;}
	public String getFullName(){return fullName;}
	public Integer getId(){return id;}
	public OwnerDTO getOwner(){return owner;}
	public Date getStartDate(){return startDate;}
	public Date getStopDate(){return stopDate;}
	public String getUnderlyingGlCode(){return underlyingGlCode;}
	/**
	 * Returns the boxed Boolean, which is null when the flag was never set.
	 */
	public Boolean isLdiProject(){return isLdiProject;}

	
	/* Setters
	 */
	public void setCode(String c){code=c;}
	public void setFileCount(Long c){fileCount=c;}	
	public void setFileSize(Long s){fileSize=s;}
	public void setFullName(String n){fullName=n;}
	public void setId(Integer id){this.id=id;}
	public void setLdiProject(Boolean isLdi){isLdiProject=isLdi;}
	public void setOwner(OwnerDTO owner){this.owner = owner;}
	public void setStartDate(Date d){startDate=d;}
	public void setStopDate(Date d){stopDate=d;}
	public void setUnderlyingGlCode(String u){underlyingGlCode=u;}


	
}
