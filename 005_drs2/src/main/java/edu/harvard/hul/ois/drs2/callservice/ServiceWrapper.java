package edu.harvard.hul.ois.drs2.callservice;

import edu.harvard.hul.ois.drs2.callservice.ServiceException.ServiceErrorCode;
import edu.harvard.hul.ois.drs2.dropbox.DropDirectory;
import edu.harvard.hul.ois.drs2.services.dto.BillingsDTO;
import edu.harvard.hul.ois.drs2.services.dto.ContentModelsDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectsDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.FormatsDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnersDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.BatchDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.BillingDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.ContentModelDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.util.MiscUtil;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;

/**
 * Class to invoke REST service calls and collect returned data.
 */
public class ServiceWrapper {
	private static final String UNKNOWN_HOST_MSG = "DRS service not responding: Host unknown";
	private static final String BAD_URL_MSG = "Internal error invoking DRS service: ";
	private static final String CANT_CONNECT_MSG = "Could not connect to DRS service: ";
	
	/**
	 * Set this to true to dump returned streams that are supposed to be DTO's.
	 */
	private boolean dumpStreamsFlag = false;
	
	/**
	 * true: busy work only.  The system pretends to be the server.
	 */
	private boolean dummyMode = false;
	
	private boolean debug = false;
	
	private static final String objectDescByIDPath = "/drs/object/id/$1/descriptor.xml";
	private static final String roleContentPath = "/drs/object/$1/file/retrieve";
	private static final String addPath = "/drs/object/ingest/object.xml";
	private static final String deleteObjectPath = "/drs/object/delete/id/$1";
	private static final String indexObjectPath = "/drs/object/index/id/$1";
	private static final String indexAllPath = "/drs/object/index/all";
	private static final String mergePath = "/drs/object/merge";

	private static final String objectMetadataByIDPath = "/drs/object/id/$1/object.xml";
	private static final String objectMetadatadataByOSNPath = "/drs/object/osn/$1/object.xml";
	private static final String objectMetadatadataByURNPath = "/drs/object/urn/$1/object.xml";
	private static final String objectMetadatadataByRolePath = "/drs/object/role/$1/objects.xml";
	private static final String objectRightsDocPath = "/drs/object/rights/objects.xml";
	
	private static final String fileInfoByIdPath = "/drs/file/id/$1/file.xml";
	private static final String fileInfoByUrnPath = "/drs/file/urn/$1/file.xml";
	private static final String fileContentPath = "/drs/file/retrieve/id/$1";
	private static final String searchPath = "/solr/select";
	private static final String deleteFilePath = "/drs/file/delete/id/$1";
	private static final String moveFilePath = "/drs/file/move/id/$1";
	private static final String scanFilePath = "/drs/file/scan/id/$1";
	private static final String multiscanPath = "/drs/file/multiscan/";
	private static final String createFilePath = "/drs/file/create";
	private static final String replaceFilePath = "/drs/file/replace";
	
	private static final String formatsPath = "/drs/format/all/formats.xml";
	
	private static final String billingPath = "/drs/billing/all/billings.xml";
    private static final String billingCreatePath = "/drs/billing/create/";
    private static final String billingDeletePath = "/drs/billing/delete/id/$1";
	
	private static final String contentModelsPath = "/drs/cm/all/contentModels.xml";
	private static final String contentModelPath = "/drs/cm/id/$1";
	private static final String contentModelByCodePath = "/drs/cm/code/$1/contentModel.xml";
	
	private static final String ownerPath = "/drs/owner/all/owners.xml";
	private static final String ownerCreatePath = "/drs/owner/create";
	private static final String ownerDeletePath = "/drs/owner/delete/id/";
	
	private static final String startBatchPath = "/drs/batch/start";
	private static final String commitBatchPath = "/drs/batch/commit/id/$1";
	private static final String rollbackBatchPath = "/drs/batch/rollback/id/$1";
	private static final String indexBatchPath = "/drs/batch/index/";
	private static final String indexAllBatchpath = "/drs/batch/index/all";
	
	private static final String eventPath = "/drs/event/id/$1/event.xml";
	private static final String fileMetadataByObjAndRolePath = "/drs/object/id/$1/file/role/$2/file.xml";
	
	private static final String loaderQueuePath = "/drs/loaderqueue";
	private static final String batchMetadataPath = "/drs/batch/id/$1/batch.xml";
	
	private static final String reviewPath = "/drs/review/id/$1/review.xml";
	private static final String reviewContentPath = "/drs/review/content/id/$1/reviews.xml";
	
	private static final String rightsAllPath = "/drs/rights/all/rights.xml";
	
	private static final String rightsPath = "/drs/rights/id/$1";
	private static final String rightsContentPath  = "/drs/rights/content/id/$1/rights.xml";
	
	private static final String updateObjectPath = "/drs/object/update/id/$1/object.xml";
	private static final String updateFilePath = "/drs/file/update/id/$1/file.xml";

	/**
	 * Base URL.  Does not end in slash.
	 */
	private String baseURL;
	
	private String appKey;

	/**
	 * Timeout (mins) for http connections.
	 */
	private int timeoutMins = 30;
	
	/**
	 * Constructor.
	 * @param baseURL Base URL for service calls.  Must not end in slash.
	 */
	public ServiceWrapper(String baseURL, String appKey, int timeout) {
		this.baseURL = baseURL;
		this.appKey = appKey;
		timeoutMins = timeout;
	}
	
	public void setDummyMode(boolean mode) {
		dummyMode = mode;
	}
	
	/**
	 * Set to true to dump DTO streams.
	 */
	public void setDumpStreams(boolean dumpStreams) {
		this.dumpStreamsFlag = dumpStreams;
	}
	
	/**
	 * Start a batch.
	 * @param name Name of the batch.
	 * @param dir Directory for manifest and metadata files.
	 * @param dropbox Dropbox code.
	 * @param depositor Depositor code.
	 * @throws ServiceException 
	 */
	public String startBatch(String name, String dir, 
			String dropbox, String depositor) throws ServiceException {
		// Dummy mode returns a fixed batch ID without contacting the service.
		if (dummyMode) {
			return "123";
		}
		// Explicit URL encode of batch name.
		name = MiscUtil.safeEncode(name);
		
		try {
			String urlext = startBatchPath + "?appKey=" + appKey
					+ "&name=" + MiscUtil.safeEncode(name) 
					+ "&directory=" + MiscUtil.safeEncode(dir) 
					+ "&dropbox=" + MiscUtil.safeEncode(dropbox) 
					+ "&depositor=" + MiscUtil.safeEncode(depositor);
			DRSResponseDTO resp = (DRSResponseDTO)invoke(urlext);
			String id = resp.getMessage();
			// A response with no message is treated as a failed creation, because the message
			// field is used as the new batch ID.
			if (id == null) {
				throw new ServiceException("Problem creating batch", ServiceErrorCode.HTTP_ERROR);
			}
			return id;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Problem creating batch", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Commit a batch.
	 * @param batchID Batch ID.
	 * @throws ServiceException
	 */
	public void commitBatch(String batchID) throws ServiceException {
		try {
			detectEvil(batchID);
			invoke(replace1(commitBatchPath, batchID) + "?appKey=" + appKey);
		} catch (IOException e) {
			throw new ServiceException("Problem committing batch " + batchID, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Index a batch.
	 * @param batchID Batch ID.
	 * @return Response from service. 
	 * @throws ServiceException
	 */
	public DRSResponseDTO indexBatch(String batchID) throws ServiceException {
		try {
			detectEvil(batchID);
			// The batch ID is concatenated directly after the trailing slash of indexBatchPath,
			// since that path has no $1 placeholder.
			DRSResponseDTO resp = (DRSResponseDTO)invoke(indexBatchPath + batchID + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem indexing batch " + batchID, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Index all batches.
	 * @return Response from service. 
	 * @throws ServiceException
	 */
	public DRSResponseDTO indexAllBatches() throws ServiceException {
		try {
			DRSResponseDTO resp = (DRSResponseDTO)invoke(indexAllBatchpath + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem indexing all batches", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Roll back a batch.
	 * @param batchID Batch ID.
	 * @throws ServiceException
	 */
	public DRSResponseDTO rollBackBatch(String batchID) throws ServiceException {
		try {
			detectEvil(batchID);
			DRSResponseDTO resp = (DRSResponseDTO)invoke(replace1(rollbackBatchPath, batchID) + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem rolling back batch " + batchID, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Ingest a single object.
	 * @param descPath Full path to object metadata file.
	 * @param batchID ID of the batch to which the object belongs.
	 * @param depositor Depositor code.
	 * @param md5 MD5 for object metadata file.
	 * @throws ServiceException
	 */
	public DRSObjectDTOExt ingestObject(String descPath, String batchID, 
			String depositor, String md5) throws ServiceException {
		try {
			// detectEvil rejects a null batchID here, so the later null check on batchID can never
			// skip the parameter.
			detectEvil(batchID);
			
			String url = addPath + "?file=" + MiscUtil.safeEncode(descPath) + "&appKey=" + appKey;
			if (batchID != null) {
				url += "&batchId=" + MiscUtil.safeEncode(batchID);
			}
			if (depositor != null) {
				url += "&depositor=" + MiscUtil.safeEncode(depositor);
			}
			if (md5 != null) {
				// The MD5 value is appended without encoding, so it is expected to contain only
				// URL-safe characters.
				url += "&md5=" + md5;
			}
			DRSObjectDTOExt resp = (DRSObjectDTOExt)invoke(url);
			return resp;
		} catch (IOException e) {
			String msg = "Problem ingesting object, Batch ID = " + batchID 
				+ ", Descriptor path = " + descPath;
			String msg2 = e.getMessage();
			if (msg2 != null) {
				msg += "\n" + msg2;
			}
			throw new ServiceException(msg,
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Get object descriptor for a given ID.
	 */
	public String getDescriptor(String id) throws ServiceException {
		// This always returns null and makes no service call.
		return null;
	}
	
	/**
	 * Get a file.
	 * @param id File ID.
	 */
	public InputStream getFileStream(String id) throws ServiceException {
		try {
			detectEvil(id);
			InputStream istrm = invokeRaw(replace1(fileContentPath, id) + "?appKey=" + appKey, 
					"application/binary");
			return istrm;
		} catch (IOException e) {
			throw new ServiceException("Problem retrieving file " + id,
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Search Solr.
	 * @param queryString Query string beginning with '?', e.g. ?q=foo&sort=bar
	 * @return Input stream corresponding to the response.
	 * @throws ServiceException
	 */
	public InputStream getSearchResults(String queryString) throws ServiceException {
		try {
			// The query string is appended as is, with no appKey and no detectEvil check. It must
			// begin with '?' and already be URL-encoded.
			InputStream istrm = invokeRaw(searchPath + queryString, 
					"application/binary");
			return istrm;
		} catch (IOException e) {
			throw new ServiceException("Problem querying Solr: " + queryString,
					e, ServiceErrorCode.HTTP_ERROR);
		}	
	}
	
	/** 
	 * Get a DRSFile XML document by file ID.
	 * @param id File ID.
	 * @param extended True for extended format, false for simple.
	 * @param includeDeleted True to include deleted files.
	 * @throws ServiceException
	 */
	public DRSFileDTOExt getFileMetadataById(String id, boolean extended, boolean includeDeleted) 
		throws ServiceException {
		try {
			detectEvil(id);
			String urlstr = replace1(fileInfoByIdPath, id) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			DRSFileDTOExt dto = (DRSFileDTOExt)invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem retrieving file by ID " + id, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/** 
	 * Get a DRSFile XML document by file ID.  Equivalent to getFileMetadataById(id, extended, false).
	 * @param id File ID.
	 * @param extended True for extended format, false for simple.
	 * @throws ServiceException
	 */
	public DRSFileDTOExt getFileMetadataById(String id, boolean extended) 
		throws ServiceException {
		return getFileMetadataById(id, extended, false);
	}
	
	/** 
	 * Get a DRSFile XML document by file URN.
	 * @param urn File URN.
	 * @param extended True for extended format, false for simple.
	 * @param includeDeleted True to include deleted files.
	 */
	public DRSFileDTOExt getFileMetadataByUrn(String urn, boolean extended, boolean includeDeleted) 
		throws ServiceException {
		try {
			detectEvil(urn);
			String urlstr = replace1(fileInfoByUrnPath, urn) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}							
			DRSFileDTOExt dto = (DRSFileDTOExt)invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem retrieving file by URN " + urn, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/** 
	 * Get a DRSFile XML document by file URN.  Equivalent to getFileMetadataByUrn(urn, extended, false).
	 * @param urn File URN.
	 * @param extended True for extended format, false for simple.
	 */
	public DRSFileDTOExt getFileMetadataByUrn(String urn, boolean extended) 
		throws ServiceException {
		return getFileMetadataByUrn(urn, extended, false);
	}
	
	/**
	 * Get an XML document representing the status of a given batch.
	 * @param id Batch ID.
	 */
	public BatchDTOExt getBatchMetadata(long id, boolean extended) throws ServiceException{
		try {
			// A long's decimal form never contains "/.." or "<", so this check always passes.
			detectEvil(String.valueOf(id));
			String urlstr = replace1(batchMetadataPath, Long.toString(id)) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			BatchDTOExt dto = (BatchDTOExt)invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem retrieving batch " + id, e, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * Get an object descriptor.
	 * @param id Object ID
	 * @return InputStream
	 */
	public InputStream getObjectDescriptor(String id) throws ServiceException {
		try {
			detectEvil(id);
			InputStream istrm = invokeRaw(replace1(objectDescByIDPath, id) + "?appKey=" + appKey, 
					"application/xml");
			return istrm;
		} catch (IOException e) {
			throw new ServiceException("Problem retrieving object descriptor "+ id,
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * Get a file by role.
	 */
	public InputStream getFileByRole(String id, String role) throws ServiceException {
		try {
			detectEvil(id);
			detectEvil(role);
			// The role is validated but never sent in the request. Only the object ID goes into
			// the path.
			InputStream istrm = invokeRaw(replace1(roleContentPath, id) + "?appKey=" + appKey,
					"application/binary");
			return istrm;
		} catch (IOException e) {
			throw new ServiceException("Problem retrieving file " + id,
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/**
	 * Get file metadata based on object ID and role.
	 * @param id Object ID.
	 * @param role Role.
	 * @param extended "true" for an extended DRSFile, "false" for standard.
	 * @return DRSFileDTO
	 * @throws ServiceException
	 */
	public DRSFileDTOExt getFileMetadataByRole(String id, String role,
			boolean extended) throws ServiceException {
		try {
			detectEvil(id);
			detectEvil(role);
			String urlstr = replace2(fileMetadataByObjAndRolePath, id, role) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			DRSFileDTOExt dto = (DRSFileDTOExt)invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem getting file metadata for object " + id 
					+ " with role" + role, e, ServiceErrorCode.HTTP_ERROR);
		}
	}

	/** 
	 * Get an object metadata document by ID.
	 * @param id  Object ID.
	 * @param includeDeleted True to include deleted files.
	 * @throws ServiceException
	 * @return DRSObjectDTO
	 */
	public DRSObjectDTOExt getObjectMetadataByID(String id, boolean extended, boolean includeDeleted)
		throws ServiceException {
		try {
			detectEvil(id);
			String urlstr = replace1(objectMetadataByIDPath, id) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			DRSObjectDTOExt dto = (DRSObjectDTOExt)invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem getting file metadata for ID " + id, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/** 
	 * Get an object metadata document by ID.  Equivalent to getObjectMetadataByID(id, extended, false).
	 * @param id  Object ID.
	 * @throws ServiceException
	 * @return DRSObjectDTO
	 */
	public DRSObjectDTOExt getObjectMetadataByID(String id, boolean extended)
		throws ServiceException {
		return getObjectMetadataByID(id, extended, false);
	}
	
	/** 
	 * Get an object metadata document by OSN.
	 * @param osn Object Source Number. 
	 * @param ownerCode If not null, the owner code to limit the query.
	 * @throws ServiceException
	 * @return DRSObjectDTO
	 */
	public DRSObjectDTOExt getObjectMetadataByOSN(String osn, String ownerCode, boolean extended, boolean includeDeleted)
		throws ServiceException {
		try {
			detectEvil(osn);
			String urlstr = replace1(objectMetadatadataByOSNPath, osn) + "?appKey=" + appKey;
			// The owner code is appended without encoding or validation.
			if (ownerCode != null) {
				urlstr += "&owner=" + ownerCode;
			}
			if (extended) {
				urlstr += "&extended=true";
			}
			DRSObjectDTOExt dto = (DRSObjectDTOExt)invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem getting file metadata for OSN " + osn, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/** 
	 * Get an object metadata document by OSN.
	 * This is equivalent to getObjectMetadataByOSN(osn, ownerCode, extended, false).
	 * @param osn Object Source Number. 
	 * @throws ServiceException
	 * @return DRSObjectDTO
	 */
	public DRSObjectDTOExt getObjectMetadataByOSN(String osn, String ownerCode, boolean extended)
		throws ServiceException {
		return getObjectMetadataByOSN(osn, ownerCode, extended, false);
	}
	
	/**
	 * Get an object metadata document(s) by role.
	 */
	public DRSObjectsDTO getObjectMetadataByRole(String role, String ownerCode, boolean extended) 
		throws ServiceException {
		try {
			detectEvil(role);
			String urlstr = replace1(objectMetadatadataByRolePath, role) + "?appKey=" + appKey;
			if (ownerCode != null) {
				urlstr += "&owner=" + ownerCode;
			}
			if (extended) {
				urlstr += "&extended=true";
			}
			DRSObjectsDTO dto = (DRSObjectsDTO)invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem getting object metadata for role " + role, 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/** 
	 * Get an object metadata document by URN.
	 * @param urn  Object URN.
	 * @param includeDeleted True to include deleted files.
	 * @throws ServiceException
	 * @return DRSObjectDTO
	 */
	public DRSObjectDTOExt getObjectMetadataByURN(String urn, boolean extended, boolean includeDeleted)
		throws ServiceException{
		try {
			detectEvil(urn);
			String urlstr = replace1(objectMetadatadataByURNPath, urn) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			DRSObjectDTOExt dto = (DRSObjectDTOExt) invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem getting file metadata for URN " + urn, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public DRSObjectsDTO getRightsDocObjects(String ownerCode, boolean extended) 
		throws ServiceException {
		try {
			detectEvil(ownerCode);
			String urlstr = objectRightsDocPath + "?appKey=" + appKey;
			if (ownerCode != null) {
				urlstr += "&owner=" + ownerCode;
			}
			if (extended) {
				urlstr += "&extended=true";
			}
			DRSObjectsDTO dto = (DRSObjectsDTO) invoke(urlstr);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem getting rights document objects for owner " + ownerCode, e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/** 
	 * Get an object metadata document by URN.  This is equivalent to getObjectMetadataByURN(urn, extended, false).
	 * @param urn  Object URN.
	 * @throws ServiceException
	 * @return DRSObjectDTO
	 */
	public DRSObjectDTOExt getObjectMetadataByURN(String urn, boolean extended)
		throws ServiceException{
		return getObjectMetadataByURN(urn, extended, false);
	}
	
	public DropDirectory getLoaderQueue() throws ServiceException{
		try {
			DropDirectory dto = (DropDirectory) invoke(loaderQueuePath + "?appKey=" + appKey);
			return dto;
		} catch (IOException e) {
			throw new ServiceException("Problem getting loader queue", e, ServiceErrorCode.HTTP_ERROR);

		}
	}
	
	/**
	 * Delete an object and its contents.
	 * @param id  The object ID.
	 * @throws ServiceException
	 * @return DRSResponseDTO
	 */
	public DRSResponseDTO deleteObject(String id) throws ServiceException {
		try {
			detectEvil(id);
			DRSResponseDTO resp = (DRSResponseDTO)invoke(replace1(deleteObjectPath, id) + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem deleting object " + id, 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Index an object.
	 * @param id  The object ID.
	 * @throws ServiceException
	 */
	public DRSResponseDTO indexObject(String id) throws ServiceException {
		try {
			detectEvil(id);
			DRSResponseDTO resp = (DRSResponseDTO)invoke(replace1(indexObjectPath, id) + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem indexing object " + id, 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Index all objects.
	 * @throws ServiceException
	 */
	public DRSResponseDTO indexAll() throws ServiceException {
		try {
			DRSResponseDTO resp = (DRSResponseDTO)invoke(indexAllPath + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem indexing all objects", 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Delete a file.
	 * @param id  File ID.
	 */
	public DRSResponseDTO deleteFile(String id) throws ServiceException {
		try {
			detectEvil(id);
			DRSResponseDTO resp = (DRSResponseDTO)invoke(replace1(deleteFilePath, id) + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem deleting file " + id, 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Move a file to another object.
	 * @param fileId File ID.
	 * @param objId Target object ID.
	 * @throws ServiceException
	 */
	public DRSResponseDTO moveFile(String fileId, String objId) throws ServiceException {
		try {
			detectEvil(fileId);
			detectEvil(objId);
			// The target object ID is put in the query string unencoded. detectEvil has checked it
			// only for "/.." and "<".
			DRSResponseDTO resp = (DRSResponseDTO)invoke(replace1(moveFilePath, fileId) 
					+ "?object=" + objId + "&appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem moving file " + fileId, 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Scan a file for viruses.
	 * @param fileId
	 * @throws ServiceException
	 */
	public DRSResponseDTO scanFile(String fileId) throws ServiceException {
		try {
			detectEvil(fileId);
			DRSResponseDTO resp = (DRSResponseDTO)invoke(replace1(scanFilePath, fileId)
					+ "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem scanning file " + fileId, 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Scan multiple files for viruses.
	 * @throws ServiceException
	 */
	public DRSResponseDTO multiscan() throws ServiceException {
		try {
			DRSResponseDTO resp = (DRSResponseDTO)invoke(multiscanPath
					+ "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem with multiscan", 
					e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public FormatsDTO getAllFormats() throws ServiceException{
		try {
			FormatsDTO resp = (FormatsDTO)invoke(formatsPath + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem with getting formats", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public BillingsDTO getBillingDTOs() throws ServiceException {
		try {
			BillingsDTO resp = (BillingsDTO)invoke(billingPath + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem with getting billing units", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	   public BillingDTOExt createBilling() throws ServiceException {
	        try {
	            BillingDTOExt resp = (BillingDTOExt)invoke(billingCreatePath + "?appKey=" + appKey);
	            return resp;
	        } catch (IOException e) {
	            throw new ServiceException("Problem with creating billing unit", e, ServiceErrorCode.HTTP_ERROR);
	        }
	    }
	
	public OwnersDTO getOwnerDTOs() throws ServiceException{
		try {
			OwnersDTO resp = (OwnersDTO)invoke(ownerPath + "?appKey=" + appKey);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem with getting owner codes", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	public ContentModelsDTO getContentModels(boolean extended) throws ServiceException {
		try {
			String urlstr = contentModelsPath + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			ContentModelsDTO resp = (ContentModelsDTO)invoke(urlstr);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem with getting content models", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Get a content model by ID.
	 */
	public ContentModelDTOExt getContentModel(String id, boolean extended) throws ServiceException {
		try {
			// The content model ID and code are not run through detectEvil, so a null value fails
			// inside replaceFirst instead of producing BAD_ARGUMENT.
			String urlstr = replace1(contentModelPath, id) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			ContentModelDTOExt resp = (ContentModelDTOExt)invoke(urlstr);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem with getting content model", e, ServiceErrorCode.HTTP_ERROR);
		}
	}
	
	/**
	 * Get a content model by code.
	 */
	public ContentModelDTOExt getContentModelbyCode(String code, boolean extended) throws ServiceException {
		try {
			String urlstr = replace1(contentModelByCodePath, code) + "?appKey=" + appKey;
			if (extended) {
				urlstr += "&extended=true";
			}
			ContentModelDTOExt resp = (ContentModelDTOExt)invoke(urlstr);
			return resp;
		} catch (IOException e) {
			throw new ServiceException("Problem with getting content model", e, ServiceErrorCode.HTTP_ERROR);
		}
	}

    public DRSResponseDTO doMerge() throws ServiceException {
        try {
            DRSResponseDTO resp = (DRSResponseDTO)invoke(mergePath + "?appKey=" + appKey);
            return resp;
        } catch (IOException e) {
            throw new ServiceException("Problem with merge", e, ServiceErrorCode.HTTP_ERROR);
        }
    }

    public DRSResponseDTO doAdd() throws ServiceException {
        try {
            DRSResponseDTO resp = (DRSResponseDTO)invoke(addPath + "?appKey=" + appKey);
            return resp;
        } catch (IOException e) {
            throw new ServiceException("Problem with add", e, ServiceErrorCode.HTTP_ERROR);
        }
    }

    public DRSResponseDTO doReplace() throws ServiceException {
        try {
            DRSResponseDTO resp = (DRSResponseDTO)invoke(replaceFilePath + "?appKey=" + appKey);
            return resp;
        } catch (IOException e) {
            throw new ServiceException("Problem with replace", e, ServiceErrorCode.HTTP_ERROR);
        }
    }
    
    public DRSObjectDTOExt updateObject(String id, String drsObjectXML,
            String huid, String changedFields, boolean extended) throws ServiceException {
        try {
            // The huid and changedFields values go into the query unencoded, and a null value is
            // appended as the text "null".
            String paramStr = "?appKey=" + appKey + "&huid=" + huid + "&changedFields=" + changedFields;
            if (extended) {
                paramStr += "&extended=true";
            }
            // The XML is sent as the POST body, while the ID and flags travel in the query string.
            return (DRSObjectDTOExt) invokePost(replace1(updateObjectPath, id) + paramStr, drsObjectXML);
        } catch (IOException e) {
            throw new ServiceException("Problem with object update", e, ServiceErrorCode.HTTP_ERROR);
        }
    }
    
    public DRSFileDTO updateFile(String id, String drsFileXML,
            String huid, String changedFields, boolean extended) throws ServiceException {
        try {
            String paramStr = "?appKey=" + appKey + "&huid=" + huid + "&changedFields=" + changedFields;
            if (extended) {
                paramStr += "&extended=true";
            }
            // The result is cast to the extended type but returned as the base DRSFileDTO.
            return (DRSFileDTOExt) invokePost(replace1(updateFilePath, id) + paramStr, drsFileXML);
        } catch (IOException e) {
            throw new ServiceException("Problem with file update", e, ServiceErrorCode.HTTP_ERROR);
        }
    }
    
    /**
     * Return true only for "success" codes; that is, SUCCESS, PASSED or FAIL.
     */
    protected static boolean successfulReturnCode(ReturnCode code) {
        // FAIL counts as a completed call here, so callers must read the return code themselves to
        // tell a failed check from a pass. Any other code, including null, makes invokeResponse
        // throw.
        return code == ReturnCode.SUCCESS || 
                code == ReturnCode.PASSED ||
                code == ReturnCode.FAIL;
    }
    
    /**
     * Reject id's that have some characteristics that we consider illegal.
     * @param arg id as passed in by the user.
     * @throws ServiceException 
     */
    private void detectEvil(String arg) throws ServiceException{
    	// A null argument is rejected as BAD_ARGUMENT before any URL is built. Callers that pass
    	// an optional value here, such as ownerCode in getRightsDocObjects, therefore cannot pass
    	// null.
    	if (arg == null) {
    		throw new ServiceException("ID or URL is null", ServiceErrorCode.BAD_ARGUMENT);
    	}
        // Only "/.." sequences and "<" are refused. Any other characters, such as "?" or "&", pass
        // through and go into the path unchanged.
        if (arg.indexOf("/..") > -1 ||
        	arg.indexOf("<") > -1) {
        	throw new ServiceException("ID or URL contains illegal characters: "
        			+ arg, ServiceErrorCode.BAD_ARGUMENT);
        }
    }
	
    /**
     * Invoke a service method.
     * @param urlext URI including the method, slash, and params.
     * @throws IOException
     * @throws ServiceException
     */
    private Object invoke(String urlext) throws IOException, ServiceException {
    	// In dummy mode no network call is made. Every caller receives the same ServiceResponse
    	// object, whatever DTO type it casts to.
    	if (dummyMode) {
    		return dummyServiceResponse("/drs/something");
    	}
        HttpURLConnection conn = null;
        String urlStr = baseURL + urlext;
        if (debug) {
        	System.out.println("Invoking " + urlStr);
        }
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // A timeout of zero or less skips the connect timeout. The read timeout below is still
            // set, and zero means wait indefinitely. Minutes are converted to milliseconds, so 30
            // gives 1,800,000. The int product overflows above roughly 35,791 minutes.
            if (timeoutMins > 0) {
            	conn.setConnectTimeout(timeoutMins * 60 * 1000);
            }
            // The read timeout applies to each blocking read, not to the whole response, so a slow
            // but steady stream can run longer than this limit.
            conn.setReadTimeout(timeoutMins * 60 * 1000);
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Accept", "application/xml");
            conn.setUseCaches(false);
            conn.connect();
            // invokeResponse disconnects the connection in its finally block, so connections used
            // by invoke are never left open after a DTO is returned.
            return invokeResponse(conn, urlStr);  
        } catch (UnknownHostException e) {
        	if (debug) {
        		System.out.println("Unknown host");
        	}
        	throw new ServiceException(UNKNOWN_HOST_MSG, ServiceErrorCode.NOT_FOUND);
        } catch (MalformedURLException e) {
        	throw new ServiceException(BAD_URL_MSG + urlStr, ServiceErrorCode.BAD_ARGUMENT);
        } catch (ConnectException e) {
        	if (debug) {
        		System.out.println("ConnectException");
        	}
        	throw new ServiceException(CANT_CONNECT_MSG + urlStr, ServiceErrorCode.NOT_FOUND);
        }
    }	
    /**
     * Invoke a service method with POST data.
     * @param urlext URI including the method, slash, and params.
     * @throws IOException
     * @throws ServiceException
     */
    private Object invokePost(String urlext, String postData) 
            throws IOException, ServiceException {
        if (dummyMode) {
            return dummyServiceResponse("/drs/postsomething");
        }
        HttpURLConnection conn = null;
        String urlStr = baseURL + urlext;
        if (debug) {
            System.out.println("Invoking " + urlStr);
        }
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            if (timeoutMins > 0) {
                conn.setConnectTimeout(timeoutMins * 60 * 1000);
            }
            conn.setReadTimeout(timeoutMins * 60 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/xml;charset=UTF-8");
            conn.addRequestProperty("Accept", "application/xml");
            // The Content-Length is the UTF-8 byte count, not postData.length(), because non-ASCII
            // characters take more than one byte.
            byte[] postBytes = postData.getBytes(StandardCharsets.UTF_8);
            conn.setRequestProperty("Content-Length", "" + 
                    Integer.toString(postBytes.length));
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Send post request
            DataOutputStream wr = new DataOutputStream (
                      conn.getOutputStream ());
            // The body must be fully written and flushed before invokeResponse calls
            // getResponseCode, which completes the request.
            wr.write(postBytes);
            wr.flush();
            return invokeResponse(conn, urlStr);  
        } catch (UnknownHostException e) {
            if (debug) {
                System.out.println("Unknown host");
            }
            throw new ServiceException(UNKNOWN_HOST_MSG, ServiceErrorCode.NOT_FOUND);
        } catch (MalformedURLException e) {
            throw new ServiceException(BAD_URL_MSG + urlStr, ServiceErrorCode.BAD_ARGUMENT);
        } catch (ConnectException e) {
            if (debug) {
                System.out.println("ConnectException");
            }
            throw new ServiceException(CANT_CONNECT_MSG + urlStr, ServiceErrorCode.NOT_FOUND);
        }
    }   
	private Object invokeResponse(HttpURLConnection conn, String urlStr) 
			throws IOException, ServiceException {
	    int response = conn.getResponseCode();
	    if (debug) {
	    	System.out.println("HTTP response code: " + response);
	    }
	    InputStream istrm = null;
	    // Every non-200 status is an error, including other 2xx and 3xx codes. 404, 408, 410 and
	    // 403 map to NOT_FOUND, any 5xx maps to SERVICE_REPORTED_ERROR with a fixed text, and the
	    // rest append the server's error body.
	    if (response != HttpURLConnection.HTTP_OK) {
	        if (response == HttpURLConnection.HTTP_NOT_FOUND ||
	        		response == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
	        		response == HttpURLConnection.HTTP_GONE ||
	        		response == HttpURLConnection.HTTP_FORBIDDEN) {
	        	StringBuffer errMsg = new StringBuffer("DRS resource not available: ");
	        	errMsg.append(httpResponseToText(response));
	        	if (debug) {
	        		System.out.println(errMsg.toString());
	        	}
	        	throw new ServiceException(errMsg.toString(), ServiceErrorCode.NOT_FOUND);
	        } else if (response >= 500 && response <= 599) {
	        	StringBuffer errMsg = new StringBuffer("DRS server error "+ response + ": ");
	        	errMsg.append(httpResponseToText(response));
	        	if (debug) {
	        		System.out.println(errMsg.toString());
	        	}
	        	throw new ServiceException(errMsg.toString(), ServiceErrorCode.SERVICE_REPORTED_ERROR);	        	
	        } else {
	        	String errMsg = buildErrorMessage(conn, 
	        			"DRS service reported error on URL " + urlStr
	        			+ ": " + response + " \n");
	        	if (debug) {
	        		System.out.println(errMsg.toString());
	        	}
	        	throw new ServiceException(errMsg, ServiceErrorCode.SERVICE_REPORTED_ERROR);
	        }
	    }
	    try {
	        istrm = conn.getInputStream();
	        
	        ServiceResponse svcResp;
	        if (dumpStreamsFlag) {
	            DumpInputStream dstrm = new DumpInputStream(istrm);
	            svcResp = new ServiceResponse(dstrm);
	        } else {
	        	svcResp = new ServiceResponse(istrm);
	        }
	        Object resp = svcResp.getTheDTO();
	        // Only DRSResponseDTO results are checked for a return code. Other DTO types are
	        // returned as parsed, with no status check.
	        if (resp instanceof DRSResponseDTO) {
	        	// Throw an exception for return code other than SUCCESS, PASSED or FAIL.
	        	DRSResponseDTO rdto = (DRSResponseDTO)resp;
	        	// A null return code is not one of the three accepted values, so it also raises
	        	// SERVICE_REPORTED_ERROR.
	        	if (!successfulReturnCode(rdto.getReturnCode())) {
	        		throw new ServiceException(svcResp.getMessage(), ServiceErrorCode.SERVICE_REPORTED_ERROR);
	        	}
	        }
	        return resp;
	    } finally {
	        if (istrm != null) {
	            istrm.close();	            
	        }
	        if (conn != null) {
	        	conn.disconnect();
	        }
	    }
	}

	/**
	 * Invoke a method and return the result as a stream, as opposed to a DTO.
	 * @param urlext
	 * @param mimeType
	 * @return InputStream
	 * @throws IOException, ServiceException (if HTTP operation fails)
	 */
	private InputStream invokeRaw(String urlext, String mimeType) 
			throws IOException, ServiceException {
		if (dummyMode) {
			// Dummy raw calls always return the three bytes "abc", whatever the requested path or
			// MIME type.
			byte[] dummyData = {'a', 'b', 'c'};
			return new ByteArrayInputStream(dummyData);
		}
	    HttpURLConnection conn = null;
	    String urlStr = baseURL + urlext;
	    try {
	        URL url = new URL(urlStr);
	        conn = (HttpURLConnection) url.openConnection();
            if (timeoutMins > 0) {
            	conn.setConnectTimeout(timeoutMins * 60 * 1000);
            }
            conn.setReadTimeout(timeoutMins * 60 * 1000);
	        conn.setRequestMethod("GET");
	        conn.addRequestProperty("Accept", mimeType);	        
	        conn.setUseCaches(false);
	        conn.connect();	       
	        int response = conn.getResponseCode();
	        // Unlike invokeResponse, 5xx statuses fall into the else branch here, so the message
	        // includes the server's error body.
	        if (response != HttpURLConnection.HTTP_OK) {
	            if (response == HttpURLConnection.HTTP_NOT_FOUND ||
	            	response == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
	            	response == HttpURLConnection.HTTP_GONE ||
	            	response == HttpURLConnection.HTTP_FORBIDDEN) {
	            	StringBuffer errMsg = new StringBuffer("DRS resource not available: ");
					errMsg.append(httpResponseToText(response));
	            	throw new ServiceException(errMsg.toString(), ServiceErrorCode.NOT_FOUND);
	            } else {
	            	String errMsg = buildErrorMessage(conn, 
	            			"DRS service reported error on URL " + urlStr
	            			+ ": " + response + " \n");
	            	throw new ServiceException(errMsg, ServiceErrorCode.SERVICE_REPORTED_ERROR);
	            }
	        }
	        // On success the caller owns the returned stream and must close it. Closing it is what
	        // frees the connection, since this method never disconnects on that path.
	        return conn.getInputStream();

	    } catch (UnknownHostException e) {
	    	if (conn != null) {
	    		conn.disconnect();
	    	}
	    	throw new ServiceException(UNKNOWN_HOST_MSG, ServiceErrorCode.NOT_FOUND);
	    } catch (MalformedURLException e) {
	    	if (conn != null) {
	    		conn.disconnect();
	    	}
	    	throw new ServiceException(BAD_URL_MSG + urlStr, ServiceErrorCode.BAD_ARGUMENT);
	    } catch (ConnectException e) {
	    	if (conn != null) {
	    		conn.disconnect();
	    	}
	    	throw new ServiceException(CANT_CONNECT_MSG + urlStr, ServiceErrorCode.NOT_FOUND);
	    }
	    // No conn.disconnect() on success, because this method returns a stream.
	}
	/**
	 * This builds a fixed SUCCESS response. It returns null if ServiceResponse cannot parse it, so
	 * callers may see null in dummy mode.
	 */
	private ServiceResponse dummyServiceResponse(String method) {
		String resp = 
			"<drs>\n" +
			"<method>" + method + "</method>\n" +
			"<return>SUCCESS</return>\n" +
			"<message>msg</message>\n" +
			"</drs>" ;
		// getBytes uses the platform default charset, which is enough for this all-ASCII text.
		byte[] respBytes = resp.getBytes();
		ByteArrayInputStream instr = new ByteArrayInputStream(respBytes);
		try {
			ServiceResponse sr = new ServiceResponse(instr);
			return sr;
		} catch (ServiceException e) {
			return null;
		}
	}
    /**
     * Build an error message based on info in the HttpURLConnection.
     * Try to pull out error info from the error stream, if any.
     * @param conn connection
     * @param baseStr basic error text if nothing more specific can be pulled out
     */
    private String buildErrorMessage(HttpURLConnection conn, String baseStr) {
    	StringBuffer errMsg = new StringBuffer(baseStr);
    	try {
        	InputStream istrm = conn.getErrorStream();
        	if (istrm != null) {
        		InputStreamReader rdr = new InputStreamReader(istrm);
        		char[] chars = new char[2048];
        		// A single read of at most 2048 chars is made, so longer error bodies are cut off.
        		// If the stream is empty, read returns -1 and the loop appends nothing.
        		int cnt = rdr.read(chars);
        		for (int k = 0; k < cnt; k++) {
        			errMsg.append(chars[k]);
        		}
        	}
    	} catch (IOException e) {
    		// A failure while reading the error body still yields the base message with this note,
    		// so building the error message never throws.
    		errMsg.append("No additional information available.");
    	}
    	return errMsg.toString();
    }
    private String httpResponseToText(int resp) {
    	// 5xx codes reach this method only from invokeResponse, and 4xx codes only for the four
    	// listed here. Any other value falls back to its plain number.
    	switch (resp) {
    	case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
    		return "408 Timed out";
    	case HttpURLConnection.HTTP_NOT_FOUND:
    		return "404 Not found";
    	case HttpURLConnection.HTTP_GONE:
    		return "410 Gone";
    	case HttpURLConnection.HTTP_FORBIDDEN:
    		return "403 Forbidden";
    	case HttpURLConnection.HTTP_INTERNAL_ERROR:
    		return "500 Internal server error";
    	case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
    		return "501 Not implemented";
    	case HttpURLConnection.HTTP_BAD_GATEWAY:
    		return "502 Bad gateway";
    	case HttpURLConnection.HTTP_UNAVAILABLE:
    		return "503 Service unavailable";
    	case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
    		return "504 Gateway timeout";
    	default:
    		return Integer.toString(resp);
    	}
    }
    protected String buildPostdata(String huid, String xml,
            boolean extended) {
        try {
            // Only the XML is URL-encoded here; appKey and huid are inserted as is.
            String retstr = "appKey=" + appKey + "&huid=" + huid + 
                    "&xml=" + URLEncoder.encode(xml, "UTF-8");
            if (extended) {
                // This flag text contains spaces around "=" and is inserted unencoded as written.
                retstr += "&extended = true";
            }
            return retstr;
        } catch (UnsupportedEncodingException e) {
            // Unlikely to get here
            System.out.println("Unsupported Encoding??");
            // An empty string is returned if UTF-8 is unavailable, which cannot happen on a
            // standard JVM.
            return "";
        }
    }
	/**
	 * Replace $1 in a string with a quoted replacement.
	 */
	protected static String replace1(String path, String val) {
		// The pattern escapes the dollar sign so it matches a literal "$1", and quoteReplacement
		// keeps any "$" or "\" in val from being read as a group reference. For example,
		// replace1("/drs/file/id/$1/file.xml", "42") gives "/drs/file/id/42/file.xml". Only the
		// first occurrence is replaced.
		return path.replaceFirst("\\$1", Matcher.quoteReplacement(val));
	}
	/**
	 * Replace $1 and $2 in a string with quoted replacements.
	 * @param path
	 * @param val1
	 * @param val2
	 */
	protected static String replace2(String path, String val1, String val2) {
		// $1 is substituted before $2. If val1 itself contains the text "$2", the second
		// replaceFirst matches inside val1 rather than at the path's own placeholder.
		path = path.replaceFirst("\\$1", Matcher.quoteReplacement(val1));
		return path.replaceFirst("\\$2", Matcher.quoteReplacement(val2));
	}
	   
}
