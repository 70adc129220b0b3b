/*
 * Sends GET and POST requests to a base URL plus an extension, building a fresh Apache HttpClient
 * for every call with a minute-based timeout and an https scheme set up from optional key and
 * trust stores. Every request method runs its response through checkStatus, which throws
 * CallServiceException for any status other than 200. After that, invoke and invokePost parse the
 * body into a DTO through ServiceResponse, invokeFilePost and invokeRawAsString read it as text,
 * and invokeRaw and invokeRawPost hand back the open content stream. The methods that consume the
 * body shut their client down when they finish. The raw stream methods shut it down only when they
 * fail.
 */
package edu.harvard.hul.ois.drs2.callservice;

import edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.KeyStore;
import java.security.SecureRandom;

import org.apache.commons.io.IOUtils;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Class for communicating with an HTTP URL.  The URL may be secure (requires SSL/TLS)
 *
 */
public class ServiceClient {

	/**
	 * Static logger. Its explicitly set level also decides whether the client factories turn on
	 * SSL debug output for the whole JVM.
	 */
	private static Logger LOG = Logger.getLogger(ServiceClient.class);
	
	private String baseURL;
	/**
	 * A null or empty store path means that store is not loaded. When a path is given, its
	 * password must be non-null, because createHttpClient calls toCharArray on it.
	 */
	private String trustStorePath = null;
	private String trustStorePassword = null;
	private String keyStorePath = null;
	private String keyStorePassword = null;
	/**
	 * Minutes, turned into milliseconds as timeout * 60 * 1000 in int arithmetic, so 1 gives
	 * 60000. Values above 35791 overflow.
	 */
	private int timeout;

	
	/**
	 * Constructor with no keystores or trust stores.
	 * @param baseURL
	 * @param timeout Number of minutes to wait for an HTTP timeout
	 */
	public ServiceClient(String baseURL, int timeout){
		this.baseURL = baseURL;
		this.timeout = timeout;
	}
	
	/**
	 * Constructor 
	 * @param baseURL
	 * @param keyStorePath
	 * @param keyStorePassword
	 * @param trustStorePath
	 * @param trustStorePassword
	 * @param timeout Number of minutes to wait for an HTTP timeout
	 */
	public ServiceClient(String baseURL,
						String keyStorePath,
						String keyStorePassword,
						String trustStorePath,
						String trustStorePassword,
						int timeout){
		this.baseURL = baseURL;
		this.keyStorePath = keyStorePath;
		this.keyStorePassword = keyStorePassword;
		this.trustStorePath = trustStorePath;
		this.trustStorePassword = trustStorePassword;
		this.timeout = timeout;
	}
	
	/**
	 * Builds a new client for one request and applies the timeout, UTF-8 content charset and
	 * authentication handling. It then loads whichever stores are configured and registers an
	 * https scheme on port 443 that uses them. Any exception during store loading or socket
	 * factory setup is only logged, and the client is returned without that scheme.
	 */
	private HttpClient createHttpClient(){
	
		//debug SSL 
		if( LOG.getLevel() == Level.DEBUG || LOG.getLevel() == Level.ALL ){
			// getLevel reports only a level set directly on this logger, not an inherited one. The
			// property applies to every TLS connection in the process.
			System.setProperty("javax.net.debug","ssl,handshake,failure");
		}
	
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// The same millisecond value limits both connection setup and each socket read.
		httpClient.getParams().setParameter("http.connection.timeout", timeout * 60 * 1000);
		httpClient.getParams().setParameter("http.socket.timeout", timeout * 60 * 1000);
		httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		httpClient.getParams().setParameter("http.protocol.handle-authentication", true);

		try {
			KeyStore trustStore = null;
			KeyStore keyStore = null;
			FileInputStream tsInstream = null;
			FileInputStream ksInstream = null;
	
			// The store type is the JVM default. A null password throws NullPointerException here,
			// and the outer catch swallows it.
			if( trustStorePath != null && ! trustStorePath.equals("") ){
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				tsInstream = new FileInputStream(new File(trustStorePath));
				try {
					trustStore.load(tsInstream, trustStorePassword.toCharArray());
				} finally {
					// Closing in finally releases the file handle even when load fails, and errors
					// from close are ignored.
					try { tsInstream.close(); } catch (Exception ignore) {}
				}
			}
			
			if( keyStorePath != null && ! keyStorePath.equals("") ){
				keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				ksInstream = new FileInputStream(new File(keyStorePath));
				try {
					keyStore.load(ksInstream, keyStorePassword.toCharArray());
				} finally {
					try { ksInstream.close(); } catch (Exception ignore) {}
				}
			}
	        // The key store password also serves as the private key password. A store that was not
	        // configured is passed as null.
	        SSLSocketFactory socketFactory = new SSLSocketFactory("TLS",
	        										keyStore,keyStorePassword,
	        										trustStore, new SecureRandom(), 
	        										SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER );
			
	        // Registering under "https" on the client's own scheme registry means that https URLs
	        // from this client use this socket factory.
	        Scheme sch = new Scheme("https", 443 ,socketFactory);
	        httpClient.getConnectionManager().getSchemeRegistry().register(sch);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error(e.getMessage());
		}
		return httpClient;

	}

	/**
	 * Alternate method to set up the http client for https using system properties
	 * @return
	 */
	private HttpClient createHttpClientSystemProps(){
	
		//debug SSL 
		if( LOG.getLevel() == Level.DEBUG || LOG.getLevel() == Level.TRACE || LOG.getLevel() == Level.ALL){
			System.setProperty("javax.net.debug","ssl,handshake,failure");
		}
	
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout", timeout * 60 * 1000);
		httpClient.getParams().setParameter("http.socket.timeout", timeout * 60 * 1000);
		httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		httpClient.getParams().setParameter("http.protocol.handle-authentication", true);

		try {
			if( trustStorePath != null && ! trustStorePath.equals("") ){
				// Unlike createHttpClient, this variant sets JVM-wide properties that affect later
				// TLS connections anywhere in the process. It does not read the stored password
				// fields.
				System.setProperty("javax.net.ssl.trustStore", trustStorePath);
				System.setProperty("javax.net.ssl.trustStorePassword", "password");
			}
			
			if( keyStorePath != null && ! keyStorePath.equals("") ){
				System.setProperty("javax.net.ssl.keyStore", keyStorePath);
				System.setProperty("javax.net.ssl.keyStorePassword", "password");
			}
			
	        // This factory is built from the javax.net.ssl system properties set just above.
	        SSLSocketFactory socketFactory = SSLSocketFactory.getSystemSocketFactory();
			 
	        Scheme sch = new Scheme("https", 443 ,socketFactory);
	        httpClient.getConnectionManager().getSchemeRegistry().register(sch);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error(e.getMessage());
		}
		return httpClient;

	}

	/**
	 * Reads the charset parameter of the first Content-Type element, so "text/xml;
	 * charset=ISO-8859-1" yields "ISO-8859-1". It returns null when there is no header or no
	 * charset parameter.
	 */
	private String getContentCharSet(final HttpEntity entity) throws ParseException {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		String charset = null;
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		return charset;
	}

	/**
	 * Reads the whole entity into a String using the declared charset, or UTF-8 when none is
	 * declared. A null content stream yields "". An unknown length (-1) passes the size check.
	 */
	private String getResponseBody(final HttpEntity entity) throws IOException, ParseException {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}

		InputStream istrm = entity.getContent();
		if (istrm == null) {
			return "";
		}
		if (entity.getContentLength() > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
		}

		// Next, read the text in the stream
		String charset = getContentCharSet(entity);
		if (charset == null) {
			charset = "UTF-8";
		}
		Reader reader = new InputStreamReader(istrm, charset);
		StringBuilder buffer = new StringBuilder();
		try {
			// Copies the text in chunks of up to 2048 characters until read returns -1 at end of
			// stream.
			char[] tmp = new char[2048];
			int l;
			while ((l = reader.read(tmp)) != -1) {
				buffer.append(tmp, 0, l);
			}
			return buffer.toString();

		} finally {
			if (istrm != null) istrm.close();
			reader.close();
		}
	}
	
	/**
	 * Map certain HTTP response codes to text strings which provide
	 * a more helpful description, and return others as the plain number.
	 * @param resp
	 * @return
	 */
	private String httpResponseToText(int resp) {
		// Maps the listed statuses to a number plus a phrase, so 404 gives "404 Not found". Any
		// other code is returned as digits only, so 418 gives "418".
		switch (resp) {
		case HttpStatus.SC_FORBIDDEN:
			return "403 Forbidden";
		case HttpStatus.SC_NOT_FOUND:
			return "404 Not found";
		case HttpStatus.SC_REQUEST_TIMEOUT:
			return "408 Timed out";
		case HttpStatus.SC_GONE:
			return "410 Gone";
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			return "500 Internal server error";
		case HttpStatus.SC_NOT_IMPLEMENTED:
			return "501 Not implemented";
		case HttpStatus.SC_BAD_GATEWAY:
			return "502 Bad gateway";
		case HttpStatus.SC_SERVICE_UNAVAILABLE:
			return "503 Service unavailable";
		case HttpStatus.SC_GATEWAY_TIMEOUT:
			return "504 Gateway timeout";
		default:
			return Integer.toString(resp);
		}
	}

	/*
	 * Returns null if no object is expected from remote call.
	 */
	public Object invoke(String urlext) throws IOException, CallServiceException {

		String urlStr = baseURL + urlext;
		LOG.debug("Invoking " + urlStr);
		
		// The connection manager is shut down in finally. This is only safe because invokeResponse
		// reads and closes the stream before returning.
		HttpClient httpClient = createHttpClient();

		try{
			HttpGet httpGet = new HttpGet(urlStr);
			HttpResponse response = httpClient.execute(httpGet);

			return invokeResponse(response, urlStr);

		}catch (CallServiceException e){
			// already says what went wrong, e.g. NOT_FOUND
			throw e;
		}catch (Exception e){
			e.printStackTrace();
			LOG.error(e.getMessage());
			// IOExceptions from execute or parsing are also caught here and wrapped as
			// SERVICE_REPORTED_ERROR, so the declared IOException does not escape from this body.
			throw new CallServiceException(e, ServiceErrorCode.SERVICE_REPORTED_ERROR);
		}finally{
			httpClient.getConnectionManager().shutdown();
		}


	}

	/**
	 * Post a bitstream to a URL and wait to see what comes back.
	 * @param urlext
	 * @param file
	 * @param queryStr
	 * @return 
	 * @throws CallServiceException 
	 */
	public String invokeFilePost(String urlext, File file, String queryStr) throws CallServiceException {
		
		// "?" is always appended, and a null queryStr adds the literal text null.
		String urlStr = baseURL + urlext + "?" + queryStr;		
		HttpClient httpClient = createHttpClient();

		// Remove the timeout entirely
		httpClient.getParams().setParameter("http.connection.timeout", 0);
		httpClient.getParams().setParameter("http.socket.timeout", 0);

		try {
			HttpPost httpPost = new HttpPost(urlStr);
			
			FileBody bin = new FileBody(file);
	        MultipartEntity reqEntity = new MultipartEntity();
	        // The file is sent as a single multipart part named "datafile".
	        reqEntity.addPart("datafile", bin);
	        
	        httpPost.setEntity(reqEntity);
	        
	        HttpResponse httpResponse;
			try {
				httpResponse = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				// Both protocol and I/O failures become INTERNAL_ERROR, unlike invoke, which wraps
				// failures as SERVICE_REPORTED_ERROR.
				throw new CallServiceException(e, ServiceErrorCode.INTERNAL_ERROR);
			} catch (IOException e) {
				throw new CallServiceException(e, ServiceErrorCode.INTERNAL_ERROR);
			}			
			// A non-200 status throws before any of the body is read.
			checkStatus(httpResponse);
			String responseBody = invokeResponseAsString(httpResponse);		
			// invokeResponseAsString returns null only after swallowing a ParseException or an
			// IOException.
			if (responseBody == null) {
				throw new CallServiceException("could not read the response of " + urlStr, ServiceErrorCode.INTERNAL_ERROR);
			}
			return responseBody;
			
		} finally {

			// Shutdown errors are ignored so that they cannot replace the returned body or the
			// exception already being thrown.
			try { httpClient.getConnectionManager().shutdown(); } catch (Exception ignore) {}
			
		}

	}

	
	/*
	 * Returns null if no object is expected from remote call.
	 */
	public Object invokePost(String urlext, String postData, String contentType) throws IOException, CallServiceException {
		
		String urlStr = baseURL + urlext;
		HttpClient httpClient = createHttpClient();

		try {
			HttpPost httpPost = new HttpPost(urlStr);
			// The body is encoded as UTF-8 under the caller's content type, and chunked transfer
			// means no Content-Length header is sent.
			StringEntity reqEntity = new StringEntity(postData, HTTP.UTF_8);
			reqEntity.setContentType(contentType);
			reqEntity.setChunked(true);
			httpPost.setEntity(reqEntity);
	        LOG.debug("Invoking " + urlStr);
	        HttpResponse response = httpClient.execute(httpPost);

	        // Parsing is the same as in invoke, but exceptions from execute propagate here
	        // unwrapped.
	        return invokeResponse(response, urlStr);
	       
		} finally {

			httpClient.getConnectionManager().shutdown();
			
		}

	}
	
	
	/**
	 * Post data to an extension and return the resulting InputStream,
	 * with no additional processing.
	 * @param urlext
	 * @param postData
	 * @param contentType
	 * @return the content stream of the response
	 * @throws IOException
	 * @throws CallServiceException
	 */
	public InputStream invokeRawPost(String urlext, String postData, String contentType) throws IOException, CallServiceException {

		String urlStr = baseURL + urlext;
		HttpClient httpClient = createHttpClient();

		try{
			HttpPost httpPost = new HttpPost(urlStr);
			StringEntity reqEntity = new StringEntity(postData, HTTP.UTF_8);
			reqEntity.setContentType(contentType);
			reqEntity.setChunked(true);
			httpPost.setEntity(reqEntity);
			LOG.debug("Invoking " + urlStr);

			HttpResponse httpResponse = httpClient.execute(httpPost);	
			// A non-200 status throws here, and the catch below then releases the client.
			checkStatus(httpResponse);
			HttpEntity entity = httpResponse.getEntity();
			if (entity == null) {
				throw new CallServiceException(
						"service response missing entity", ServiceErrorCode.SERVICE_REPORTED_ERROR);
			}
			return entity.getContent();

		}catch(Throwable e){
			// The client is released on an error; on success its connection serves the stream.
			httpClient.getConnectionManager().shutdown();
			// Rethrowing a Throwable compiles because of Java's precise rethrow: only the checked
			// types the try body can throw, IOException and CallServiceException, can escape.
			throw e;
		}
	}

	/*
	 * Issue a GET request and return the response content stream
	 * with no additional processing.
	 */
	public InputStream invokeRaw(String urlext, String mimeType) throws IOException, CallServiceException {

		String urlStr = baseURL + urlext;
		HttpClient httpClient = createHttpClient();

		try {
			HttpGet httpGet = new HttpGet(urlStr);
			// The Accept header is sent only when a mime type is given.
			if (mimeType != null) {
				httpGet.setHeader("Accept", mimeType);
			}
		    HttpResponse httpResponse = httpClient.execute(httpGet);
			checkStatus(httpResponse);
			
	        HttpEntity entity = httpResponse.getEntity();
	        if (entity == null) {
	        	throw new CallServiceException(
	        			"service response missing entity", ServiceErrorCode.SERVICE_REPORTED_ERROR);
	        }
	    	return entity.getContent();
		
		}catch(Throwable e){
			// The client is released on an error; on success its connection serves the stream.
			httpClient.getConnectionManager().shutdown();
			throw e;
		}
		
	}
	
	/**
	 * Return contents of stream as a String.
	 * @param urlext
	 * @param mimeType
	 * @return
	 * @throws IOException
	 * @throws CallServiceException
	 */
	public String invokeRawAsString(String urlext, String mimeType) 
			throws IOException, CallServiceException {
		// Unlike invokeRaw, this reads the whole body and shuts the client down on every path.
		String urlStr = baseURL + urlext;
		HttpClient httpClient = createHttpClient();
		InputStream iStream = null;

		try {
			HttpGet httpGet = new HttpGet(urlStr);
			if (mimeType != null) {
				httpGet.setHeader("Accept", mimeType);
			}
		    HttpResponse httpResponse = httpClient.execute(httpGet);
			checkStatus(httpResponse);
			
	        HttpEntity entity = httpResponse.getEntity();
	        if (entity == null) {
	        	throw new CallServiceException(
	        			"service response missing entity", 
	        			ServiceErrorCode.SERVICE_REPORTED_ERROR);
	        }
	    	iStream = entity.getContent();

	    	// the charset of the Content-Type; Content-Encoding names a compression, not a charset
	    	String encoding = getContentCharSet(entity);
	    	// Falls back to UTF-8 when the Content-Type declares no charset.
	    	return IOUtils.toString(iStream, encoding == null ? "UTF-8" : encoding);
		} finally {
			// The stream is closed before the connection manager is shut down.
			if (iStream != null)
				iStream.close();
		
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Throws for any HTTP status but 200: NOT_FOUND for 403, 404, 408 and 410,
	 * SERVICE_REPORTED_ERROR for the others.
	 */
	private void checkStatus(HttpResponse httpResponse) throws CallServiceException {
		StatusLine sl = httpResponse.getStatusLine();					

		int response = sl.getStatusCode();
		LOG.debug("HTTP response code: " + response);

		if (response != HttpStatus.SC_OK) {
			if ((response == HttpStatus.SC_NOT_FOUND) ||
				(response == HttpStatus.SC_REQUEST_TIMEOUT) ||
				(response == HttpStatus.SC_GONE) ||
				(response == HttpStatus.SC_FORBIDDEN)) {
				StringBuffer errMsg = new StringBuffer("DRS resource not available: ");
				errMsg.append(httpResponseToText(response));
				throw new CallServiceException(errMsg.toString(),
						ServiceErrorCode.NOT_FOUND);				
			}
			// Statuses from 500 to 599 repeat the number in the message, so 503 gives "DRS server
			// error 503: 503 Service unavailable".
			if ((response >= HttpStatus.SC_INTERNAL_SERVER_ERROR)
					&& (response <= 599)) {
				StringBuffer errMsg = new StringBuffer("DRS server error " + response + ": ");
				errMsg.append(httpResponseToText(response));
				throw new CallServiceException(errMsg.toString(), 
						ServiceErrorCode.SERVICE_REPORTED_ERROR);
			}
        	// Any other non-200 status also fails, including 201, 204 and redirects; 204, for
        	// example, gives "response code = 204".
        	throw new CallServiceException("response code = " + response, ServiceErrorCode.SERVICE_REPORTED_ERROR);
		}
	}

	/**
	 * Parses the body through ServiceResponse. When the result is a DRSResponseDTO whose return
	 * code successfulReturnCode rejects, it throws with the parsed message. Any other object type
	 * is returned without a check.
	 */
	private Object invokeResponse(HttpResponse httpResponse, String urlStr) 
			throws IOException, CallServiceException {
		
		checkStatus(httpResponse);
		InputStream istrm = null;
        try {

	        HttpEntity entity = httpResponse.getEntity();
	        if (entity == null) {
	        	throw new CallServiceException(
	        			"service response missing entity", ServiceErrorCode.SERVICE_REPORTED_ERROR);
	        }
	    	istrm = entity.getContent();
        	ServiceResponse svcResp = new ServiceResponse(istrm);
        	Object resp = svcResp.getTheDTO();
        	if (resp instanceof DRSResponseDTO) {
        		DRSResponseDTO rdto = (DRSResponseDTO)resp;
        		// FAIL counts as successful here, so only codes outside the four accepted ones
        		// raise an exception.
        		if (!successfulReturnCode(rdto.getReturnCode()))
        			throw new CallServiceException(svcResp.getMessage(),
        					ServiceErrorCode.SERVICE_REPORTED_ERROR);
        	}
        	return resp;

        } finally {
        	if (istrm != null)
        		istrm.close();
        }
	}

	/**
	 * Returns null when reading fails with a ParseException or an IOException. A null entity makes
	 * getResponseBody throw IllegalArgumentException, which is not caught here.
	 */
	private String invokeResponseAsString(HttpResponse response) {
	
		String response_text = null;		

		HttpEntity entity = null;

		try {
			entity = response.getEntity();
			response_text = this.getResponseBody(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if (entity != null) {
				try {
					entity.getContent();
				} catch (IOException ignore){}
			}
		}

		return response_text;
	}
	/***
	 * test main method
	 * @param args
	 */
    public static void main(String[] args) {
    	
    	// One minute, which createHttpClient turns into 60000 ms for both timeouts.
    	int timeout = 1;
    	
    	System.out.println("DRS2>>>>>>>>>>>>>>>>>>>>>");
    
    	// test drs2
    	try{
    		String baseUrl = "https://drs-test.example:18643";
    		String ext = "/drs/owner/id/1/owner.xml?appKey=TESTING&huid=testsuperuser&extended=true&plus=true";
        	// The constructor without stores leaves every store field null, so the https scheme is
        	// built with null key and trust stores.
        	ServiceClient sClient = new ServiceClient(baseUrl,timeout);
        	String resp = sClient.invokeRawAsString(ext, null);
        	System.out.println(resp);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	System.out.println("EASI>>>>>>>>>>>>>>>>>>>>>");
    	// test easi
    	try{
    		String baseUrl = "https://drs-test.example:10035";
    		String ext = "/easi/briefDisplay.action";
        	ServiceClient sClient = new ServiceClient(baseUrl,timeout);
        	String resp = sClient.invokeRawAsString(ext, null);
        	System.out.println(resp);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * Determine whether a return code is one that represents a successful
     * operation.
     * @param r
     * @return true for SUCCESS, PARTIAL_SUCCESS (the results tell which items failed), PASSED,
     * or FAIL; false for all else.
     */
    protected static boolean successfulReturnCode(ReturnCode r) {
    	// Compares by identity against four constants, so a null code returns false.
    	return ((r == ReturnCode.SUCCESS) ||
    			(r == ReturnCode.PARTIAL_SUCCESS) ||
    			(r == ReturnCode.PASSED) ||
    			(r == ReturnCode.FAIL));
    }
}
