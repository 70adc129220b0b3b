/*
 * Pairs an id with a process name as XML element drsFileProcessing. The process is a free string
 * that nothing here checks against the allowed values, so a caller must pass a valid one.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A process a DRS file went through, one of Constants.FileProcess.
 */
@XmlRootElement(name = "drsFileProcessing")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSFileProcessingDTO implements DTO {

	private Long id;
	private String process;

	public Long getId() {
		return id;
	}

	public String getProcess() {
		return process;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setProcess(String process) {
		this.process = process;
	}
}
