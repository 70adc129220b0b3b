/*
 * Pairs an admin flag term with a status, a note, and creation and modification dates, written
 * from its fields into a bitstreamAdminFlag element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "bitstreamAdminFlag")
@XmlAccessorType(XmlAccessType.FIELD)
public class BitstreamAdminFlagDTO implements DTO
{
	private Long id;
	/**
	 * Held as a full TermDTO, so the flag's term is nested in the XML rather than referenced by
	 * id.
	 */
	private TermDTO adminFlag;
	/**
	 * Free text: no set of allowed values is enforced here.
	 */
	private String status;
	private Date createDate;
	private Date modDate;
	private String note;
	
	/* Constructors
	 */
	public BitstreamAdminFlagDTO() {}

	/* Getters
	 */
	public TermDTO getAdminFlag(){return adminFlag;}
	public Date getCreateDate(){return createDate;}
	public Long getId(){return id;}
	public Date getModDate(){return modDate;}
	public String getNote(){return note;}	
	public String getStatus(){return status;}

	
	/* Setters
	 */
	public void setAdminFlag(TermDTO adminFlag){this.adminFlag=adminFlag;}
	public void setCreateDate(Date createDate){this.createDate=createDate;}
	public void setId(Long id){this.id=id;}
	public void setModDate(Date modDate){this.modDate=modDate;}
	public void setNote(String note){this.note=note;}
	public void setStatus(String status){this.status=status;}

}
