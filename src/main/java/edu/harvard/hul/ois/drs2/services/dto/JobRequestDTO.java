/*
 * Records one job request, with its type, its timing, its outcome, the agent that made it and the
 * path of its results file, as the XML root jobRequest. FIELD access writes each field as a child
 * element named after it, and the accessors add no logic.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Job request information
 *
 */
@XmlRootElement(name = "jobRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class JobRequestDTO implements DTO {

	/**
	 * Dates are written in xs:dateTime form; a null completionTime is left out of the XML, as is
	 * any other null field.
	 */
	private Date completionTime;
	/**
	 * By default JAXB writes an enum field as the name of its constant.
	 */
	private Constants.JobRequestOutcome outcome;
	private String requestId;
	private Date requestTime;
	private Constants.JobRequestType requestType;
	private String resultsFilePath;
	/**
	 * Nested as a full TermDTO element rather than as a plain string.
	 */
	private TermDTO userAgent;
	
	public Date getCompletionTime() {
		return completionTime;
	}
	
	public Constants.JobRequestOutcome getOutcome() {
		return outcome;
	}
	
	public String getRequestId() {
		return requestId;
	}
	public Date getRequestTime() {
		return requestTime;
	}
	
	public Constants.JobRequestType getRequestType() {
		return requestType;
	}
	
	public String getResultsFilePath() {
		return resultsFilePath;
	}
	
	public TermDTO getUserAgent() {
		return userAgent;
	}
	
	public void setCompletionTime(Date completionTime) {
		this.completionTime = completionTime;
	}
	public void setOutcome(Constants.JobRequestOutcome outcome) {
		this.outcome = outcome;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}
	public void setRequestType(Constants.JobRequestType requestType) {
		this.requestType = requestType;
	}
	public void setResultsFilePath(String resultsFilePath) {
		this.resultsFilePath = resultsFilePath;
	}
	public void setUserAgent(TermDTO userAgent) {
		this.userAgent = userAgent;
	}
	
}
