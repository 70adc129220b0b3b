package edu.harvard.hul.ois.drs2.callservice.external;

import edu.harvard.hul.ois.drs2.callservice.BaseServiceWrapper;
import edu.harvard.hul.ois.drs2.callservice.CallServiceException;

import java.io.File;

public class FITSServiceWrapper extends BaseServiceWrapper {
    
    public static final String fitsInvokePath="/fits/examine";
    
    public FITSServiceWrapper(String baseURL, String appKey, int timeout) {
        super(baseURL,appKey,timeout); 
    }
    /**
     * Constructor for SSL using client and trust keystores
     * 
     * @param baseURL address of the FITS server
     * @param appKey application specific key
     * @param timeout socket timeout
     * @param keyStorePath path of client keystore,
     * @param keyStorePassword password for client keystore,
     * @param trustStorePath path of keystore for servers we trust
     * @param trustStorePassword keystore password
     */
    public FITSServiceWrapper(String baseURL, String appKey, int timeout,
            String keyStorePath, String keyStorePassword,
            String trustStorePath, String trustStorePassword) {

        super(baseURL, appKey, timeout, keyStorePath, keyStorePassword, trustStorePath, trustStorePassword);
    }

    public String callFITS(File file, boolean stdCombined,boolean stdxml) throws CallServiceException {
        String queryString = "";
        if ( stdCombined ) {
            queryString = "stdcombined=true";
        } else if ( stdxml ) {
            queryString = "std=true";
        }
        try {
            return sClient.invokeFilePost(fitsInvokePath, file, queryString);
        } catch (Exception e) {
            throw new CallServiceException("Problem calling FITS", e, CallServiceException.ServiceErrorCode.HTTP_ERROR);
        }
    }

}
