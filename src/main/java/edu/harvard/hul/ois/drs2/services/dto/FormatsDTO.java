/*
 * Wraps a list of document formats as the XML root formats, binding only the annotated getter.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * list of document formats
 *
 */
@XmlRootElement(name = "formats")
@XmlAccessorType(XmlAccessType.NONE)
public class FormatsDTO implements DTO {
	private List<FormatDTO> formats;

	public FormatsDTO() {
		super();
	}

	public FormatsDTO(List<FormatDTO> formats) {
		super();
		this.formats = formats;
	}

	/**
	 * With a single choice listed, every entry is written as a format element directly under
	 * formats, with no wrapper; a null list yields an empty formats root.
	 */
	@XmlElements(value = { @XmlElement(name = "format", type = FormatDTO.class) })
	public List<FormatDTO> getFormats() {
		return formats;
	}

	public void setFormats(List<FormatDTO> formats) {
		this.formats = formats;
	}

}
