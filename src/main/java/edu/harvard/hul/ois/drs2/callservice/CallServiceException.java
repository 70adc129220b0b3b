package edu.harvard.hul.ois.drs2.callservice;

import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;

/**
 * An exception class for use with the ingest and service access code.
 *
 */
public class CallServiceException extends Exception {
	
	public static enum ServiceErrorCode {
		 DATA_ERROR,	// problem with data being submitted
		 HTTP_ERROR,	// communication status code error
		 BAD_ARGUMENT,	// bad data given to service
		 FILE_ACCESS_PROBLEM,	// unable to read/write file
		 SERVICE_REPORTED_ERROR,	// error reported by service itself
		 VALIDATION_EXCEPTION,
		 NOT_FOUND,	// requested object not found
		 INTERNAL_ERROR // something else went wrong
	}
	
	private ServiceErrorCode errorCode;
	private ReturnCode drsReturn;
	private String drsMessage;
	
	private CallServiceException(Exception e) {
		super(e);
	}
	
	public CallServiceException(String msg,ServiceErrorCode errCode) {
		super(msg);
		errorCode = errCode;
	}
	
	/**
	 * Constructor from a DRS response DTO containing a non-successful status
	 * code.
	 * @param resp
	 */
	public CallServiceException(DRSResponseDTO resp) {
		drsReturn = resp.getReturnCode();
		switch (drsReturn) {
		case ERROR:
			errorCode = ServiceErrorCode.SERVICE_REPORTED_ERROR;
			break;
		// More cases to consider as additions are made to list in
		// DRSResponseDTO.
		default:
			break;
		}
		drsMessage = resp.getMessage();
	}

	public CallServiceException(String msg, Exception e, ServiceErrorCode errCode) {
		super(msg, e);
		this.errorCode = errCode;
	}
	
	public CallServiceException(Exception e, ServiceErrorCode errCode) {
		super(e);
		this.errorCode = errCode;
	}
	
	public ServiceErrorCode getErrorCode() {
		return errorCode;
	}
	
	public ReturnCode getDrsReturn() {
		return drsReturn;
	}
	
	public String getDrsMessage() {
		return drsMessage;
	}
	
	/**
	 * Return a text version of the error code if the message doesn't seem
	 * usable.
	 * @return
	 */
	public String getErrorCodeText() {
		if ((errorCode == null))
			return "Unknown error";
		
		switch (errorCode) {
		case DATA_ERROR:
			return "Problem in submitted data";
		case HTTP_ERROR:
			return "HTTP error";
		case BAD_ARGUMENT:
			return "Bad data given to DRS service";
		case FILE_ACCESS_PROBLEM:
			return "File access problem";
		case SERVICE_REPORTED_ERROR:
			if ((drsReturn == ReturnCode.ERROR) || (drsReturn == null))
				return "Error reported by DRS service";
			else
				return "Error reported by DRS service: " +
						ServiceResponse.serviceReturnCodeToText(drsReturn);
		case VALIDATION_EXCEPTION:
			return "Validation exception";
		case NOT_FOUND:
			return "Object not found";
		case INTERNAL_ERROR:
			return "Internal error";			
		default:
			return "Unknown error";
		}
	}
}
