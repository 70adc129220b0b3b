/*
 * Reports the result for one item in a response (id, URN, return code and result text), bound as
 * the root result with propOrder fixing that element order.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * results information
 *
 */
@XmlRootElement(name = "result")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { 
        "id", 
        "urn", 
        "returnCode", 
        "result" })
public class ResponseResultDTO implements DTO {
	
	private Long id;
	private String urn;
	private String result;
	private DRSResponseDTO.ReturnCode returnCode;
	
	public ResponseResultDTO() {
		super();
	}

	// Sets the id, return code and result only. urn stays null and is left out of the XML unless
	// setUrn is called.
	public ResponseResultDTO(Long id, DRSResponseDTO.ReturnCode returnCode, String result) {
		super();
		this.id = id;
		this.returnCode = returnCode;
		this.result = result;
	}

	public Long getId() {
		return id;
	}

	public String getResult() {
		return result;
	}

	public DRSResponseDTO.ReturnCode getReturnCode() {
		return returnCode;
	}

	public String getUrn() {
		return urn;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setReturnCode(DRSResponseDTO.ReturnCode returnCode) {
		this.returnCode = returnCode;
	}

	public void setUrn(String urn) {
		this.urn = urn;
	}

}
