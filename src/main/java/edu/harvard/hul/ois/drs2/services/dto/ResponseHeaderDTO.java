/*
 * Reports a server call's return code, start time, duration and counts of successes and errors as
 * the root responseHeader, with propOrder fixing that element order.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Server response header information
 *
 */
@XmlRootElement(name = "responseHeader")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { 
        "returnCode", 
        "executionStartTime", 
        "executionDurationMs", 
        "numSuccess", 
        "numErrors" })
public class ResponseHeaderDTO implements DTO {
	
	// The primitive counters and the duration default to 0 and are always written, unlike null
	// object fields.
	private long executionDurationMs;
	private String executionStartTime;
	private int numErrors;
	private int numSuccess;
	private DRSResponseDTO.ReturnCode returnCode;

	public long getExecutionDurationMs() {
		return executionDurationMs;
	}

	public String getExecutionStartTime() {
		return executionStartTime;
	}

	public int getNumErrors() {
		return numErrors;
	}

	public int getNumSuccess() {
		return numSuccess;
	}

	public DRSResponseDTO.ReturnCode getReturnCode() {
		return returnCode;
	}

	public void setExecutionDurationMs(long executionDurationMs) {
		this.executionDurationMs = executionDurationMs;
	}

	// Stores text rather than the Date, so the XML carries the formatted string: a four-digit
	// year, month and day, then hours, minutes, seconds and three-digit milliseconds, in the
	// default time zone. A new formatter is built on each call.
	public void setExecutionStartTime(Date date) {
        SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        formatter.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
        this.executionStartTime = formatter.format(date);
	}

	public void setNumErrors(int numErrors) {
		this.numErrors = numErrors;
	}

	public void setNumSuccess(int numSuccess) {
		this.numSuccess = numSuccess;
	}

	public void setReturnCode(DRSResponseDTO.ReturnCode returnCode) {
		this.returnCode = returnCode;
	}
}
