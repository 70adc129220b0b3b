/*
 * Holds one review's id, note and date, bound as the root review, with each field written as an
 * element and the date in xs:dateTime form.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * information about a review
 *
 */
@XmlRootElement(name = "review")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReviewInfoDTO implements DTO {
	private Long id;
	private String note;
	private Date reviewDate;

	public Long getId() {
		return id;
	}

	public String getNote() {
		return note;
	}

	public Date getReviewDate() {
		return reviewDate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setReviewDate(Date reviewDate) {
		this.reviewDate = reviewDate;
	}
}
