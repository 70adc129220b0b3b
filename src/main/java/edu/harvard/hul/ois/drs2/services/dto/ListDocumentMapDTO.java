/*
 * Adds a documentObject child, a nested DRSObjectDTO, to the mapping fields inherited from
 * ListMapDTO under the root listDocumentMap; JAXB writes the inherited fields before this one.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * document mapping information
 *
 */
@XmlRootElement(name = "listDocumentMap")
@XmlAccessorType(XmlAccessType.FIELD)

public class ListDocumentMapDTO extends ListMapDTO {
	
	private DRSObjectDTO documentObject;

	public DRSObjectDTO getDocumentObject() {
		return documentObject;
	}

	public void setDocumentObject(DRSObjectDTO documentObject) {
		this.documentObject = documentObject;
	}

}
