/*
 * Wraps a list of events as the XML root events; with NONE access, only the annotated getter is
 * bound.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.EventDTOExt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The DRS event elements
 *
 */
@XmlRootElement(name = "events")
@XmlAccessorType(XmlAccessType.NONE)
public class EventsDTO {

	private List<EventDTO> events;

	public EventsDTO() {
		super();
	}

	public EventsDTO(List<EventDTO> events) {
		super();
		// Keeps the caller's list reference itself, so later changes to that list show up here.
		this.events = events;
	}

	/**
	 * The element name follows each entry's class: EventDTOExt entries become eventExt, and plain
	 * EventDTO entries become event.
	 */
	@XmlElements(value = { 
			@XmlElement(name = "event", type = EventDTO.class),
			@XmlElement(name = "eventExt", type = EventDTOExt.class)
		})
	public List<EventDTO> getEvents() {
		return events;
	}

	public void setEvents(List<EventDTO> events) {
		this.events = events;
	}
}
