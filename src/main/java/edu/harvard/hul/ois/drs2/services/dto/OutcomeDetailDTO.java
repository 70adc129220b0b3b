/*
 * Pairs a note and an id with a BatchDTO and an EASEventDTO, bound as the root outcomeDetail with
 * every field as an element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * more outcome information
 *
 */
@XmlRootElement(name = "outcomeDetail")
@XmlAccessorType(XmlAccessType.FIELD)
public class OutcomeDetailDTO implements DTO {


	private Long id;
	private String note;
	/**
	 * batch and easEvent each nest a whole DTO element; either one left null is omitted from the
	 * XML.
	 */
	private BatchDTO batch;
	private EASEventDTO easEvent;

	public BatchDTO getBatch() {
		return batch;
	}

	public EASEventDTO getEasEvent() {
		return easEvent;
	}

	public Long getId() {
		return id;
	}

	public String getNote() {
		return note;
	}

	public void setBatch(BatchDTO batch) {
		this.batch = batch;
	}

	public void setEasEvent(EASEventDTO easEvent) {
		this.easEvent = easEvent;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
