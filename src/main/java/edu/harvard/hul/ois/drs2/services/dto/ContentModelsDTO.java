/*
 * Wraps a list of content models as a contentModels element, with one contentModel child per list
 * item. NONE access means only the annotated getter is bound.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.ContentModelDTOExt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="contentModels")
@XmlAccessorType(XmlAccessType.NONE)
public class ContentModelsDTO implements DTO {
	private List<ContentModelDTO> contentModels;

	public ContentModelsDTO()
	{
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show up
	 * here.
	 */
	public ContentModelsDTO(List<ContentModelDTO> contentModels)
	{
		this.contentModels = contentModels;
	}

	/**
	 * Both mappings use the name contentModel, and JAXB chooses one by each item's runtime class,
	 * so ContentModelDTOExt items are written with that class's mapping.
	 */
	@XmlElements({
		@XmlElement(name = "contentModel", type = ContentModelDTO.class),
		@XmlElement(name = "contentModel", type = ContentModelDTOExt.class)
    })
	public List<ContentModelDTO> getContentModels()
	{
		return this.contentModels;
	}

	public void setContentModels(List<ContentModelDTO> contentModels)
	{
		this.contentModels = contentModels;
	}
}
