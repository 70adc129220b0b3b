/*
 * Drives the search, characterization and IIIF manifest wrappers against the DrsServer that
 * StandIn starts, and reads their XML answers with a namespace-aware DOM parser. The search test
 * counts numFound on the first result element; the characterization test writes real files in a
 * TemporaryFolder and checks the reported fields. The manifest test sets Config's proxy fields so
 * requests for a host that does not resolve go to the local server, then points the proxy at a
 * bare socket that sends a short body.
 */
package edu.harvard.hul.ois.drs2.callservice.external;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.callservice.StandIn;
import edu.harvard.hul.ois.drs2.services.Config;
import edu.harvard.hul.ois.drs2.services.IIIFManifestServiceException;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectViewDTO;
import edu.harvard.hul.ois.drs2.util.IIIFManifestServiceWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The search index, the characterization service and the IIIF manifest service, against the stand-in. */
public class ExternalServicesTest {

	@Rule public StandIn drs = new StandIn();
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Namespace awareness is needed for getElementsByTagNameNS and getLocalName below; the stream
	 * is closed after parsing.
	 */
	private static Document xml(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		try (InputStream i = in) {
			return f.newDocumentBuilder().parse(i);
		}
	}

	private static Document xml(String s) throws Exception {
		return xml(new java.io.ByteArrayInputStream(s.getBytes("UTF-8")));
	}

	/**
	 * Assumes the answer has a result element; without one item(0) is null and getAttribute
	 * throws.
	 */
	private static String numFound(Document d) {
		return ((Element)d.getElementsByTagName("result").item(0)).getAttribute("numFound");
	}

	@Test
	public void searchesTheIndex() throws Exception {
		SolrServiceWrapper solr = new SolrServiceWrapper(drs.url(), "TESTKEY", 1);
		// rows=1 limits the returned docs to one while numFound still counts all three matches.
		Document found = xml(solr.getSearchResults("q=ownerCode:HUL.TEST+AND+entityType:OBJECT&rows=1"));
		assertEquals("3", numFound(found));
		assertEquals(1, found.getElementsByTagName("doc").getLength());
		org.w3c.dom.NodeList fields = found.getElementsByTagName("doc").item(0).getChildNodes();
		String id = null;
		// Looks for the field named id; the cast needs every child node of doc to be an element.
		for (int i = 0; i < fields.getLength(); i++) {
			if ("id".equals(((Element)fields.item(i)).getAttribute("name"))) {
				id = fields.item(i).getTextContent();
			}
		}
		assertEquals("1", id);
		assertEquals("2", numFound(xml(solr.getSearchResults("q=mimeType:image/*"))));
		assertEquals("0", numFound(xml(solr.getSearchResults("q=label:nothing"))));

		// This wrapper's query starts with ?, unlike the SolrServiceWrapper queries above.
		assertEquals("1", numFound(xml(drs.wrapper.getSearchResults("?q=role:THESIS+status:current"))));
		String info = solr.getSolrIndexInfo();
		assertTrue(info, info.contains("<int name=\"numDocs\">13</int>"));
	}

	@Test
	public void characterizesFiles() throws Exception {
		FITSServiceWrapper fits = new FITSServiceWrapper(drs.url(), "TESTKEY", 1);
		File tif = tmp.newFile("page.tif");
		// A real 30 by 20 RGB TIFF, so the reported width and height can be checked against known
		// values.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "tiff", tif);

		Document out = xml(fits.callFITS(tif, false, false));
		Element identity = (Element)out.getElementsByTagName("identity").item(0);
		assertEquals("image/tiff", identity.getAttribute("mimetype"));
		assertEquals("fmt/353", out.getElementsByTagName("externalIdentifier").item(0).getTextContent());
		// The size must equal the bytes written; the MD5 is checked only for its 32 characters.
		assertEquals(String.valueOf(tif.length()), out.getElementsByTagName("size").item(0).getTextContent());
		assertEquals(32, out.getElementsByTagName("md5checksum").item(0).getTextContent().length());
		assertEquals("30", out.getElementsByTagName("imageWidth").item(0).getTextContent());
		assertEquals("true", out.getElementsByTagName("valid").item(0).getTextContent());
		assertEquals(0, out.getElementsByTagName("standard").getLength());

		// The first flag embeds MIX inside the fits root; the second returns the standard document
		// alone, mix for the image and textMD for text.
		Document combined = xml(fits.callFITS(tif, true, false));
		assertEquals("20", combined.getElementsByTagNameNS("http://www.loc.gov/mix/v20", "imageHeight").item(0).getTextContent());
		assertEquals("fits", combined.getDocumentElement().getLocalName());
		assertEquals("mix", xml(fits.callFITS(tif, false, true)).getDocumentElement().getLocalName());

		File text = tmp.newFile("notes.txt");
		Files.write(text.toPath(), "plain words\n".getBytes());
		assertEquals("textMD", xml(fits.callFITS(text, false, true)).getDocumentElement().getLocalName());
		File broken = tmp.newFile("broken.jpg");
		// A short byte header and some text, encoded as ISO-8859-1 so each char is one byte; the
		// answer reports it not well-formed with one message.
		Files.write(broken.toPath(), "\u00ff\u00d8\u00ff\u00e0 broken".getBytes("ISO-8859-1"));
		Document bad = xml(fits.callFITS(broken, false, false));
		assertEquals("false", bad.getElementsByTagName("well-formed").item(0).getTextContent());
		assertEquals(1, bad.getElementsByTagName("message").getLength());
	}

	@Test
	public void manifestsThroughTheProxy() throws Exception {
		// the manifest service has a name only the proxy knows: requests must go through it
		Config config = Config.getInstance();
		config.IIIF_MANIFEST_SERVICE = "http://iiif.invalid/manifests";
		// These proxy settings send requests for the manifest host to the local server.
		config.HUIT_PROXY_SERVER_IP = "127.0.0.1";
		config.HUIT_PROXY_SERVER_PORT = drs.server.getPort();
		config.HUIT_PROXY_SERVER_PROTOCOL = "http";
		IIIFManifestServiceWrapper iiif = new IIIFManifestServiceWrapper();

		DRSObjectViewDTO view = new DRSObjectViewDTO();
		view.setId(1L);
		// An ampersand, quotes and a backslash, so the JSON check below covers escaping: each
		// quote becomes \" and the backslash \\.
		view.setLabel("Maps & \"Charts\" \\ 1850");
		drs.wrapper.updateDRSObject(view, "jdoe", "LABEL", DRSObjectDTOExt.class);
		String manifest = iiif.add(1L);
		assertTrue(manifest, manifest.contains("\"label\":\"Maps & \\\"Charts\\\" \\\\ 1850\""));
		// The manifest lists object 1's files 101 and 102 as drs: ids.
		assertTrue(manifest, manifest.contains("\"@id\":\"drs:101\"") && manifest.contains("\"@id\":\"drs:102\""));
		// Refreshing an unchanged object returns the same manifest text.
		assertEquals(manifest, iiif.refresh(1L));
		assertTrue(iiif.delete(1L).contains("deleted"));
		// A second delete is not an error; its answer says the manifest does not exist.
		assertTrue(iiif.delete(1L).contains("does not exist"));
		try {
			iiif.refresh(1L);
			fail("refreshed a deleted manifest");
		}
		catch (IIIFManifestServiceException expected) {
		}
		try {
			iiif.add(99L);
			fail("made a manifest for an unknown object");
		}
		catch (IIIFManifestServiceException expected) {
			// The message names the missing id.
			assertTrue(expected.getMessage().contains("drs:99"));
		}

		// an answer cut short is an I/O error
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// One accepting thread serves a single request: it reads the request and answers
			// Content-Length 100 with a five-byte body, then closes, so the body ends early.
			config.HUIT_PROXY_SERVER_PORT = cut.getLocalPort();
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					s.getInputStream().read(new byte[8192]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nshort".getBytes("UTF-8"));
				}
				catch (IOException ignore) {
				}
			}).start();
			// The call must fail with IOException instead of returning the partial body.
			new IIIFManifestServiceWrapper().add(1L);
			fail("a cut answer was read");
		}
		catch (IOException expected) {
		}
	}
}
