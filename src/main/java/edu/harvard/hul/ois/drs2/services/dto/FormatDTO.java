/*
 * Describes a file format as XML element format: an id, a name, a version and a MIME type, bound
 * field by field. Name and version are separate strings, so two versions of one format are held as
 * two instances.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A file format, e.g. as a format identification names it.
 */
@XmlRootElement(name = "format")
@XmlAccessorType(XmlAccessType.FIELD)
public class FormatDTO implements DTO {

	private Long id;
	private String name;
	private String version;
	private String mimeType;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
