/*
 * Describes a loader queue as the loaderqueue root element: an active flag, a list of directory
 * paths and a list of batch directories. Access type is NONE, so only the three annotated getters
 * are bound.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "loaderqueue")
@XmlAccessorType(XmlAccessType.NONE)
public class DropDirectoryDTO implements DTO
{
	private List<String> dirPaths;
	private List<BatchDirectoryDTO> batches;
	private boolean active;

	/**
	 * Because active is a primitive boolean, it is always written, and it is written as false when
	 * it was never set.
	 */
	@XmlElement(name = "active")
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Each path is written as a dirPath child inside a dirPaths wrapper; a null list leaves the
	 * wrapper out.
	 */
	@XmlElementWrapper(name = "dirPaths")
	@XmlElement(name = "dirPath")
	public List<String> getDirPath() {
		return dirPaths;
	}

	public void setDirPath(List<String> dp) {
		this.dirPaths = dp;
	}

	@XmlElementWrapper(name = "batches")
	@XmlElement(name = "batch")
	public List<BatchDirectoryDTO> getBatches() {
		return batches;
	}

	public void setBatches(List<BatchDirectoryDTO> sb) {
		this.batches = sb;
	}
}
