/*
 * Builds the URL and request body for each DRS service operation, hands them to sClient, and turns
 * I/O failures into CallServiceException with an error code. Path constants carry $1 and $2
 * placeholders, which replace1 and replace2 fill with IDs, URNs or roles; the query strings add
 * appKey and the operation's flags. Operations that send a DTO first marshal it to formatted UTF-8
 * XML through the JAXBContext shared with ServiceResponse and post the text as XML_CONTENT_TYPE,
 * while bulk delete and recover post comma-joined IDs as text. Many lookups pass an rtype naming
 * the DTO class the service should return and cast the reply unchecked to the caller's type.
 * detectEvil screens the arguments that go into paths and query strings.
 */
package edu.harvard.hul.ois.drs2.callservice;

import static edu.harvard.hul.ois.drs2.callservice.ServiceConstants.*;

import edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingReportsDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingsDTO;
import edu.harvard.hul.ois.drs2.services.dto.ContentModelsDTO;
import edu.harvard.hul.ois.drs2.services.dto.DBIdDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFilesDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectsDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.DropDirectoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventsDTO;
import edu.harvard.hul.ois.drs2.services.dto.FormatsDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnersDTO;
import edu.harvard.hul.ois.drs2.services.dto.PreviousNextDTO;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkOperation;
import edu.harvard.hul.ois.drs2.services.dto.ext.BatchDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.BillingDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.ContentModelDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectViewDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.OwnerDTOExt;
import edu.harvard.hul.ois.drs2.util.MiscUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;

/**
 * DRS Web Service wrapper
 * 
 */
public class ServiceWrapper extends BaseServiceWrapper {
	
    private static Logger LOG = Logger.getLogger( ServiceWrapper.class );

	private boolean dummyMode = false;

	/**
	 * Batch paths kept in this class, not in ServiceConstants; commit and rollback put the batch
	 * ID in place of $1.
	 */
	private static final String startBatchPath = "/drs/batch/start";
	private static final String commitBatchPath = "/drs/batch/commit/id/$1";
	private static final String rollbackBatchPath = "/drs/batch/rollback/id/$1";
	
	public ServiceWrapper(String baseURL, String appKey, int timeout) {
		super(baseURL, appKey, timeout);
	}

	/**
	 * Same as the three-argument constructor, but also hands key store and trust store paths and
	 * passwords to the base class.
	 */
	public ServiceWrapper(String baseURL, String appKey, int timeout, String keyStorePath, String keyStorePassword, String trustStorePath, String trustStorePassword) {
		super(baseURL, appKey, timeout, keyStorePath, keyStorePassword, trustStorePath, trustStorePassword);
	}

	/**
	 * Only the URN is checked for null before the events are marshalled and posted to
	 * objectAddEvents, with the URN filling $1. The cast to T is unchecked, so a T that does not
	 * match rType fails only where the caller assigns the result.
	 */
	public <T> T addEventsToDRSObject(String urn, EventsDTO eventsDto, Class<? extends DRSObjectDTO> rType) throws CallServiceException {
		if (urn == null) {
			throw new CallServiceException("Error updating DRSObject: urn is null.", ServiceErrorCode.DATA_ERROR);
		}
		String eventsXml = "";
		try {
			// Create XML representation of EventsDTO to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(eventsDto, os);
			// "utf8" is an accepted alias for UTF-8, the marshaller's default output encoding, so
			// the bytes decode back to the same text.
			eventsXml = os.toString("utf8");
		} catch (Exception e) {
			// Marshalling failures are reported as DATA_ERROR, while failures of the post below
			// use the I/O message.
			throw new CallServiceException("Error updating DRSObject: exception marshalling events to XML.", e, ServiceErrorCode.DATA_ERROR);
		}

		LOG.debug("making service call to add events to object");
		LOG.debug("events xml:");
		LOG.debug(eventsXml);

		// rType's canonical name, for example a class in the dto.ext package, is sent as rtype; it
		// tells the service which DTO class to answer with.
		String paramStr = "?appKey=" + this.appKey  + "&rtype=" + rType.getCanonicalName();
		try {
			return (T) sClient.invokePost(
				replace1(objectAddEvents, urn)
					+ paramStr, eventsXml, XML_CONTENT_TYPE
			);
		} catch (IOException ie) {
			throw new CallServiceException("Error updating DRSObject: " + ie.getMessage(), ie, ServiceErrorCode.DATA_ERROR);
		}
	}

	/**
	 * adminFlagUri must not be null, because URLEncoder.encode throws on null, and that failure is
	 * rethrown here as HTTP_ERROR. The three optional values are encoded and added only when
	 * non-null.
	 */
	public DRSResponseDTO addAdminFlagToFile(Long fileId, String adminFlagUri, String flagNote, String swName, String swVersion) throws CallServiceException {
		try {
			String urlStr = replace1(fileAddAdminFlag, Long.toString(fileId));
			urlStr += "?appKey=" + this.appKey;
			urlStr += "&adminFlagUri=" + URLEncoder.encode(adminFlagUri, "UTF-8");
			urlStr += (flagNote != null ? "&flagNote=" + URLEncoder.encode(flagNote, "UTF-8") : "");
			urlStr += (swName != null ? "&swAgentName=" + URLEncoder.encode(swName, "UTF-8") : "");
			urlStr += (swVersion != null ? "&swAgentVersion=" + URLEncoder.encode(swVersion, "UTF-8") : "");
			return (DRSResponseDTO) this.sClient.invoke(urlStr);
		} catch (Exception e) {
			// One handler covers every step, from encoding to the call, so any failure surfaces as
			// HTTP_ERROR carrying the underlying message.
			throw new CallServiceException(e.getMessage(), e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSFileDTO addFile(File file,
			  String   filename,
			  long     objectId,
			  String   huid,
			  String   firstGen,
			  String	 usageClass,
			  String   accessFlag,
			  String   checksum
			  ) throws CallServiceException {
		
		// Built without a leading '?', because invokeFilePost takes the path and the query
		// separately; the values are joined as given, with no URL encoding.
		String queryString =
				"appKey=" + this.appKey + "&objectId=" + objectId + "&huid=" + huid +
				"&filename=" + filename + "&firstGen=" + firstGen +
				"&usageClass=" + usageClass + "&accessFlag=" + accessFlag +
				"&checksum=" + checksum;
		String xmlResult = sClient.invokeFilePost(addFilePath,
				file, queryString);
        // Wrapped in a stream because ServiceResponse reads an InputStream; its constructor also
        // throws for the error return codes it rejects.
        InputStream is = new ByteArrayInputStream(xmlResult.getBytes());
        ServiceResponse resp = new ServiceResponse(is);
        // theDTO holds whatever root the reply unmarshalled to, expected here to be a DRSFileDTO.
        return (DRSFileDTO) resp.getTheDTO();
	}
	
	/**
	 * Commit a batch.
	 * @param batchID Batch ID.
	 * @throws CallServiceException
	 */
	public void commitBatch(String batchID) throws CallServiceException {
		// A null or path-like batch ID is rejected with BAD_ARGUMENT before any request. The
		// service's reply is discarded, so only an exception signals failure.
		try {
			detectEvil(batchID);
			sClient.invoke(replace1(commitBatchPath, batchID) + "?appKey=" + appKey);
		} catch (IOException e) {
			throw new CallServiceException("Problem committing batch " + batchID, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Marshals the billing, logs it at debug level and posts it to billingCreatePath, with huid,
	 * extended and plus always in the query. One handler wraps every failure, marshalling
	 * included, as "Error creating billing account" with HTTP_ERROR.
	 */
	public BillingDTOExt createBilling(BillingDTOExt billingDto, String huid, boolean extended, boolean plus) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey
                + "&huid="    + huid
				+ "&extended=" + extended
				+ "&plus=" + plus;
			String billingXml = "";
			// Create XML representation of BillingDTOExt to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(billingDto, os);
			billingXml = os.toString("utf8");

			LOG.debug("making service call to create new billing");
			LOG.debug("new billing xml:");
			LOG.debug(billingXml);

			return (BillingDTOExt) this.sClient.invokePost(
                    billingCreatePath + paramStr, billingXml, XML_CONTENT_TYPE);
		} catch (Exception e) {
			throw new CallServiceException("Error creating billing account", e, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * Same steps as createBilling, but the owner is posted to ownerCreatePath and the reply is
	 * cast to OwnerDTOExt.
	 */
	public OwnerDTOExt createOwner(OwnerDTOExt ownerDto, String huid, boolean extended, boolean plus) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey
                + "&huid="    + huid
				+ "&extended=" + extended
				+ "&plus=" + plus;
			String ownerXml = "";
			// Create XML representation of OwnerDTOExt to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(ownerDto, os);
			ownerXml = os.toString("utf8");

			LOG.debug("making service call to create new owner");
			LOG.debug("new owner xml:");
			LOG.debug(ownerXml);

			return (OwnerDTOExt) this.sClient.invokePost(
                    ownerCreatePath + paramStr, ownerXml, XML_CONTENT_TYPE);
		} catch (Exception e) {
			throw new CallServiceException("Error creating owner account", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * eventDetail is URL-encoded and must not be null, since URLEncoder.encode rejects null with a
	 * NullPointerException that the IOException handler does not catch. huid is appended as given.
	 */
	public <T> T deleteBatch(long id, String huid, String eventDetail, Class<? extends BatchDTO> rType) throws CallServiceException {
		try {
			String urlstr = 
					replace1(batchDelete, Long.toString(id)) +
					"?appKey=" + this.appKey +
					"&huid=" + huid +
					"&eventDetail=" + URLEncoder.encode(eventDetail, "UTF-8") +
					"&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem deleting batch " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Puts the single ID in a one-element list, so it passes through the same checks and request
	 * as deleteFiles.
	 */
	public DRSResponseDTO deleteFile(String id, String huid, String reason) throws CallServiceException{
		ArrayList<String> IDs = new ArrayList<String>();
		IDs.add(id);
		return deleteFiles(IDs, huid, reason);
	}
	
	public DRSResponseDTO deleteFiles(List<String> IDs, String huid, String reason) throws CallServiceException {
		StringBuffer idList = new StringBuffer();
		// Every ID is screened before anything is sent, so one bad ID aborts the whole request.
		for (String id: IDs) {
			detectEvil(id);
			idList.append(id + ",");
		}
		String allIds = idList.toString();
		// Drops the trailing comma: IDs 12 and 34 build "12,34," and then the body "12,34", posted
		// as plain text.
		allIds = allIds.substring(0,allIds.length()-1);

		try {
			String paramStr = "?appKey=" + this.appKey +
					"&huid=" + huid +
					"&eventDetail=" + URLEncoder.encode(reason, "UTF-8");
	    		        return (DRSResponseDTO) sClient.invokePost(deleteFilePath + paramStr, allIds,
                    TEXT_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with file delete", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO deleteObject(String id, String huid, String reason) throws CallServiceException {
		ArrayList<String> IDs = new ArrayList<String>();
		IDs.add(id);
		return deleteObjects(IDs, huid, reason);
	}
	
	/**
	 * Same steps as deleteFiles, but posted to deleteObjectPath.
	 */
	public DRSResponseDTO deleteObjects(List<String> IDs, String huid, String reason) throws CallServiceException {
		StringBuffer idList = new StringBuffer();
		for (String id: IDs) {
			detectEvil(id);
			idList.append(id + ",");
		}
		String allIds = idList.toString();
		allIds = allIds.substring(0,allIds.length()-1);

		try {
			String paramStr = "?appKey=" + this.appKey +
					"&huid=" + huid +
					"&eventDetail=" + URLEncoder.encode(reason, "UTF-8");
	    		        return (DRSResponseDTO) sClient.invokePost(deleteObjectPath + paramStr, allIds,
                    TEXT_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with object delete", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/** Rejects null arguments and ones containing "/.." or "<". */
	private void detectEvil(String arg) throws CallServiceException {
    // The null check comes first so that indexOf is never called on null. For example, "a/../b" is
    // rejected while "a..b" passes.
    if (arg == null) throw new CallServiceException("ID or URL is null",ServiceErrorCode.BAD_ARGUMENT);
        if (arg.indexOf("/..") > -1 || arg.indexOf("<") > -1) {
		throw new CallServiceException("ID or URL contains illegal characters: " + arg,ServiceErrorCode.BAD_ARGUMENT);
	}
}
	
	/**
	 * Calls addPath with nothing but appKey; ingestObject uses the same path with file, batch,
	 * depositor and md5 parameters.
	 */
	public DRSResponseDTO doAdd() throws CallServiceException {
		try {
			return (DRSResponseDTO) sClient.invoke(
                    addPath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with add", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * The id fills $1 in eventPath without a detectEvil check, and extended is sent only when
	 * true, so it is left out when false.
	 */
	public EventDTO doEvent(String id, boolean extended) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey;
			if (extended) {
				paramStr += "&extended=true";
			}
			return (EventDTO) sClient.invoke(
					replace1(eventPath, id)
					+ paramStr
				);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with event", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Like doAdd and doReplace, takes no arguments and returns the service's response DTO for the
	 * action.
	 */
	public DRSResponseDTO doMerge() throws CallServiceException {
		try {
			return (DRSResponseDTO) sClient.invoke(mergePath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with merge", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO doReplace() throws CallServiceException {
		try {
			return (DRSResponseDTO) sClient.invoke(replaceFilePath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with replace", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * huid is optional here and left out of the query when null.
	 */
	public DRSResponseDTO generateBillingReports(String huid) throws CallServiceException {
		try {
			String parms = "?appKey=" + this.appKey;
			if (huid != null) {
				parms += "&huid=" + huid;
			}
			return (DRSResponseDTO) sClient.invoke(
					billingReportsGeneratePath + parms
					);
		} catch (IOException ie) {
			throw new CallServiceException("Problem generating billing reports", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public FormatsDTO getAllFormats() throws CallServiceException {
		try {
			return (FormatsDTO) sClient.invoke(
					formatsPath + "?appKey=" + this.appKey
					);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting formats", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * id is a long, so it goes into batchPathRType as plain digits; rType tells the service which
	 * batch DTO class to return.
	 */
	public <T> T getBatch(long id, Class<? extends BatchDTO> rType) throws CallServiceException {
		try {
			String urlstr = 
					replace1(batchPathRType, Long.toString(id)) +
					"?appKey=" + this.appKey +
					"&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving batch " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Older lookup that asks for BatchDTOExt through batchMetadataPath, with an extended flag in
	 * place of an rtype.
	 */
	@Deprecated
	public BatchDTOExt getBatchMetadata(long id, boolean extended) throws CallServiceException {
		try {
			detectEvil(String.valueOf(id));
			String urlstr = 
					replace1(batchMetadataPath, Long.toString(id)) +
					"?appKey=" + this.appKey;
			if (extended) urlstr += "&extended=true";
			return (BatchDTOExt) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving batch " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * id must be non-null because its toString fills $1. huid and both flags always go in the
	 * query, with false sent as text.
	 */
	public BillingDTO getBilling(Integer id, String huid, boolean extended, boolean plus) throws CallServiceException {
		try {
			String url = replace1(billingPath, id.toString()) +
				"?appKey=" + this.appKey +
				"&huid=" + huid +
				"&extended=" + extended +
				"&plus=" + plus;
			return (BillingDTO) sClient.invoke(
					url
					);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting billing information", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public BillingsDTO getBillingDTOs() throws CallServiceException {
		try {
			return (BillingsDTO) sClient.invoke(
					billingsPath + "?appKey=" + this.appKey
					);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting billing units", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * Builds the same URL as getBillingReportStream, but invokeRawAsString hands back the whole
	 * body as a String.
	 */
	public String getBillingReportAsString(Integer id, String huid) throws CallServiceException {
		try {
			String url = replace1(billingReportDownloadPath, id.toString())
				+ "?appKey=" + this.appKey
				+ "&huid=" + huid;
                        return sClient.invokeRawAsString(url, "application/binary");
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving billing report " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Each argument is added only when non-null, so the service sees only the sorting and paging
	 * the caller set.
	 */
	public BillingReportsDTO getBillingReports(String huid, List<String> owners,
		String sortField1, String sortDirection1, String sortField2, String sortDirection2, String sortField3, String sortDirection3, 
		Integer startPosition, Integer numResults) throws CallServiceException {
		try {
			String parms = "?appKey=" + this.appKey;
			if (huid != null) {
				parms += "&huid=" + huid;
			}
			// Sort settings pair by index: sortField2 goes out as sort2 and sortDirection2 as
			// sDir2, up to three levels.
			if (sortField1 != null) {
				parms += "&sort1=" + sortField1;
			}
			if (sortDirection1 != null) {
				parms += "&sDir1=" + sortDirection1;
			}
			if (sortField2 != null) {
				parms += "&sort2=" + sortField2;
			}
			if (sortDirection2 != null) {
				parms += "&sDir2=" + sortDirection2;
			}
			if (sortField3 != null) {
				parms += "&sort3=" + sortField3;
			}
			if (sortDirection3 != null) {
				parms += "&sDir3=" + sortDirection3;
			}
			if (startPosition != null) {
				parms += "&start=" + startPosition;
			}
			if (numResults != null) {
				parms += "&num=" + numResults;
			}
			// Repeats the owner parameter for each entry, so the list [A, B] adds
			// "&owner=A&owner=B"; an empty list adds nothing.
			if (owners != null && owners.size() > 0) {
				for (String owner : owners) {
					parms += "&owner=" + owner;
				}
			}
			return (BillingReportsDTO) sClient.invoke(
					billingReportsPath + parms
					);
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving billing reports", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Leaves the report body as a raw stream for the caller, unlike getBillingReportAsString.
	 */
	public InputStream getBillingReportStream(Integer id, String huid) throws CallServiceException {
		try {
			String url = replace1(billingReportDownloadPath, id.toString())
				+ "?appKey=" + this.appKey
				+ "&huid=" + huid;
			return sClient.invokeRaw(url, "application/binary");
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving billing report " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Looks a content model up by id; getContentModelbyCode does the same by code. Neither runs
	 * detectEvil, and extended is sent only when true.
	 */
	public ContentModelDTOExt getContentModel(String id, boolean extended) throws CallServiceException {
		try {
			String urlstr =
					replace1(contentModelPath, id) +
					"?appKey=" + this.appKey;
			if (extended) urlstr += "&extended=true";
			return (ContentModelDTOExt) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting content model", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public ContentModelDTOExt getContentModelbyCode(String code, boolean extended) throws CallServiceException {
		try {
			String urlstr =
					replace1(contentModelByCodePath, code) +
					"?appKey=" + this.appKey;
			if (extended) urlstr += "&extended=true";
			return (ContentModelDTOExt) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting content model", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public ContentModelsDTO getContentModels(boolean extended) throws CallServiceException {
		try {
			String urlstr = contentModelsPath + "?appKey=" + this.appKey;
			if (extended) urlstr += "&extended=true";
			return (ContentModelsDTO) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting content models", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * osn and ownerCode always go in the query, and role and quality only when non-null. The id
	 * from the DBIdDTO reply is returned as a String.
	 */
	public String getDBIdForFile(String osn, String ownerCode, String role, Integer quality) throws CallServiceException {
		try {
			String url = fileDBIdPath + "?appKey=" + this.appKey + "&osn=" + osn + "&ownerCode=" + ownerCode;
			if (role != null) {
				url += "&role=" + role;
			}
			if (quality != null) {
				url += "&quality=" + quality;
			}
			DBIdDTO dto = (DBIdDTO) sClient.invoke(url);
			return dto.getId().toString();
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting database id for file", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * includeDeleted is always sent, as true or false, next to the rtype chosen by the caller.
	 */
	public <T> T getDRSFileByID(String id, Class<? extends DRSFileDTO> rType, boolean includeDeleted) throws CallServiceException {
		try {
			String urlstr =
					replace1(fileById, id) +
					"?appKey=" + this.appKey + 
					"&includeDeleted=" + includeDeleted +
					"&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file for ID " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public <T> T getDRSFileByRole(String id, String role, Class<? extends DRSFileDTO> rType, boolean includeDeleted) throws CallServiceException {
		try {
			// replace2 fills $1 with the object id and $2 with the role.
			String urlstr =
					replace2(fileByRoleInObject, id, role)
					+ "?appKey=" + this.appKey 
            + "&includeDeleted=" + includeDeleted
            + "&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invoke(urlstr);
			
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file with role " + role + " in object with ID " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * URN form of getDRSFileByID; the URN fills $1 in fileByUrn without a detectEvil check.
	 */
	public <T> T getDRSFileByUrn(String urn, Class<? extends DRSFileDTO> rType, boolean includeDeleted) throws CallServiceException {
		try {
		    String urlstr = 
			replace1(fileByUrn, urn) +
			"?appKey=" + this.appKey + 
                    "&includeDeleted=" + includeDeleted +
                    "&rtype=" + rType.getCanonicalName();
                return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file for URN " + urn, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Gets file stats for a list of files
	 * @param fileIds - ids for the files
 * @param includeDeleted - whether to include deleted files or not
	 * @return the file stats returned by the service
	 * @throws CallServiceException
	 */
	public DRSFilesDTO getDRSFileStatsByFileIds(List<Long> fileIds, boolean includeDeleted) throws CallServiceException {
		try {
			DRSFilesDTO drsFilesDto = new DRSFilesDTO();
			// A null or empty list, or a null entry, is rejected before any request is built.
			if (fileIds == null || fileIds.size() == 0) {
				throw new CallServiceException("Problem getting file information: file id list is missing", ServiceErrorCode.HTTP_ERROR);
			}
			// Each id becomes a DRSFileDTO holding only that id; the list [5, 9] posts a
			// DRSFilesDTO with two entries whose ids are 5 and 9.
			List<DRSFileDTO> dtoList = new ArrayList<DRSFileDTO>();
			for (Long id : fileIds) {
				if (id != null) {
					DRSFileDTO dto = new DRSFileDTO();
					dto.setId(id);
					dtoList.add(dto);
				} else {
					throw new CallServiceException("Problem getting file information: file id list contains a null value", ServiceErrorCode.HTTP_ERROR);
				}
			}
			drsFilesDto.setDrsFiles(dtoList);
			
			// Assigned inside the try, and a failed marshal leaves by the exception, so os is set
			// by the time it is read below.
			ByteArrayOutputStream os = null;
			try {
				// Create XML representation of DRSFilesDTO to send to service
				Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
				m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				os = new ByteArrayOutputStream();
				m.marshal(drsFilesDto, os);
			} catch (Exception e) {
				throw new CallServiceException("Problem getting file information: error converting file id list to XML", e, ServiceErrorCode.HTTP_ERROR);
			}
			String drsFilesXml = os.toString("utf8");
			LOG.debug("making service call to get a list of file information for file ids");
			LOG.debug("list of files:");
			LOG.debug(drsFilesXml);
			String urlstr = 
				fileStatsByFileIds
				+ "?appKey=" + this.appKey
                + "&includeDeleted=" + includeDeleted;

			return (DRSFilesDTO) this.sClient.invokePost(urlstr, drsFilesXml, XML_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file information for file ids: " + ie.getMessage(), ie, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * Same steps as getDRSFileStatsByFileIds, but the ids go out as DRSObjectDTOs in a
	 * DRSObjectsDTO, and the reply is still a DRSFilesDTO.
	 */
	public DRSFilesDTO getDRSFileStatsByObjectIds(List<Long> objectIds, boolean includeDeleted) throws CallServiceException {
		try {
			DRSObjectsDTO drsObjectsDto = new DRSObjectsDTO();
			if (objectIds == null || objectIds.size() == 0) {
				throw new CallServiceException("Problem getting file information: object id list is missing", ServiceErrorCode.HTTP_ERROR);
			}
			List<DRSObjectDTO> dtoList = new ArrayList<DRSObjectDTO>();
			for (Long id : objectIds) {
				if (id != null) {
					DRSObjectDTO dto = new DRSObjectDTO();
					dto.setId(id);
					dtoList.add(dto);
				} else {
					throw new CallServiceException("Problem getting file information: object id list contains a null value", ServiceErrorCode.HTTP_ERROR);
				}
			}
			drsObjectsDto.setDRSObjects(dtoList);
			
			ByteArrayOutputStream os = null;
			try {
				// Create XML representation of DRSObjectsDTO to send to service
				Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
				m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				os = new ByteArrayOutputStream();
				m.marshal(drsObjectsDto, os);
			} catch (Exception e) {
				throw new CallServiceException("Problem getting file information: error converting object id list to XML", e, ServiceErrorCode.HTTP_ERROR);
			}
			String drsObjectsXml = os.toString("utf8");
			LOG.debug("making service call to get a list of file information for objects");
			LOG.debug("list of objects:");
			LOG.debug(drsObjectsXml);
			String urlstr = 
				fileStatsByObjectIds
				+ "?appKey=" + this.appKey
                + "&includeDeleted=" + includeDeleted;

			return (DRSFilesDTO) this.sClient.invokePost(urlstr, drsObjectsXml, XML_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file information for objects: " + ie.getMessage(), ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * The id fills $1 in objectByIDPath; includeDeleted and rtype are always sent.
	 */
	public <T> T getDRSObjectByID(String id, Class<? extends DRSObjectDTO> rType, boolean includeDeleted) throws CallServiceException {
		try {
			String urlstr = 
				replace1(objectByIDPath, id) +
				"?appKey=" + this.appKey + 
                "&includeDeleted=" + includeDeleted +
                "&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting object for ID " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * osn is URL-encoded into the query string, not the path, while ownerCode is appended as given
	 * and only when non-null.
	 */
	public <T> T getDRSObjectByOSN(String osn, String ownerCode, Class<? extends DRSObjectDTO> rType, boolean includeDeleted) throws CallServiceException {
		try {
			String encodedOsn = URLEncoder.encode(osn, "UTF-8");
			String urlstr = 
				objectByOSN + "?appKey=" + this.appKey + 
                    "&osn=" + encodedOsn + "&includeDeleted=" + includeDeleted +
                    (ownerCode != null ? "&owner=" + ownerCode : "") +
                    "&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting object for OSN " + osn, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Uses objectMetadatadataByURNPath, the same path as getObjectMetadataByURN, but lets the
	 * caller choose the rtype.
	 */
	public <T> T getDRSObjectByUrn(String urn, Class<? extends DRSObjectDTO> rType, boolean includeDeleted) throws CallServiceException {
		try {
            String urlstr = 
			replace1(objectMetadatadataByURNPath, urn) +
			"?appKey=" + this.appKey + 
                    "&includeDeleted=" + includeDeleted +
                    "&rtype=" + rType.getCanonicalName();
                return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting object for URN " + urn, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * No rtype is sent; the reply is cast unchecked to whatever T the caller assigns it to.
	 */
	public <T> T getVideoFileByID(String id, boolean includeDeleted) throws CallServiceException {
		try {
			String urlstr = 
				replace1(videoFileById, id) +
				"?appKey=" + this.appKey
                + "&includeDeleted=" + includeDeleted;
			return (T) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file for ID " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Shorter form that passes includeDeleted as false.
	 */
	public InputStream getFileByRole(String id, String role, String huid) throws CallServiceException {
		return getFileByRole(id, role, huid, false);
	}
	
	/**
	 * id, role and huid must all pass detectEvil, so a null huid fails with BAD_ARGUMENT. The
	 * content comes back as a raw stream, with application/binary given as the content type.
	 */
	public InputStream getFileByRole(String id, String role, String huid, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(id);
			detectEvil(role);
			detectEvil(huid);
			return this.sClient.invokeRaw(
				replace2(roleContentPath, id, role)
					+ "?appKey=" + this.appKey + "&huid=" + huid
                    + "&includeDeleted=" + includeDeleted,
                "application/binary"); 

		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving file " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Same as getFileByRole except that the path comes from roleContentPathSecure.
	 */
	public InputStream getFileByRoleSecure(String id, String role, String huid, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(id);
			detectEvil(role);
			detectEvil(huid);
			return this.sClient.invokeRaw(
				replace2(roleContentPathSecure, id, role)
					+ "?appKey=" + this.appKey + "&huid=" + huid
                    + "&includeDeleted=" + includeDeleted,
                "application/binary"); 

		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving file " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Two-argument form that passes includeDeleted as false.
	 */
	@Deprecated
	public DRSFileDTOExt getFileMetadataById(String id, boolean extended) throws CallServiceException {
		return getFileMetadataById(id, extended, false);
	}
	
	/**
	 * Always sends extended, as true or false, unlike getContentModel, which sends it only when
	 * true.
	 */
	@Deprecated
	public DRSFileDTOExt getFileMetadataById(String id, boolean extended, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(id);
			String urlstr =
					replace1(fileInfoByIdPath, id) + 
					"?appKey=" + this.appKey + "&includeDeleted=" + includeDeleted + "&extended=" + extended;
			return (DRSFileDTOExt) sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving file by ID " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Shorter form that passes includeDeleted as false.
	 */
	public DRSFileDTOExt getFileMetadataByRole(String id, String role, boolean extended) throws CallServiceException {
		return getFileMetadataByRole(id, role, extended, false);
	}

	/**
	 * replace2 puts the object id in $1 and the role in $2 of fileMetadataByObjAndRolePath; both
	 * pass detectEvil first.
	 */
	public DRSFileDTOExt getFileMetadataByRole(String id, String role, boolean extended, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(id);
			detectEvil(role);
			String urlstr = 
					replace2(fileMetadataByObjAndRolePath, id, role) +
			        "?appKey=" + this.appKey + "&includeDeleted=" + includeDeleted + "&extended=" + extended;
			return (DRSFileDTOExt) sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file metadata for object " + id + " with role" + role, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	@Deprecated
	public DRSFileDTOExt getFileMetadataByUrn(String urn, boolean extended) throws CallServiceException {
		return getFileMetadataByUrn(urn, extended, false);
	}
	
	/**
	 * URN form of getFileMetadataById; the URN is screened and fills $1 in fileInfoByUrnPath.
	 */
	@Deprecated
	public DRSFileDTOExt getFileMetadataByUrn(String urn, boolean extended, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(urn);
			String urlstr = 
				replace1(fileInfoByUrnPath, urn) +
				"?appKey=" + this.appKey + "&includeDeleted=" + includeDeleted + "&extended=" + extended;
			return (DRSFileDTOExt) sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving file by URN " + urn, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Shorter form that passes includeDeleted as false.
	 */
	public InputStream getFileStream(String id, String huid) throws CallServiceException {
		return getFileStream(id, huid, false);
	}
	
	/**
	 * Fetches file content by file id; huid must pass detectEvil, so it may not be null here.
	 */
	public InputStream getFileStream(String id, String huid, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(id);
			detectEvil(huid);
			return this.sClient.invokeRaw(
				replace1(fileContentPath, id)
					+ "?appKey=" + this.appKey + "&huid=" + huid
                    + "&includeDeleted=" + includeDeleted,
                "application/binary");
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving file " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Same as getFileStream except that the path comes from fileContentPathSecure.
	 */
	public InputStream getFileStreamSecure(String id, String huid, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(id);
			detectEvil(huid);
			return this.sClient.invokeRaw(
				replace1(fileContentPathSecure, id)
					+ "?appKey=" + this.appKey + "&huid=" + huid
                    + "&includeDeleted=" + includeDeleted,
                "application/binary");
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving file " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DropDirectoryDTO getLoaderQueue() throws CallServiceException {
		try {
			return (DropDirectoryDTO) sClient.invoke(loaderQueuePath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting loader queue", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * contentModelCode and modifiedTime are appended as given, with no encoding or null check, to
	 * filter the objects the service lists.
	 */
	public DRSObjectsDTO getModifiedObjects(String contentModelCode, Long modifiedTime) throws CallServiceException {
		try {
			LOG.debug("making service call to get modified objects");
			String urlstr = 
				modifiedObjects
				+ "?appKey=" + this.appKey
				+ "&contentModelCode=" + contentModelCode
				+ "&modifiedTime=" + modifiedTime;

			return (DRSObjectsDTO) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file information for objects: " + ie.getMessage(), ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Returns the descriptor undecoded, as a stream requested with application/xml, instead of
	 * unmarshalling it into a DTO.
	 */
	public InputStream getObjectDescriptor(String id) throws CallServiceException {
		try {
			detectEvil(id);
			return this.sClient.invokeRaw(
				replace1(objectDescByIDPath, id)
					+ "?appKey=" + this.appKey,
                "application/xml");
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving object descriptor " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Same request as getObjectDescriptor, but the body comes back as a String.
	 */
	public String getObjectDescriptorAsString(String id) throws CallServiceException {
		try {
			detectEvil(id);
			return this.sClient.invokeRawAsString(
				replace1(objectDescByIDPath, id)
					+ "?appKey=" + this.appKey,
                "application/xml");
		} catch (IOException ie) {
			throw new CallServiceException("Problem retrieving object descriptor " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Shorter form that passes includeDeleted as false.
	 */
	@Deprecated
	public DRSObjectDTO getObjectMetadataByID(String id, boolean extended) throws CallServiceException {
		return getObjectMetadataByID(id, extended, false);
	}
	
	@Deprecated
	public DRSObjectDTO getObjectMetadataByID(String id, boolean extended, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(id);
			String urlstr = 
				replace1(objectMetadataByIDPath, id) +
				"?appKey=" + this.appKey + "&includeDeleted=" + includeDeleted + "&extended=" + extended;
			return (DRSObjectDTO) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file metadata for ID " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	@Deprecated
	public DRSObjectDTOExt getObjectMetadataByOSN(String osn, String ownerCode, boolean extended) throws CallServiceException {
		return getObjectMetadataByOSN(osn, ownerCode, extended, false);
	}

	/**
	 * Unlike getDRSObjectByOSN, osn fills $1 in the path and is screened, not encoded; ownerCode
	 * is optional.
	 */
	@Deprecated
	public DRSObjectDTOExt getObjectMetadataByOSN(String osn, String ownerCode, boolean extended, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(osn);
			String urlstr = 
				replace1(objectMetadatadataByOSNPath, osn) +
				"?appKey=" + this.appKey + "&includeDeleted=" + includeDeleted + "&extended=" + extended
				+ (ownerCode != null ? "&owner=" + ownerCode : "");
			return (DRSObjectDTOExt) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file metadata for OSN " + osn, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSObjectsDTO getObjectMetadataByRole(String role, String ownerCode, boolean extended) throws CallServiceException {
		return getObjectMetadataByRole(role, ownerCode, extended, false);
	}

	/**
	 * role fills $1 and must pass detectEvil; the reply is a list of objects, optionally limited
	 * to one owner.
	 */
	public DRSObjectsDTO getObjectMetadataByRole(String role, String ownerCode, boolean extended, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(role);
			String urlstr = 
				replace1(objectMetadatadataByRolePath, role) +
				"?appKey=" + this.appKey + "&includeDeleted=" + includeDeleted + "&extended=" + extended
				+ (ownerCode != null ? "&owner=" + ownerCode : "");
			return (DRSObjectsDTO) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting object metadata for role " + role, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSObjectDTOExt getObjectMetadataByURN(String urn, boolean extended) throws CallServiceException {
		return getObjectMetadataByURN(urn, extended, false);
	}

	/**
	 * Same path as getDRSObjectByUrn, but with the return type fixed to DRSObjectDTOExt and an
	 * extended flag added.
	 */
	public DRSObjectDTOExt getObjectMetadataByURN(String urn, boolean extended, boolean includeDeleted) throws CallServiceException {
		try {
			detectEvil(urn);
            String urlstr = replace1(objectMetadatadataByURNPath, urn) + "?appKey=" + this.appKey
                    + "&includeDeleted=" + includeDeleted
                    + "&extended=" + extended
                    // the rtype path answers the class that rtype names
                    + "&rtype=" + DRSObjectDTOExt.class.getCanonicalName();
			return (DRSObjectDTOExt) sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting file metadata for URN " + urn, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * id must be non-null, since its toString fills $1 in ownerPath; huid, extended and plus are
	 * always sent.
	 */
	public OwnerDTO getOwner(Integer id, String huid, boolean extended, boolean plus) throws CallServiceException {
		try {
			return (OwnerDTO) sClient.invoke(
				replace1(ownerPath, id.toString())
                    + "?appKey=" + this.appKey +
					"&huid=" + huid +
					"&extended=" + extended +
					"&plus=" + plus);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting owner information", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Same ownersPath as getOwners, but without huid or extended.
	 */
	public OwnersDTO getOwnerDTOs() throws CallServiceException {
		try {
			return (OwnersDTO) sClient.invoke(
					ownersPath + "?appKey=" + this.appKey
					);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting owner codes", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public OwnersDTO getOwners(String huid, boolean extended) throws CallServiceException {
		try {
			return (OwnersDTO) sClient.invoke(
					ownersPath + "?appKey=" + this.appKey +
					"&huid=" + huid +
					"&extended=" + extended
					);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with getting owner information", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * listId and documentId are appended as given, and any exception, not only IOException, is
	 * wrapped.
	 */
	public PreviousNextDTO getPreviousNextForListDocument(Long listId, Long documentId) throws CallServiceException {
		try {
			return (PreviousNextDTO) sClient.invoke(
					previousNextListDocumentPath + "?appKey=" + this.appKey +
					"&listId=" + listId +
					"&documentId=" + documentId
					);
		} catch (Exception e) {
			throw new CallServiceException("Problem getting previous/next list documents", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	public DRSFilesDTO getRelatedWorldFiles(Long fileId) throws CallServiceException {
        // The URL is built before the try, and String.valueOf turns a null fileId into the text
        // "null" instead of throwing.
        String urlstr =
        		replace1(worldFiles,  String.valueOf(fileId));
        urlstr += "?appKey=" + this.appKey;
        try {
        	return (DRSFilesDTO) sClient.invoke(urlstr);
		} catch (Exception e) {
			throw new CallServiceException("Problem getting related world files", e, ServiceErrorCode.HTTP_ERROR);
		}
	}

	public DRSObjectsDTO getRightsDocObjects(String ownerCode, boolean extended) throws CallServiceException {
		try {
			// the owner is optional
			if (ownerCode != null) detectEvil(ownerCode);
			String urlstr = objectRightsDocPath + "?appKey=" + this.appKey;
			if (ownerCode != null) urlstr += "&owner=" + ownerCode;
			if (extended) urlstr += "&extended=true";
			return (DRSObjectsDTO) this.sClient.invoke(urlstr);
		} catch (IOException ie) {
			throw new CallServiceException("Problem getting rights document objects for owner " + ownerCode, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Search Solr.
	 * @param queryString Query string beginning with '?', e.g. ?q=foo&sort=bar
	 * @return Input stream corresponding to the response.
	 * @throws CallServiceException
	 */
	public InputStream getSearchResults(String queryString) throws CallServiceException {
		try {
			// The query string is appended as is, with no appKey and no detectEvil check. It must
			// begin with '?' and already be URL-encoded.
			return sClient.invokeRaw(searchPath + queryString, 
					"application/binary");
		} catch (IOException e) {
			throw new CallServiceException("Problem querying Solr: " + queryString,
					e, ServiceErrorCode.HTTP_ERROR);
		}	
	}
	
	public DRSResponseDTO indexAll() throws CallServiceException {
		try {
			return (DRSResponseDTO) sClient.invoke(indexAllPath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem indexing all objects", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO indexAllBatches() throws CallServiceException {
		try {
			return (DRSResponseDTO) sClient.invoke(
 				indexAllBatchpath + "?appKey=" + this.appKey
 			);
		} catch (IOException ie) {
			throw new CallServiceException("Problem indexing all batches", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO indexBatch(String batchID) throws CallServiceException {
		try {
			detectEvil(batchID);
			// The batch ID is appended right after indexBatchPath instead of filling a
			// placeholder, so the ID has to come at the end of that path.
			return (DRSResponseDTO) sClient.invoke(
 				indexBatchPath + batchID + "?appKey=" + this.appKey
 			);
		} catch (IOException ie) {
			throw new CallServiceException("Problem indexing batch " + batchID, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO indexObject(String id) throws CallServiceException {
		try {
			detectEvil(id);
			return (DRSResponseDTO) sClient.invoke(
					replace1(indexObjectPath, id)
					+ "?appKey=" + this.appKey
				);
		} catch (IOException ie) {
			throw new CallServiceException("Problem indexing object " + id, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Ingests an object outside any batch by passing a null batchID.
	 */
	public DRSObjectDTOExt ingestObject(String descPath, String depositor, String md5) throws CallServiceException {
		return ingestObject(descPath, null, depositor, md5);
	}

	/**
	 * Ingest a single object.
	 * @param descPath Full path to object metadata file.
	 * @param batchID ID of the batch to which the object belongs, or null.
	 * @param depositor Depositor code.
	 * @param md5 MD5 for object metadata file.
	 * @throws CallServiceException
	 */
	public DRSObjectDTOExt ingestObject(String descPath, String batchID, 
			String depositor, String md5) throws CallServiceException {
		try {
			// descPath must not be null, because URLEncoder.encode throws NullPointerException,
			// which the IOException handler does not catch. descPath, batchID and depositor are
			// encoded, while md5 goes in as given.
			String url = addPath + "?file=" + URLEncoder.encode(descPath, "UTF-8") + "&appKey=" + this.appKey;
			if (batchID != null) {
				detectEvil(batchID);
				url += "&batchId=" + URLEncoder.encode(batchID, "UTF-8");
			}
			if (depositor != null) url += "&depositor=" + URLEncoder.encode(depositor, "UTF-8");
			if (md5 != null) url += "&md5=" + md5;
			return (DRSObjectDTOExt) sClient.invoke(url);
		} catch (IOException ie) {
			// Names both the batch and the descriptor, so batchID prints as "null" for objects
			// ingested outside a batch; any I/O message follows on a new line.
			String msg = "Problem ingesting object, Batch ID = " + batchID 
				+ ", Descriptor path = " + descPath;
			String msg2 = ie.getMessage();
			if(msg2 != null) {
				msg += "\n" + msg2;
			}
			throw new CallServiceException(msg, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO moveFile(String fileId, String objId) throws CallServiceException {
		try {
			// fileId fills $1 in moveFilePath and objId goes in the object parameter; both pass
			// detectEvil first.
			detectEvil(fileId);
			detectEvil(objId);
			return (DRSResponseDTO) sClient.invoke(
					replace1(moveFilePath, fileId)
					+ "?object=" + objId + "&appKey=" + this.appKey
				);
		} catch (IOException ie) {
			throw new CallServiceException("Problem moving file " + fileId, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO multiscan() throws CallServiceException {
		try {
			return (DRSResponseDTO) sClient.invoke(multiscanPath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with multiscan", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO recoverFile(String id, String huid, String reason) throws CallServiceException{
		ArrayList<String> IDs = new ArrayList<String>();
		IDs.add(id);
		return recoverFiles(IDs, huid, reason);
	}
	
	/**
	 * Same join and post as deleteFiles, but sent to recoverFilePath.
	 */
	public DRSResponseDTO recoverFiles(List<String> IDs, String huid, String reason) throws CallServiceException {
		StringBuffer idList = new StringBuffer();
		for (String id: IDs) {
			detectEvil(id);
			idList.append(id + ",");
		}
		String allIds = idList.toString();
		allIds = allIds.substring(0,allIds.length()-1);

		try {
			String paramStr = "?appKey=" + this.appKey +
					"&huid=" + huid +
					"&eventDetail=" + URLEncoder.encode(reason, "UTF-8");
	    	return (DRSResponseDTO) sClient.invokePost(recoverFilePath + paramStr, allIds,
                    TEXT_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with file recovery", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSResponseDTO recoverObject(String id, String huid, String reason) throws CallServiceException {
		ArrayList<String> IDs = new ArrayList<String>();
		IDs.add(id);
		return recoverObjects(IDs, huid, reason);
	}
	
	/**
	 * Same join and post as deleteObjects, but sent to recoverObjectPath.
	 */
	public DRSResponseDTO recoverObjects(List<String> IDs, String huid, String reason) throws CallServiceException {
		StringBuffer idList = new StringBuffer();
		for (String id: IDs) {
			detectEvil(id);
			idList.append(id + ",");
		}
		String allIds = idList.toString();
		allIds = allIds.substring(0,allIds.length()-1);

		try {
			String paramStr = "?appKey=" + this.appKey +
					"&huid=" + huid +
					"&eventDetail=" + URLEncoder.encode(reason, "UTF-8");
	    	return (DRSResponseDTO) sClient.invokePost(recoverObjectPath + paramStr, allIds,
                    TEXT_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with object recovery", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSFileDTO resetFileOSN(Long id) throws CallServiceException {
		try {
			// id.toString() runs inside the try but is not an I/O call, so a null id escapes as
			// NullPointerException.
			String url = 
				replace1(resetFileOSNPath, id.toString());

			url += "?appKey=" + this.appKey;
	    	return (DRSFileDTO) sClient.invoke(url);
		} catch (IOException ie) {
			throw new CallServiceException("Problem resetting ", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Roll back a batch.
	 * @param batchID Batch ID.
	 * @throws CallServiceException
	 */
	public DRSResponseDTO rollBackBatch(String batchID) throws CallServiceException {
		try {
			detectEvil(batchID);
			// Unlike commitBatch, returns the service's response instead of discarding it.
			return (DRSResponseDTO)sClient.invoke(replace1(rollbackBatchPath, batchID) + "?appKey=" + appKey);
		} catch (IOException e) {
			throw new CallServiceException("Problem rolling back batch " + batchID, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * As in addEventsToDRSObject, both marshalling and posting failures are reported as
	 * DATA_ERROR; here the cause's message is added to each.
	 */
	public DRSResponseDTO runBulkOperation(BulkOperation bulkOperation) throws CallServiceException {
		String operationXml = "";
		try {
			// Create XML representation of BulkOperation to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(bulkOperation, os);
			operationXml = os.toString("utf8");
		} catch (Exception e) {
			throw new CallServiceException("Error running bulk operation: exception marshalling bulk operation to XML: " + e.getMessage(), e, ServiceErrorCode.DATA_ERROR);
		}

		LOG.debug("making service call to run bulk operation");
		LOG.debug("operation xml:");
		LOG.debug(operationXml);
			
		String paramStr = "?appKey=" + this.appKey;
		try {
			return (DRSResponseDTO) sClient.invokePost(
				bulkOperationPath
					+ paramStr, operationXml, XML_CONTENT_TYPE
			);
		} catch (IOException ie) {
			throw new CallServiceException("Error running bulk operation: " + ie.getMessage(), ie, ServiceErrorCode.DATA_ERROR);
		}
	}
	
	public DRSResponseDTO scanFile(String fileId) throws CallServiceException {
		try {
			// fileId fills $1 in scanFilePath after passing detectEvil.
			detectEvil(fileId);
			return (DRSResponseDTO) sClient.invoke(
					replace1(scanFilePath, fileId)
					+ "?appKey=" + this.appKey
				);
		} catch (IOException ie) {
			throw new CallServiceException("Problem scanning file " + fileId, ie, ServiceErrorCode.HTTP_ERROR);
		}
	}

	public void setDummyMode(boolean mode) {
		this.dummyMode  = mode;
	}

	/**
	 * Start a batch.
	 * @param name Name of the batch.
	 * @param dir Directory for manifest and metadata files.
	 * @param dropbox Dropbox code.
	 * @param depositor Depositor code.
	 * @throws CallServiceException 
	 */
	public String startBatch(String name, String dir, 
			String dropbox, String depositor) throws CallServiceException {
		// Explicit URL encode of batch name.
		name = MiscUtil.safeEncode(name);
		
		try {
			// The reply's message field carries the new batch ID, which is returned as is once it
			// is known to be non-null.
			String urlext = startBatchPath + "?appKey=" + appKey
					+ "&name=" + MiscUtil.safeEncode(name) 
					+ "&directory=" + MiscUtil.safeEncode(dir) 
					+ "&dropbox=" + MiscUtil.safeEncode(dropbox) 
					+ "&depositor=" + MiscUtil.safeEncode(depositor);
			DRSResponseDTO resp = (DRSResponseDTO)sClient.invoke(urlext);
			String id = resp.getMessage();
			// A response with no message is treated as a failed creation, because the message
			// field is used as the new batch ID.
			if (id == null) {
				throw new CallServiceException("Problem creating batch", ServiceErrorCode.HTTP_ERROR);
			}
			return id;
		} catch (CallServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new CallServiceException("Problem creating batch", e, ServiceErrorCode.HTTP_ERROR);
		}
	}

	public void startLoaderQueue() throws CallServiceException {
		try {
			// The reply is discarded; stopLoaderQueue works the same way with loaderQueueStopPath.
			sClient.invoke(loaderQueueStartPath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem starting loader queue", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}

	public void stopLoaderQueue() throws CallServiceException {
		try {
			sClient.invoke(loaderQueueStopPath + "?appKey=" + this.appKey);
		} catch (IOException ie) {
			throw new CallServiceException("Problem stopping loader queue", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Posts the full marshalled billing along with changedFields, passed through as given. Any
	 * failure becomes HTTP_ERROR carrying the cause's own message.
	 */
	public BillingDTO updateBilling(BillingDTOExt billingDto, String huid, boolean extended, boolean plus, String changedFields) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey
                + "&huid="    + huid
				+ "&extended=" + extended
				+ "&plus=" + plus
				+ "&changedFields="    + changedFields;
			String billingXml = "";
			// Create XML representation of billing to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(billingDto, os);
			billingXml = os.toString("utf8");

			LOG.debug("making service call to update billing account");
			LOG.debug("updated billing xml:");
			LOG.debug(billingXml);

			return (BillingDTO) this.sClient.invokePost(
                    updateBillingPath + paramStr, billingXml, XML_CONTENT_TYPE);
			} catch (Exception e) {
				throw new CallServiceException(e.getMessage(), e, ServiceErrorCode.HTTP_ERROR);
			}
	}
	
	/**
	 * The id is checked before marshalling, then the XML goes to the String overload. Marshalling
	 * failures are DATA_ERROR, while failures of the post are HTTP_ERROR.
	 */
	public <T> T updateDRSFile(DRSFileDTOExt fileDto, String huid, String changedFields, Class<? extends DRSFileDTO> rType) throws CallServiceException {
		Long id = fileDto.getId();
		if (id == null) {
			throw new CallServiceException("Error updating DRSFile: id is null.", ServiceErrorCode.DATA_ERROR);
		}
		String fileXml = "";
		try {
			// Create XML representation of DRSFileDTO to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(fileDto, os);
			fileXml = os.toString("utf8");
		} catch (Exception e) {
			throw new CallServiceException("Error updating DRSFile: exception marshalling file to XML.", e, ServiceErrorCode.DATA_ERROR);
		}

		LOG.debug("making service call to update file");
		LOG.debug("updated file xml:");
		LOG.debug(fileXml);

		return updateDRSFile(id.toString(), fileXml, huid, changedFields, rType);
	}

	/**
	 * Can be called directly with XML already built; the id is not screened by detectEvil before
	 * it fills $1 in updateFilePathRType.
	 */
	public <T> T updateDRSFile(String id, String drsFileXML, String huid, String changedFields, Class<? extends DRSFileDTO> rType) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey + "&huid="    + huid
				+ "&changedFields="    + changedFields
				+ "&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invokePost(
                    replace1(updateFilePathRType, id) + paramStr, 
                    drsFileXML, 
                    XML_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with file update", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Same steps as the DRSFile update, for objects: check the id, marshal, log, then delegate to
	 * the String overload.
	 */
	public <T> T updateDRSObject(DRSObjectViewDTO objectDto, String huid, String changedFields, Class<? extends DRSObjectDTO> rType) throws CallServiceException {
		Long id = objectDto.getId();
		if (id == null) {
			throw new CallServiceException("Error updating DRSObject: id is null.", ServiceErrorCode.DATA_ERROR);
		}
		String objectXml = "";
		try {
			// Create XML representation of DRSObjectViewDTO to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(objectDto, os);
			objectXml = os.toString("utf8");
		} catch (Exception e) {
			throw new CallServiceException("Error updating DRSObject: exception marshalling object to XML.", e, ServiceErrorCode.DATA_ERROR);
		}

		LOG.debug("making service call to update object");
		LOG.debug("updated object xml:");
		LOG.debug(objectXml);

		return updateDRSObject(id.toString(), objectXml, huid, changedFields, rType);
	}

	/**
	 * Posts to updateObjectPathRType with rtype, while the deprecated updateObject uses
	 * updateObjectPath and an extended flag.
	 */
	public <T> T updateDRSObject(String id, String drsObjectXML, String huid, String changedFields, Class<? extends DRSObjectDTO> rType) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey + "&huid="    + huid
				+ "&changedFields="    + changedFields
				+ "&rtype=" + rType.getCanonicalName();
			return (T) this.sClient.invokePost(
                    replace1(updateObjectPathRType, id) + paramStr, 
				drsObjectXML, 
                    XML_CONTENT_TYPE);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with object update", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * No null check on dto.getId(): a null id throws NullPointerException inside the try, which is
	 * reported as "Error updating file" with HTTP_ERROR.
	 */
	public DRSFileDTO updateFile(DRSFileDTOExt dto, String huid, String changedFields, boolean extended) throws CallServiceException {
		try {
			String fileXml = "";
			// Create XML representation of file to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(dto, os);
			fileXml = os.toString("utf8");

			LOG.debug("making service call to update drs file");
			LOG.debug("updated drs file xml:");
			LOG.debug(fileXml);

			return updateFile(dto.getId().toString(), fileXml, huid, changedFields, extended);
		} catch (Exception e) {
			throw new CallServiceException("Error updating file: " + e.getMessage(), e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * extended is sent only when true; huid and changedFields are always appended as given.
	 */
	public DRSFileDTO updateFile(String id, String drsFileXML, String huid, String changedFields, boolean extended) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey + 
				"&huid="    + huid + 
				"&changedFields=" + changedFields;
			if (extended) {
				paramStr += "&extended=true";
			}
			return (DRSFileDTO) sClient.invokePost(
					replace1(updateFilePath, id) + paramStr, 
					drsFileXML, 
					XML_CONTENT_TYPE
			);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with file update: " + ie.getMessage(), ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * id fills $1 and osn is appended to the query without encoding.
	 */
	public DRSFileDTO updateFileOSN(Long id, String osn) throws CallServiceException {
		try {
			String url = 
				replace1(updateFileOSNPath, id.toString());
			url += "?appKey=" + this.appKey + "&osn=" + osn;
	    	return (DRSFileDTO) sClient.invoke(url);
		} catch (IOException ie) {
			throw new CallServiceException("Problem updating OSN", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Older form of updateDRSObject that sends an extended flag instead of an rtype and casts the
	 * reply to DRSObjectDTOExt.
	 */
	@Deprecated
	public DRSObjectDTOExt updateObject(DRSObjectDTOExt objectDto, String huid, String changedFields, boolean extended) throws CallServiceException {
		Long id = objectDto.getId();
		if (id == null) {
			throw new CallServiceException("Error updating DRSObject: id is null.", ServiceErrorCode.DATA_ERROR);
		}
		String objectXml = "";
		try {
			// Create XML representation of DRSObjectDTO to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(objectDto, os);
			objectXml = os.toString("utf8");
		} catch (Exception e) {
			throw new CallServiceException("Error updating DRSObject: exception marshalling object to XML.", e, ServiceErrorCode.DATA_ERROR);
		}

		LOG.debug("making service call to update object");
		LOG.debug("updated object xml:");
		LOG.debug(objectXml);

		return updateObject(id.toString(), objectXml, huid, changedFields, extended);
	}
	
	@Deprecated
	public DRSObjectDTOExt updateObject(String id, String drsObjectXML, String huid, String changedFields, boolean extended) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey + "&huid="    + huid
				+ "&changedFields="    + changedFields
				+ "&extended="    + extended;
			return (DRSObjectDTOExt) sClient.invokePost(
					replace1(updateObjectPath, id) + paramStr, 
				drsObjectXML, 
				XML_CONTENT_TYPE
			);
		} catch (IOException ie) {
			throw new CallServiceException("Problem with object update", ie, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Same marshal, log and post steps as updateBilling, but for owners, sent to updateOwnerPath.
	 */
	public OwnerDTO updateOwner(OwnerDTOExt ownerDto, String huid, boolean extended, boolean plus, String changedFields) throws CallServiceException {
		try {
			String paramStr = "?appKey=" + this.appKey
                + "&huid="    + huid
				+ "&extended=" + extended
				+ "&plus=" + plus
				+ "&changedFields="    + changedFields;
			String ownerXml = "";
			// Create XML representation of OwnerDTOExt to send to service
			Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			m.marshal(ownerDto, os);
			ownerXml = os.toString("utf8");

			LOG.debug("making service call to update owner account");
			LOG.debug("updated owner xml:");
			LOG.debug(ownerXml);

			return (OwnerDTO) this.sClient.invokePost(
                    updateOwnerPath + paramStr, ownerXml, XML_CONTENT_TYPE);
		} catch (Exception e) {
			throw new CallServiceException("Error updating owner account", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * For example, "/x/$1/y/$2" with "17" and "PDS" becomes "/x/17/y/PDS". quoteReplacement makes
	 * a '$' or '\' in a value count as literal text, and only the first occurrence of each
	 * placeholder is replaced.
	 */
	protected static String replace2(String path, String val1, String val2) {
		path = path.replaceFirst("\\$1", Matcher.quoteReplacement(val1));
		return path.replaceFirst("\\$2", Matcher.quoteReplacement(val2));
	}
	
	/**
	 * Helper method for checking whether the successful response code is any of 
	 * the four possible values: SUCCESS, PARTIAL_SUCCESS, PASSED, or FAIL.
	 * @param r the return code to check
	 * @return true or false
	 */
	protected static boolean successfulReturnCode(ReturnCode r) {
		// These are the same four codes for which the ServiceResponse constructor keeps the reply
		// instead of throwing.
		return (r == ReturnCode.SUCCESS || r == ReturnCode.PARTIAL_SUCCESS || r == ReturnCode.PASSED || r == ReturnCode.FAIL);
	}

}
