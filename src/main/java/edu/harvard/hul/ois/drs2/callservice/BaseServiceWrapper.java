package edu.harvard.hul.ois.drs2.callservice;

import java.util.regex.Matcher;

abstract public class BaseServiceWrapper {
    
    protected ServiceClient sClient;

    protected String appKey;
    
    public BaseServiceWrapper(String baseURL, String appKey, int timeout) {
        this.appKey = appKey;
        sClient = new ServiceClient(baseURL, timeout);
    }


    public BaseServiceWrapper(String baseURL, String appKey, int timeout, 
                              String keyStorePath, String keyStorePassword, String trustStorePath, String trustStorePassword) {
        this.appKey = appKey;
        sClient = new ServiceClient(baseURL, keyStorePath, keyStorePassword, trustStorePath, trustStorePassword, timeout);
    }

    /**
     * Replaces the first occurence of "$1" in a string with the value
     * passed to it.
     * @param path The string where the replacement is to occur.
     * @param val The value to substitute
     * @return path with the first instance of $1 replaced by val
     */
    protected static String replace1(String path, String val) {
        return path.replaceFirst("\\$1", Matcher.quoteReplacement(val));
    }
}
