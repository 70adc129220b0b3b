package edu.harvard.hul.ois.drs2.callservice.external;

import edu.harvard.hul.ois.drs2.callservice.BaseServiceWrapper;
import edu.harvard.hul.ois.drs2.callservice.CallServiceException;
import edu.harvard.hul.ois.drs2.callservice.ServiceConstants;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper for the (single core) Solr REST services
 *
 */
public class SolrServiceWrapper extends BaseServiceWrapper {
    
    private static final String searchPath = "/solr/select";
    private static final String solrInfoPath="/solr/admin/luke?fl=nofindum"; // field list names no real field, so no per-field details are returned

    public SolrServiceWrapper(String baseURL, String appKey, int timeout) {
        super(baseURL,appKey,timeout); 
    }
    
    
    /**
     * Constructor for SSL using client and trust keystores
     * 
     * @param baseURL
     * @param appKey
     * @param timeout socket timeout
     * @param keyStorePath
     * @param keyStorePassword
     * @param trustStorePath
     * @param trustStorePassword
     */
    public SolrServiceWrapper(String baseURL, String appKey, int timeout,
            String keyStorePath, String keyStorePassword,
            String trustStorePath, String trustStorePassword) {

        super(baseURL, appKey, timeout, keyStorePath, keyStorePassword, trustStorePath, trustStorePassword);
    }
    


   /**
     * Calls the Solr HTTP API
     * @param queryString
     * @throws CallServiceException
     */
    public InputStream getSearchResults(String queryString) throws CallServiceException {
        try {
        return sClient.invokeRawPost(searchPath,queryString,ServiceConstants.FORM_URL_ENCODED_CONTENT_TYPE);
        } catch (IOException e) {
            throw new CallServiceException("Problem querying Solr: " + queryString,e,CallServiceException.ServiceErrorCode.HTTP_ERROR);
        }
    }
    
    /**
     * Calls the Solr Luke service for index info
     * @throws CallServiceException
     */
    public String getSolrIndexInfo() throws CallServiceException{
        try {
            return sClient.invokeRawAsString(solrInfoPath,"application/xml");  
        } catch (Exception e) {
            throw new CallServiceException("Problem calling Solr Luke URL", e,CallServiceException.ServiceErrorCode.HTTP_ERROR);
        }
    }


}
