/*
 * Describes an outcome by id and text, with a list of detail records, bound as the root outcome.
 * NONE access means only the three annotated getters are bound, and their setters fill them when
 * reading XML.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Outcome information
 *
 */
@XmlRootElement(name = "outcome")
@XmlAccessorType(XmlAccessType.NONE)
public class OutcomeDTO implements DTO {
	
	private Long id;
	private String outcome;
	private List<OutcomeDetailDTO> outcomeDetails;
	
	@XmlElement
	public Long getId() {
		return id;
	}
	
	@XmlElement
	public String getOutcome() {
		return outcome;
	}
	
	/**
	 * Details are nested as outcomeDetail items inside an outcomeDetails wrapper. A null list
	 * omits the wrapper, while an empty list writes it with no items.
	 */
	@XmlElementWrapper(name = "outcomeDetails")
	@XmlElement(name = "outcomeDetail")
	public List<OutcomeDetailDTO> getOutcomeDetails() {
		return outcomeDetails;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}
	
	public void setOutcomeDetails(List<OutcomeDetailDTO> outcomeDetails) {
		this.outcomeDetails = outcomeDetails;
	}
	
}
