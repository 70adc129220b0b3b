/*
 * Turns an XML reply from the DRS services into a Java object, and turns error return codes into
 * exceptions. One JAXBContext is built for the DTO packages and shared, and each instance gets a
 * fresh Unmarshaller from it. The XML is read through a namespace-aware SAX reader with external
 * entities and external DTD loading switched off. When the root element is a DRSResponseDTO, its
 * return code decides whether it is kept or a CallServiceException is thrown. Any other root
 * object is kept as is, and callers read the result through getTheDTO and getMessage.
 */
package edu.harvard.hul.ois.drs2.callservice;

import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ServiceResponse {

    private static Logger LOG = Logger.getLogger(ServiceResponse.class);
    
    /**
     * Colon-separated package list given to JAXBContext.newInstance; classes outside these
     * packages are unknown to JAXB_CONTEXT, both here and in ServiceWrapper's marshalling.
     */
    private static final String PACKAGE_PATH = "edu.harvard.hul.ois.drs2.services.dto:edu.harvard.hul.ois.drs2.services.dto.ext:edu.harvard.hul.ois.drs2.services.dto.ext.flex:edu.harvard.hul.ois.drs2.services.dto.bulk:edu.harvard.hul.ois.drs2.services.dto.bulk.command";
    
    /** Shareable context*/
    public static JAXBContext JAXB_CONTEXT = null;

    /** The unmarshalled response object: a DRSResponseDTO or any other
     * DTO returned by the service
     */
    private Object theDTO;
    
    /**
     * Set only when the root unmarshals to a DRSResponseDTO and stays null otherwise, a case
     * getMessage handles.
     */
    private DRSResponseDTO response;
    
    /**
     * Prints each validation event and returns true, which tells JAXB to keep unmarshalling
     * instead of aborting on it.
     */
    class SimpleValidationHandler implements ValidationEventHandler
    {
    	 @Override
    	 public boolean handleEvent(ValidationEvent event)
         {
            System.out.println(event);
            return true;
         }
    }

    static {
        try {
            // Runs once at class load; on failure the error is logged and JAXB_CONTEXT keeps its
            // null value.
            JAXB_CONTEXT = JAXBContext.newInstance(PACKAGE_PATH);
        } catch (JAXBException e) {
            LOG.error("Error instantiating JAXBContext");
            e.printStackTrace();
        }
    }
    protected ServiceResponse(InputStream strm) throws CallServiceException {
        InputSource src = new InputSource(strm);
        try {
            Unmarshaller umlr = JAXB_CONTEXT.createUnmarshaller();
            umlr.setEventHandler(new SimpleValidationHandler());
            // Parse with external entities disabled
            XMLReader reader;
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // JAXB binds elements by namespace and local name, so the reader it is given must
                // report namespaces.
                spf.setNamespaceAware(true);
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                reader = spf.newSAXParser().getXMLReader();
            } catch (ParserConfigurationException | SAXException e) {
                // Parser setup failures are wrapped so that the single JAXBException handler below
                // reports them like a bad reply.
                throw new JAXBException(e);
            }
            Object obj = umlr.unmarshal(new SAXSource(reader, src));
            // The input stream has already been consumed, so the object is marshalled back to text
            // purely for the debug log.
            if (LOG.isDebugEnabled()) {
                StringWriter sw = new StringWriter();
                Marshaller mslr = JAXB_CONTEXT.createMarshaller();
                mslr.marshal(obj, sw);
                LOG.debug("HTTP response text:\n" + sw.toString());
            }
            if (obj instanceof DRSResponseDTO) {
                response = (DRSResponseDTO)obj;
                DRSResponseDTO.ReturnCode rc = response.getReturnCode();
                String rmsg = response.getMessage();
                String msg;
                // SUCCESS, PARTIAL_SUCCESS, FAIL and PASSED are kept, so FAIL is returned rather
                // than thrown. For example, RESOURCE_NOT_FOUND with the message "urn x" throws
                // "Item not found. urn x" with NOT_FOUND.
                switch (rc) {
                case SUCCESS:
                case PARTIAL_SUCCESS:
                case FAIL:
                case PASSED: {
                    theDTO = response;
                    break;
                }
                case RESOURCE_DELETED:
                case RESOURCE_NOT_FOUND: {
                    String str;
                    if (rc == DRSResponseDTO.ReturnCode.RESOURCE_DELETED) {
                        str = "Item deleted.";
                    } else {
                        str = "Item not found.";
                    }
                    throw new CallServiceException(str + " " + rmsg,
                                               CallServiceException.ServiceErrorCode.NOT_FOUND);
                }
                case VALIDATION_EXCEPTION: {
                    msg = "Validation exception";
                    if (rmsg != null) {
                        msg += ": " + rmsg;
                    }
                    throw new CallServiceException(msg, CallServiceException.ServiceErrorCode.VALIDATION_EXCEPTION);
                }
                case ERROR: {
                    throw new CallServiceException(response.getMessage(), CallServiceException.ServiceErrorCode.SERVICE_REPORTED_ERROR);
                   
                }
                // serviceReturnCodeToText names only the eight codes handled above, so any code
                // that reaches this branch is labelled "Unknown".
                default: {
                    msg = "Problem communicating with DRS services (" + serviceReturnCodeToText(rc) + ")";
                    if (rmsg != null) {
                        msg += ": " + rmsg;
                    }
                    throw new CallServiceException(msg,
                                               CallServiceException.ServiceErrorCode.SERVICE_REPORTED_ERROR);
                }}
            } else {
                theDTO = obj;
            }
        } catch (JAXBException e) {
            e.printStackTrace();
            throw new CallServiceException("Unrecognized XML response",
                                           e, CallServiceException.ServiceErrorCode.INTERNAL_ERROR);
        }
    }
    
    protected static String serviceReturnCodeToText(DRSResponseDTO.ReturnCode c) {
        switch (c) {
            case SUCCESS:              return "Success";
            case PARTIAL_SUCCESS:      return "Partial success";
            case FAIL:                 return "Failed";
            case PASSED:               return "Passed";
            case RESOURCE_DELETED:     return "Resource deleted";
            case RESOURCE_NOT_FOUND:   return "Resource not found";
            case VALIDATION_EXCEPTION: return "Validation exception";
            case ERROR:                return "DRS error";
            default:                   return "Unknown";
        }
    }   
    
    /**
     * Never returns null: it gives an empty string when the root was not a DRSResponseDTO or
     * carried no message.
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
    
    /**
     * Holds either a DRSResponseDTO with an accepted code or the other root object; callers cast
     * it to the type they expect.
     */
    protected Object getTheDTO() {
        return theDTO;
    }
}
