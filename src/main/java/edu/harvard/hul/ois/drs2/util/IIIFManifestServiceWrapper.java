/*
 * Asks a remote IIIF manifest service, through a configured proxy, to create, refresh or delete
 * the manifest for an object by sending an HTTP GET to a URL built from a configured base URL, an
 * action path and the object id. add, refresh and delete each build their URL and pass it to
 * invoke, which runs the GET on the one HttpClient built in the constructor and passes the
 * response to invokeResponse. That reads the whole body into a string and turns a "does not exist"
 * body or a non-200 status into exceptions. Only delete recovers from the "does not exist" case,
 * logging it and returning the message.
 */
package edu.harvard.hul.ois.drs2.util;

import edu.harvard.hul.ois.drs2.services.Config;
import edu.harvard.hul.ois.drs2.services.IIIFManifestServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.log4j.Logger;

public class IIIFManifestServiceWrapper {
	/**
	 * Action path segments: each is appended directly after MANIFEST_BASE_URL and followed by the
	 * numeric id.
	 */
	private static final String ADD_PATH = "/drs:";
    private static final Config CONFIG = Config.getInstance();
	private static final String DELETE_PATH = "/delete/drs:";
	private static Logger LOG = Logger.getLogger(IIIFManifestServiceWrapper.class);
	private static final String MANIFEST_BASE_URL = CONFIG.IIIF_MANIFEST_SERVICE;
	private static final String REFRESH_PATH = "/refresh/drs:";
	private static final int TIMEOUT = 1;
	
	private final HttpClient httpClient;

	public IIIFManifestServiceWrapper() {
		// Every request made by this instance is routed through the configured proxy host, port
		// and protocol.
		HttpHost proxy = new HttpHost(CONFIG.HUIT_PROXY_SERVER_IP, CONFIG.HUIT_PROXY_SERVER_PORT, CONFIG.HUIT_PROXY_SERVER_PROTOCOL);
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY , proxy);				
		// Connect and socket-read timeouts are both 60 seconds, given in milliseconds.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60*1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60*1000);
		httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
	}

	public String add(Long drsId) throws IOException, IIIFManifestServiceException {
		// For id 12345 this yields MANIFEST_BASE_URL followed by "/drs:12345".
		String urlStr = MANIFEST_BASE_URL + ADD_PATH + drsId.toString();
		LOG.info("requesting manifest creation for object: "+drsId);
		return invoke( urlStr  );
	}
	
	public String delete(Long drsId) throws IOException, IIIFManifestServiceException {
		String urlStr = MANIFEST_BASE_URL + DELETE_PATH + drsId.toString();
		LOG.info("requesting manifest deletion for object: "+drsId);
		String rStr = "";
		// A missing manifest is not treated as a failure on delete: the service's "does not exist"
		// error is logged and its message returned, while any other service error is rethrown.
		try {
			rStr = invoke( urlStr  );
		} catch (IIIFManifestServiceException e) {
			if(e.getMessage().contains("does not exist")) {
				LOG.warn(e.getMessage());
				rStr = e.getMessage();
			}else {
				throw e;
			}
		}
		return rStr;
	}

	/**
	 * Returns the charset parameter of the Content-Type header, or null when there is no header or
	 * no charset parameter.
	 */
	private String getContentCharSet(final HttpEntity entity) throws ParseException {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}

		String charset = null;
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			// For "text/html; charset=ISO-8859-1" the first element carries charset=ISO-8859-1, so
			// "ISO-8859-1" is returned.
			if (values.length > 0) {
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		return charset;
	}

	private String getResponseBody(final HttpEntity entity) throws IOException, ParseException {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}

		InputStream istrm = entity.getContent();
		if (istrm == null) {
			return "";
		}
		// An unknown length is reported as -1 and passes this check; only a declared length beyond
		// int range is rejected.
		if (entity.getContentLength() > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(
					"HTTP entity too large to be buffered in memory");
		}
		String charset = getContentCharSet(entity);
		// Without a declared charset the body is decoded as UTF-8.
		if (charset == null) {
			charset = "UTF-8";
		}
		Reader reader = new InputStreamReader(istrm, charset);
		StringBuilder buffer = new StringBuilder();
		try {
			char[] tmp = new char[2048];
			int l;
			// Reads in 2048-character chunks until end of stream, appending only the l characters
			// actually read.
			while ((l = reader.read(tmp)) != -1) {
				buffer.append(tmp, 0, l);
			}
		} finally {
			// The stream is closed even when reading or decoding fails.
			if (istrm != null)
				istrm.close();
			reader.close();
		}
		return buffer.toString();
	}

	/**
	 * Maps common HTTP error codes to readable text for exception messages; any other code is
	 * rendered as its bare number, e.g. 418 becomes "418".
	 */
	private String httpResponseToText( int resp ) {
		switch ( resp ) {
		case HttpServletResponse.SC_NOT_FOUND:
			return "404 Not found";
		case HttpServletResponse.SC_FORBIDDEN:
			return "403 Forbidden";
		case HttpServletResponse.SC_GATEWAY_TIMEOUT:
			return "504 Gateway timeout";
		case HttpServletResponse.SC_INTERNAL_SERVER_ERROR:
			return "500 Internal server error";
		case HttpServletResponse.SC_NOT_IMPLEMENTED:
			return "501 Not implemented";
		case HttpServletResponse.SC_BAD_GATEWAY:
			return "502 Bad gateway";
		case HttpServletResponse.SC_SERVICE_UNAVAILABLE:
			return "503 Service unavailable";
		case HttpServletResponse.SC_GONE:
			return "410 Gone";
		case HttpServletResponse.SC_REQUEST_TIMEOUT:
			return "408 Timed out";
		default:
			return Integer.toString(resp);
		}
	}
	
	/**
	 * Synchronized so that only one request at a time runs on the single HttpClient shared by this
	 * instance.
	 */
	public synchronized String invoke( String urlStr )
			throws IOException, IIIFManifestServiceException {

		LOG.debug("Invoking " + urlStr);
		LOG.debug("Using proxy " + httpClient.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
		
		HttpGet httpGet = new HttpGet(urlStr);
		// Any status code, including errors, returns a response here; status handling happens in
		// invokeResponse.
		HttpResponse response = httpClient.execute(httpGet);

		return invokeResponse(response, urlStr);
	}
	
	private String invokeResponse( HttpResponse httpResponse, String urlStr) throws IOException, IIIFManifestServiceException{
		StatusLine sl = httpResponse.getStatusLine();
		int response = sl.getStatusCode();
		LOG.debug("HTTP response code: " + response);

		String responseBody = invokeResponseAsString(httpResponse);
		LOG.debug("PresentationServer response: " + responseBody);
		
		// The body is checked before the status, so a "does not exist" message raises
		// IIIFManifestServiceException even on a 200 or error status, which lets delete recognise
		// it.
		if (responseBody.contains("does not exist")) {
			throw new IIIFManifestServiceException("Error reported from manifest service: " + responseBody);
		}
		// Any status other than 200 becomes an IOException carrying text from httpResponseToText.
		if (response != HttpURLConnection.HTTP_OK) {
			StringBuffer errMsg = new StringBuffer("Manifest service error: ");
			errMsg.append(httpResponseToText( response));
			throw new IOException(errMsg.toString());
		}
		
		return responseBody;
	}
	
	
	/**
	 * Returns null if the body cannot be parsed; I/O failures while reading are rethrown to the
	 * caller.
	 */
	private String invokeResponseAsString( HttpResponse  response ) throws IOException {
	    String response_text = null;
	    HttpEntity entity = null;

		try {
			entity = response.getEntity();
			response_text = getResponseBody(entity);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException ex){
			if ( entity != null){
				try {
					entity.getContent();
				} catch (IOException ignore){

				}
			}
			throw ex;
		}

	    return response_text;
	}

	
	/**
	 * Builds base URL plus "/refresh/drs:" plus the id and returns the service's response body.
	 */
	public String refresh(Long drsId) throws IOException, IIIFManifestServiceException {
		String urlStr = MANIFEST_BASE_URL + REFRESH_PATH + drsId.toString();
		LOG.info("requesting manifest refresh for object: "+drsId);
		return invoke( urlStr  );
	}
}
