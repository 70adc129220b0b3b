/*
 * Holds the document mappings on either side of a position, bound as the root previousNext, with
 * next and previous as nested ListDocumentMapDTO elements.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Holder for previous and next document mappings
 *
 */
@XmlRootElement(name = "previousNext")
@XmlAccessorType(XmlAccessType.FIELD)

public class PreviousNextDTO implements DTO {
	/**
	 * Either field may be null, and JAXB then leaves that element out.
	 */
	private ListDocumentMapDTO next;
	private ListDocumentMapDTO previous;
	
	public ListDocumentMapDTO getNext() {
		return next;
	}
	
	public ListDocumentMapDTO getPrevious() {
		return previous;
	}
	
	public void setNext(ListDocumentMapDTO next) {
		this.next = next;
	}
	
	public void setPrevious(ListDocumentMapDTO previous) {
		this.previous = previous;
	}
	

}
