package edu.harvard.hul.ois.drs2.callservice;

import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.xml.sax.InputSource;

public class ServiceResponse {
    
    /**
     * Colon-separated list of packages given to JAXBContext.newInstance; a root element from a
     * package not listed here fails with a JAXBException.
     */
    private static final String PACKAGE_PATH =
        "edu.harvard.hul.ois.drs2.services.dto.ext"
        + ":edu.harvard.hul.ois.drs2.services.dto"
        + ":edu.harvard.hul.ois.drs2.dropbox";
    
    private Object theDTO;
    private DRSResponseDTO response;
    
    /**
     * This constructor sets up an object by reading an InputStream containing DRS
     * response XML.
     * @param stream A stream of XML containing a DRS response.
     * @throws ServiceException 
     */
    protected ServiceResponse(InputStream stream) throws ServiceException {
        InputSource src = new InputSource(stream);
        try {
            JAXBContext ctx = JAXBContext.newInstance(PACKAGE_PATH);
            Unmarshaller umlr = ctx.createUnmarshaller();
            Object obj = umlr.unmarshal(src);
            if (obj instanceof DRSResponseDTO) {
                response = (DRSResponseDTO) obj;
                DRSResponseDTO.ReturnCode rc = response.getReturnCode();
                String rmsg = response.getMessage();
                String msg;
                // A null return code from the response throws NullPointerException here, not
                // ServiceException.
                switch (rc) {
                case SUCCESS:
                case FAIL:
                case PASSED:
                    theDTO = response;
                    break;
                case RESOURCE_DELETED:
                case RESOURCE_NOT_FOUND:
                    String text;
                    if (rc == DRSResponseDTO.ReturnCode.RESOURCE_DELETED) {
                        text = "Item deleted";
                    }
                    else {
                        text = "Item not found";
                    }
                    throw new ServiceException (text,
                                                ServiceException.ServiceErrorCode.NOT_FOUND);
                case VALIDATION_EXCEPTION:
                    // Any message is appended after ": ", so the text reads "...validation: :
                    // msg".
                    msg = "Internal error: XML validation: ";
                    if (rmsg != null) {
                        msg += ": " + rmsg;
                    }
                    throw new ServiceException(msg, ServiceException.ServiceErrorCode.VALIDATION_EXCEPTION);
                default:
                    // The opening parenthesis is never closed in this text.
                    msg = "Problem communicating with DRS services ("
                            + serviceReturnCodeToText(rc);
                    if (rmsg != null) {
                        msg += ": " + rmsg;
                    }
                    throw new ServiceException(msg,
                                               ServiceException.ServiceErrorCode.SERVICE_REPORTED_ERROR);
                }
            }
            else {
                // A root element that is not a DRSResponseDTO is kept as is, and response stays
                // null.
                theDTO = obj;
            }
        } catch (JAXBException e) {
            e.printStackTrace();
            // Every unmarshalling failure, including an unreadable stream, becomes INTERNAL_ERROR.
            throw new ServiceException("Unrecognized XML response",
                                       e,
                                       ServiceException.ServiceErrorCode.INTERNAL_ERROR);
        }
    }
    
    /**
     * SUCCESS has no case here and falls to "Unknown".
     */
    protected static String serviceReturnCodeToText(DRSResponseDTO.ReturnCode code) {
        switch (code) {
        case FAIL:  return "Failed";
        case PASSED: return "Passed";
        case RESOURCE_DELETED: return "Resource deleted";
        case RESOURCE_NOT_FOUND: return "Resource not found";
        case VALIDATION_EXCEPTION: return "Validation exception";
        case ERROR: return "DRS error";
        default: return "Unknown";
        }
    }
    
    /**
     * Never returns null; a missing response or message gives the empty string.
     */
    protected String getMessage() {
        String msg = null;
        if (response != null) {
            msg = response.getMessage();
        }
        if (msg == null) {
            return "";
        }
        return msg;
    }

    protected Object getTheDTO() {
        return theDTO;
    }
}
