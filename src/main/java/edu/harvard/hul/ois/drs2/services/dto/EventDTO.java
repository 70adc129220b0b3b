/*
 * Records one event (its id, type, date and detail text) as the event root element, with the
 * fields bound directly through field access.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "event")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class EventDTO implements DTO
{
	private Long id;
	private String eventType;
	/**
	 * Written as xsd:dateTime by JAXB's default Date mapping; a null date leaves the element out.
	 */
	private Date eventDate;
	private String detail;

	public String getDetail ()
	{
		return detail;
	}

	public Date getEventDate ()
	{
		return eventDate;
	}

	public String getEventType ()
	{
		return eventType;
	}

	public Long getId ()
	{
		return id;
	}

	public void setDetail (String detail)
	{
		this.detail = detail;
	}

	public void setEventDate (Date eventDate)
	{
		this.eventDate = eventDate;
	}

	public void setEventType (String eventType)
	{
		this.eventType = eventType;
	}

	public void setId (Long id)
	{
		this.id = id;
	}
}
