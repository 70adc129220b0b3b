/*
 * Holds relative URL path templates for the DRS service and for FITS and Solr endpoints, along
 * with error message prefixes and request content types. Templates mark variable segments with
 * "$1" and sometimes "$2". BaseServiceWrapper.replace1 fills only the first "$1" and quotes the
 * value, so a "$" or "\" in it stays literal; any "$2" needs a separate substitution afterwards.
 * Every path starts with "/" and names no host, so each is resolved against a base URL such as the
 * one handed to ServiceClient.
 */
package edu.harvard.hul.ois.drs2.callservice;

public class ServiceConstants {
    /**
     * Error message constants
     */
    public static final String CANT_CONNECT_MSG = "Could not connect to DRS service: ";
    public static final String UNKNOWN_HOST_MSG = "DRS service not responding: Host unknown";
    public static final String BAD_URL_MSG = "Internal error invoking DRS service: ";
    
    /**
     * Each content type fixes the charset to UTF-8, so any body built from Java strings must be
     * encoded as UTF-8 bytes to agree with the header.
     */
    public static final String XML_CONTENT_TYPE = "application/xml;charset=UTF-8";
    public static final String TEXT_CONTENT_TYPE = "text/plain;charset=UTF-8";
    /**
     * Under this type a body follows HTML form encoding: percent-encoded name=value pairs joined
     * by "&".
     */
    public static final String FORM_URL_ENCODED_CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";
    
    /*
     * Path constants
     */
    public final static String billingPath = "/drs/billing/id/$1/billing.xml";
    
    public final static String billingsPath = "/drs/billing/all/billings.xml";
    
    
    public final static String createFilePath = "/drs/file/create";
    
    public final static String replaceFilePath = "/drs/file/replace";
    
    public final static String scanFilePath = "/drs/file/scan/id/$1";
    
    public final static String deleteFilePath = "/drs/file/delete";
    
    public final static String deleteObjectPath = "/drs/object/delete";
    
    public final static String formatsPath = "/drs/format/all/formats.xml";
    
    public final static String addPath = "/drs/object/ingest/object.xml";
    
    public final static String billingCreatePath = "/drs/billing/create/billing.xml";
    
    /**
     * Unlike most id templates this one ends right after the "$1" segment, with no ".xml" file
     * name.
     */
    public final static String billingDeletePath = "/drs/billing/delete/id/$1";

    public final static String billingReportsGeneratePath = "/drs/billingreport/generate";
    
    public final static String billingReportsPath = "/drs/billingreport/billingReports.xml";
    
    public final static String billingReportDownloadPath = "/drs/billingreport/retrieve/id/$1";
    
    public final static String contentModelsPath = "/drs/cm/all/contentModels.xml";

    public final static String contentModelPath = "/drs/cm/id/$1";

    public final static String contentModelByCodePath = "/drs/cm/code/$1/contentModel.xml"; 
    
    public final static String ownerPath = "/drs/owner/id/$1/owner.xml";
    
    public final static String ownersPath = "/drs/owner/all/owners.xml";
    
    public final static String ownerCreatePath = "/drs/owner/create/owner.xml";
    
    /**
     * Unlike billingDeletePath this has no "$1" and ends in "/", so replace1 returns it unchanged;
     * an id can only be added by appending it after the slash. indexBatchPath and multiscanPath
     * have the same trailing-slash form.
     */
    public final static String ownerDeletePath = "/drs/owner/delete/id/";
    
    public final static String recoverObjectPath = "/drs/object/recover";
    
    public final static String recoverFilePath = "/drs/file/recover";
    
    public final static String indexBatchPath = "/drs/batch/index/";
    
    public final static String indexAllBatchpath = "/drs/batch/index/all";
    
    /**
     * "/solr/select" is the standard Solr query handler, which takes its search parameters from
     * the query string.
     */
    public final static String searchPath = "/solr/select";
    
    public final static String indexObjectPath = "/drs/object/index/id/$1";
    
    public final static String indexAllPath = "/drs/object/index/all";
    
    public final static String eventPath = "/drs/event/id/$1/event.xml";
    
    public final static String addFilePath = "/drs/file/add/file.xml";
    
    public final static String objectByIDPath = "/drs/object/id/$1/rtype/object.xml";
    
    public final static String objectByOSNPath = "/drs/object/osn/$1/rtype/object.xml";

    /**
     * Unlike objectByOSNPath this template has no "$1" segment, so replace1 cannot place an OSN
     * into the path.
     */
    public final static String objectByOSN = "/drs/object/osn/rtype/object.xml";
    
    public final static String objectDescByIDPath = "/drs/object/id/$1/descriptor.xml";
    
    public final static String objectMetadataByIDPath = "/drs/object/id/$1/object.xml";
    
    public final static String objectMetadatadataByOSNPath = "/drs/object/osn/$1/object.xml";
    
    public final static String objectMetadatadataByURNPath = "/drs/object/urn/$1/rtype/object.xml";
        
    public final static String objectMetadatadataByRolePath = "/drs/object/role/$1/objects.xml";
    
    public final static String objectRightsDocPath = "/drs/object/rights/objects.xml";
    
    public final static String previousNextListDocumentPath = "/drs/listobjectmap/prevnext";
    
    /**
     * Has two placeholders: replace1(fileMetadataByObjAndRolePath, "42") gives
     * "/drs/object/id/42/file/role/$2/file.xml", which still holds "$2" for the role value.
     */
    public final static String fileMetadataByObjAndRolePath = "/drs/object/id/$1/file/role/$2/file.xml";
    
    public final static String loaderQueuePath = "/drs/loaderqueue/dropDirectory.xml";
    
    public final static String loaderQueueStartPath = "/drs/loaderqueue/start";
    
    public final static String loaderQueueStopPath = "/drs/loaderqueue/stop";
    
    public final static String batchDelete = "/drs/batch/delete/id/$1/batch.xml";
       
    public final static String batchMetadataPath = "/drs/batch/id/$1/batch.xml";
    
    public final static String batchPathRType = "/drs/batch/id/$1/rtype/batch.xml";
	
    public final static String reviewPath = "/drs/review/id/$1/review.xml";
	
    public final static String reviewContentPath = "/drs/review/content/id/$1/reviews.xml" ;
	
    public final static String rightsAllPath = "/drs/rights/all/rights.xml";
	
    public final static String rightsPath = "/drs/rights/id/$1";
	
    public final static String rightsContentPath =  "/drs/rights/content/id/$1/rights.xml" ;
	
    public final static String updateBillingPath =  "/drs/billing/update/billing.xml" ;    
	
    public final static String updateObjectPath =  "/drs/object/update/id/$1/object.xml" ;
    
    /**
     * Differs from updateObjectPath only by the "rtype" segment before the file name. Other rtype
     * pairs follow the same pattern, such as updateFilePath with updateFilePathRType and
     * objectMetadataByIDPath with objectByIDPath.
     */
    public final static String updateObjectPathRType =  "/drs/object/update/id/$1/rtype/object.xml" ;

    public final static String updateOwnerPath =  "/drs/owner/update/owner.xml" ;
    
    public final static String fileContentPath =  "/drs/file/retrieve/id/$1" ;
    
    /**
     * Keeps the "$1" layout of fileContentPath but adds a "secure" segment; roleContentPathSecure
     * relates to roleContentPath the same way, with both "$1" and "$2".
     */
    public final static String fileContentPathSecure =  "/drs/file/retrieve/secure/id/$1" ;
    
    public final static String resetFileOSNPath =  "/drs/file/resetosn/id/$1/file.xml" ;
    
    public final static String fileDBIdPath =  "/drs/file/dbid" ;
    
    public final static String fileInfoByIdPath =  "/drs/file/id/$1/file.xml" ;
    
    public final static String fileInfoByUrnPath =  "/drs/file/urn/$1/file.xml" ;
    
    public final static String roleContentPath =  "/drs/object/id/$1/file/retrieve/role/$2" ;
    
    public final static String roleContentPathSecure =  "/drs/object/secure/id/$1/file/retrieve/role/$2" ;
    
    public final static String updateFileOSNPath =  "/drs/file/updateosn/id/$1/file.xml" ;
    
    public final static String updateFilePath =  "/drs/file/update/id/$1/file.xml" ;
    
    public final static String updateFilePathRType =  "/drs/file/update/id/$1/rtype/file.xml" ;
    
    public final static String fileById =  "/drs/file/id/$1/rtype/file.xml" ;
    
    public final static String fileByUrn =  "/drs/file/urn/$1/rtype/file.xml" ;
    
    public final static String fileByRoleInObject =  "/drs/object/id/$1/file/role/$2/rtype/file.xml" ;
    
    public final static String fileStatsByFileIds =  "/drs/file/fileStats/files/files.xml" ;
    
    public final static String fileStatsByObjectIds =  "/drs/file/fileStats/objects/files.xml" ;
    
    public final static String fileAddAdminFlag =  "/drs/file/add/adminFlag/id/$1" ;  
    
    public final static String multiscanPath =  "/drs/file/multiscan/" ;  
    
    public final static String scrubDeleted =  "/drs/scrub/scrubDeletedFiles" ;  
    
    public final static String videoFileById =  "/drs/file/video/id/$1/file.xml" ; 
    
    public final static String objectAddEvents =  "/drs/object/add/events/urn/$1/object.xml" ;  
    
    public final static String fitsInvokePath =  "/fits/examine";
    
    /**
     * Already carries a query string, so any further parameters must be joined with "&" rather
     * than "?".
     */
    public final static String solrInfoPath =  "/solr/admin/luke?fl=nofindum";
    
    public final static String modifiedObjects = "/drs/object/modified/objects.xml" ; 
    
    public final static String bulkOperationPath = "/drs/bulk/operation" ; 
    
    public final static String moveFilePath = "/drs/file/move/id/$1" ; 
    
    public final static String worldFiles = "/drs/file/retrieve/worldfiles/id/$1" ; 
    
    public final static String mergePath = "/drs/object/merge";
    

}
