/*
 * Carries one EAS event record as the easEvent root element. It holds its own id, an item id,
 * message values (content type and id, message id, subject, from, to, cc and bcc), an origination
 * date, the supplied file name and directory, and an event type and event id. Field access makes
 * JAXB bind the private fields directly, so element names follow the field names rather than the
 * accessors.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "easEvent")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class EASEventDTO implements DTO
{
	/**
	 * id and easEventId are separate values, and nothing in this class ties one to the other.
	 */
	private Long id;
	private Long easItemId;
	private String contentType;
	private String messageId;
	private String contentId;
	private String subjectLine;
	/**
	 * JAXB's default mapping writes java.util.Date as an xsd:dateTime value; a null date leaves
	 * the element out.
	 */
	private Date originationDate;
	private String fromField;
	private String toField;
	private String ccField;
	private String bccField;
	private String suppliedFilename;
	private String suppliedDirectory;
	private String easEventType;
	private Long easEventId;

	public String getBccField ()
	{
		return bccField;
	}
	public String getCcField ()
	{
		return ccField;
	}
	public String getContentId ()
	{
		return contentId;
	}
	public String getContentType ()
	{
		return contentType;
	}
	public Long getEasEventId ()
	{
		return easEventId;
	}
	public String getEasEventType ()
	{
		return easEventType;
	}
	public Long getEasItemId ()
	{
		return easItemId;
	}
	public String getFromField ()
	{
		return fromField;
	}
	public Long getId ()
	{
		return id;
	}
	public String getMessageId ()
	{
		return messageId;
	}
	/**
	 * Returns the stored Date object itself, so a caller who modifies it also changes this DTO.
	 */
	public Date getOriginationDate ()
	{
		return originationDate;
	}
	public String getSubjectLine ()
	{
		return subjectLine;
	}
	public String getSuppliedDirectory ()
	{
		return suppliedDirectory;
	}
	public String getSuppliedFilename ()
	{
		return suppliedFilename;
	}
	public String getToField ()
	{
		return toField;
	}
	public void setBccField (String bccField)
	{
		this.bccField = bccField;
	}
	public void setCcField (String ccField)
	{
		this.ccField = ccField;
	}
	public void setContentId (String contentId)
	{
		this.contentId = contentId;
	}
	public void setContentType (String contentType)
	{
		this.contentType = contentType;
	}
	public void setEasEventId (Long easEventId)
	{
		this.easEventId = easEventId;
	}
	public void setEasEventType (String easEventType)
	{
		this.easEventType = easEventType;
	}
	public void setEasItemId (Long easItemId)
	{
		this.easItemId = easItemId;
	}
	public void setFromField (String fromField)
	{
		this.fromField = fromField;
	}
	public void setId (Long id)
	{
		this.id = id;
	}
	public void setMessageId (String messageId)
	{
		this.messageId = messageId;
	}
	/**
	 * Stores the caller's Date object rather than a copy.
	 */
	public void setOriginationDate (Date originationDate)
	{
		this.originationDate = originationDate;
	}
	public void setSubjectLine (String subjectLine)
	{
		this.subjectLine = subjectLine;
	}
	public void setSuppliedDirectory (String suppliedDirectory)
	{
		this.suppliedDirectory = suppliedDirectory;
	}
	public void setSuppliedFilename (String suppliedFilename)
	{
		this.suppliedFilename = suppliedFilename;
	}
	public void setToField (String toField)
	{
		this.toField = toField;
	}
}
