/*
 * Wraps every review of an item as the root reviews; with NONE access, only the annotated getter
 * is bound.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.ext.ReviewInfoDTOExt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * holder for all item reviews
 *
 */
@XmlRootElement(name = "reviews")
@XmlAccessorType(XmlAccessType.NONE)
public class ReviewsDTO implements DTO {
	private List<ReviewInfoDTO> reviews;

	public ReviewsDTO() {
		super();
	}

	public ReviewsDTO(List<ReviewInfoDTO> reviews) {
		super();
		this.reviews = reviews;
	}

	/**
	 * Both choices share the element name review, so plain entries and ReviewInfoDTOExt entries
	 * alike appear as review children directly under reviews, each carrying the fields its class
	 * binds.
	 */
	@XmlElements(value = { 
			@XmlElement(name = "review", type = ReviewInfoDTOExt.class), 
			@XmlElement(name = "review", type = ReviewInfoDTO.class) 
	})
	public List<ReviewInfoDTO> getReviews() {
		return reviews;
	}

	public void setReviews(List<ReviewInfoDTO> reviews) {
		this.reviews = reviews;
	}
}
