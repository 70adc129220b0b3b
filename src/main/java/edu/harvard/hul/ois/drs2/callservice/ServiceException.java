/*
 * Exception raised by service calls. It carries a ServiceErrorCode and, when built from a
 * DRSResponseDTO, that response's return code and message. Callers read the code through
 * getErrorCode, or as a short label from getErrorCodeText. getDrsReturn and getDrsMessage return
 * values only for exceptions built by the response constructor.
 */
package edu.harvard.hul.ois.drs2.callservice;

import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;

public class ServiceException extends Exception {
    public enum ServiceErrorCode {DATA_ERROR, HTTP_ERROR, BAD_ARGUMENT, FILE_ACCESS_PROBLEM, 
                                 SERVICE_REPORTED_ERROR, VALIDATION_EXCEPTION, NOT_FOUND, INTERNAL_ERROR}
    private ServiceErrorCode errorCode;
    /**
     * Set only by the response constructor; it stays null for exceptions built from a message or a
     * cause.
     */
    private DRSResponseDTO.ReturnCode drsReturn;
    private String drsMessage;
    
    @SuppressWarnings("unused")
    private ServiceException(Exception e) {
        super(e);
    }
    
    public ServiceException(String msg, ServiceErrorCode errCode) {
        super(msg);
        errorCode = errCode;
    }

    /**
     * No message is passed to super, so getMessage returns null and the response text is kept in
     * drsMessage instead. A null return code makes the switch throw NullPointerException.
     */
    public ServiceException(DRSResponseDTO resp) {
        drsReturn = resp.getReturnCode();
        // Only ERROR maps to SERVICE_REPORTED_ERROR; any other return code leaves errorCode null.
        switch (drsReturn) {
        case ERROR:
            errorCode = ServiceErrorCode.SERVICE_REPORTED_ERROR;
            break;
        default:
            break;
        }
        drsMessage = resp.getMessage();
    }

    public ServiceException(String msg, Exception e, ServiceErrorCode errCode) {
        super(msg, e);
        errorCode = errCode;
    }
    
    public ServiceException(Exception e, ServiceErrorCode errCode) {
        super(e);
        errorCode = errCode;
    }
    
    public ServiceErrorCode getErrorCode() {
        return errorCode;
    }
    
    public DRSResponseDTO.ReturnCode getDrsReturn() {
        return drsReturn;
    }

    public String getDrsMessage() {
        return drsMessage;
    }

    public String getErrorCodeText() {
        // A null code comes from the response constructor given a non-ERROR return code, or from a
        // null errCode argument.
        if (errorCode == null) {
            return "Unknown error";
        }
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
            if (drsReturn != null && drsReturn != DRSResponseDTO.ReturnCode.ERROR) {
                return "Error reported by DRS service: " + ServiceResponse.serviceReturnCodeToText(drsReturn);
            }
            return "Error reported by DRS service";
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
