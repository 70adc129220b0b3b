/*
 * Builds the drs root response sent to clients: a return code, a message, an optional header and a
 * list of per-item results, marshalled in that order as propOrder fixes. The two-argument
 * constructor sets the code and message. Results are appended through either addResult overload,
 * and both share the lazy creation of the list.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "drs")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder={"returnCode","message","responseHeader","results"})
public class DRSResponseDTO implements DTO
{
	// The outcome is written as the enum constant's name inside the returnCode element.
	public enum ReturnCode
	{
		ERROR,
		FAIL,
		PARTIAL_SUCCESS,
		PASSED,
		RESOURCE_DELETED,
		RESOURCE_NOT_FOUND,
		SUCCESS,
		VALIDATION_EXCEPTION
	}

	@XmlElement
	private String message;
	private ResponseHeaderDTO responseHeader;
	private List<ResponseResultDTO> results;
	@XmlElement (name = "returnCode")
	private ReturnCode returnCode;
	
	public DRSResponseDTO ()
	{		
	}

	public DRSResponseDTO (ReturnCode returnCode, String message)
	{
		super ();
		this.returnCode = returnCode;
		this.message = message;
	}

	// Wraps an id and result text in a new ResponseResultDTO and hands it to the other overload,
	// so the list is created in one place only.
	public void addResult (Long id, String result)
	{
		ResponseResultDTO responseResult = new ResponseResultDTO ();
		responseResult.setId (id);
		responseResult.setResult (result);
		addResult (responseResult);
	}

	public void addResult (ResponseResultDTO result)
	{
		// The list starts out null, so a response with no results writes no results elements; it
		// is created on the first add.
		if (results == null)
			results = new ArrayList<ResponseResultDTO> ();
		
		results.add(result);
	}
	
	public String getMessage ()
	{
		return message;
	}
	
	public ResponseHeaderDTO getResponseHeader ()
	{
		return responseHeader;
	}
	
	public List<ResponseResultDTO> getResults ()
	{
		return results;
	}
	
	public ReturnCode getReturnCode ()
	{
		return returnCode;
	}
	
	public void setMessage (String message)
	{
		this.message = message;
	}
	
	public void setResponseHeader (ResponseHeaderDTO responseHeader)
	{
		this.responseHeader = responseHeader;
	}

	// Replaces the list outright. Later addResult calls append to whatever list is passed here, so
	// that list must support add.
	public void setResults (List<ResponseResultDTO> results)
	{
		this.results = results;
	}

	public void setReturnCode (ReturnCode returnCode)
	{
		this.returnCode = returnCode;
	}

	
}
