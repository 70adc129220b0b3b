/*
 * Helpers shared by the descriptor tests: locating sample files, writing a descriptor as
 * comparable XML, parsing XML fragments into XmlContent and building files and rights. stillImage
 * puts these together into the same object that stillimage.xml describes, so tests can compare a
 * built object with the loaded one. Callers mutate the returned objects freely, since each call
 * builds new ones.
 */
package edu.harvard.hul.ois.ots;

import edu.harvard.hul.ois.ots.contentmodels.StillImageObject;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.exceptions.OTSException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.HulDrsAdminMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsRights.HulDrsRights;
import edu.harvard.hul.ois.ots.schemas.METS.MdRef;
import edu.harvard.hul.ois.ots.schemas.ModsMD.Mods;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.premis.LinkingObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.agent.PremisAgent;
import edu.harvard.hul.ois.ots.schemas.premis.event.PremisEvent;
import edu.harvard.hul.ois.ots.schemas.premis.object.Fixity;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectCharacteristics;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectFile;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.object.RelatedObjectIdentification;
import edu.harvard.hul.ois.ots.schemas.premis.object.Relationship;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;
import edu.harvard.hul.ois.ots.schemas.premis.rights.RightsGranted;
import edu.harvard.hul.ois.ots.schemas.premis.rights.RightsStatement;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/** The sample descriptors, and the still image of stillimage.xml built as a program would. */
final class Samples {

	/**
	 * Sample files live under /ots on the test classpath. Going through toURI turns escaped
	 * characters such as %20 back into a usable file path.
	 */
	static File file(String name) throws URISyntaxException {
		return new File(Samples.class.getResource("/ots/" + name).toURI());
	}

	/** The descriptor as written, without its dates. */
	static String xml(Descriptor d) throws Exception {
		StringWriter out = new StringWriter();
		XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		d.outputDescriptor(w);
		w.close();
		return out.toString().replaceAll(" (CREATE|LASTMOD)DATE=\"[^\"]*\"", "");
	}

	/**
	 * nextTag moves the reader onto the root start element before XmlContent.of reads it. Callers
	 * cast the result to the type of that root, such as Mods or PdsMD.
	 */
	static XmlContent content(String xml) throws Exception {
		XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(xml));
		r.nextTag();
		return XmlContent.of(r);
	}

	/**
	 * Collects the message of each embedded exception in order, for substring checks.
	 */
	static List<String> messages(InvalidDescriptorException e) {
		List<String> list = new ArrayList<String>();
		for (OTSException x : e.getEmbeddedExceptions()) {
			list.add(x.getMessage());
		}
		return list;
	}

	/**
	 * Builds a file named by relative path, with a PREMIS identifier equal to the href, one MD5
	 * fixity and one HulDrsAdmin role. The size is 1000 plus the digest length, so a 32-character
	 * digest gives 1032. The format name is the MIME type after its first six characters,
	 * upper-cased: "image/tiff" gives "TIFF". The owner-supplied name is the text after the first
	 * slash, so "images/harbour.tif" gives "harbour.tif", and an href with no slash is kept whole
	 * because indexOf returns -1.
	 */
	static ContentFile contentFile(Descriptor d, String mime, String href, String md5, DrsFileMD.Role role) {
		ContentFile cf = new ContentFile(mime, "RELATIVE_PATH", new SimpleLink(href), d);
		ObjectFile premis = new ObjectFile();
		ObjectIdentifier id = new ObjectIdentifier();
		id.setType("RELATIVE_PATH");
		id.setValue(href);
		premis.addObjectIdentifier(id);
		ObjectCharacteristics oc = new ObjectCharacteristics();
		oc.setSize(1000L + md5.length());
		Fixity fixity = new Fixity();
		fixity.setMessageDigestAlgorithm("MD5");
		fixity.setMessageDigest(md5);
		oc.addFixity(fixity);
		oc.setFormatDesignationName(mime.substring(6).toUpperCase());
		premis.getObjectCharacteristics().add(oc);
		cf.setPremisMD(premis);
		DrsFileMD admin = new DrsFileMD();
		admin.getRoles().add(role);
		admin.setOwnerSuppliedName(href.substring(href.indexOf('/') + 1));
		cf.setHulAdminMD(admin);
		return cf;
	}

	/**
	 * Makes one rights statement with one granted act and one restriction, plus one linking
	 * identifier of the given type for each value. With no values the statement links nothing.
	 */
	static PremisRights rights(String id, String act, String restriction, String type, String... values) {
		PremisRights rights = new PremisRights();
		RightsStatement statement = new RightsStatement("HUL_DRS_RIGHTS", id, "Harvard policy");
		RightsGranted granted = new RightsGranted(act);
		granted.getRestrictions().add(restriction);
		statement.getRightsGranted().add(granted);
		for (String value : values) {
			statement.getLinkingObjectIdentifiers().add(new LinkingObjectIdentifier(type, value));
		}
		rights.getRightsStatements().add(statement);
		return rights;
	}

	/** The object of stillimage.xml: a TIFF master and the JPEG 2000 made from it. */
	static StillImageObject stillImage() throws Exception {
		// Content model ID CMID-5.0 gives a new, empty StillImageObject.
		StillImageObject d = DescriptorFactory.getDescriptorType("CMID-5.0");
		d.setLabel("Map of the harbour");
		ContentFile master = contentFile(d, "image/tiff", "images/harbour.tif", "5d41402abc4b2a76b9719d911017c592",
				DrsFileMD.Role.ARCHIVAL_MASTER);
		// The master is marked as the first generation in the repository; DescriptorValidatorTest
		// relies on this being the only such file.
		master.getDrsFileMD().setFirstGenerationInDrs(true);
		ContentFile jp2 = contentFile(d, "image/jp2", "images/harbour.jp2", "7d793037a0760186574b0282f2f435e7",
				DrsFileMD.Role.DELIVERABLE);
		jp2.getDrsFileMD().setPreferredDeliverable(true);
		// The jp2 records the tif as its source by relative path, which is the reference that
		// updateWithOracleID later rewrites.
		Relationship source = new Relationship("derivation", "HAS_SOURCE");
		RelatedObjectIdentification tif = new RelatedObjectIdentification();
		tif.setType("RELATIVE_PATH");
		tif.setValue("images/harbour.tif");
		source.getRelatedObjectIdentifications().add(tif);
		jp2.getRelationships().add(source);
		d.addFile(master);
		d.addFile(jp2);
		// The delivery size limit of 1200 sits in a HulDrsRights extension on a rights statement
		// that names the jp2.
		PremisRights size = rights("R1", "deliver", "MAXIMUM_IMAGE_SIZE_LIMIT", "RELATIVE_PATH", "images/harbour.jp2");
		HulDrsRights hulRights = new HulDrsRights();
		hulRights.setMaxImageDeliverySize("1200");
		size.getExtensions().add(hulRights);
		jp2.linkPremisRights(size);
		MdRef mix = new MdRef();
		mix.setXlink(new SimpleLink("images/harbour-mix.xml"));
		mix.setLoctype("OTHER");
		mix.setOtherloctype("RELATIVE_PATH");
		master.setMdref(mix, false);
		DrsObjectMD admin = new DrsObjectMD();
		admin.setOwnerCode("HUL.TEST");
		admin.setBillingCode("HUL.TEST.BILL");
		admin.setAccessFlag(HulDrsAdminMD.AccessFlag.P);
		d.setDrsObjectMD(admin);
		// The URN is set before the object-level storage right, which links to the object by that
		// same URN.
		d.setObjectURN("URN-3:HUL.TEST:100001");
		d.addRight(rights("R2", "store", "SECURE_STORAGE_CONFIRMED", "HUL_DRS_OBJECT_URN", "URN-3:HUL.TEST:100001"));
		d.setMods((Mods) content("<mods:mods xmlns:mods='http://www.loc.gov/mods/v3'><mods:titleInfo>"
				+ "<mods:title>Map of the harbour</mods:title></mods:titleInfo></mods:mods>"));
		PremisAgent agent = new PremisAgent();
		agent.setName("Imaging Services");
		agent.setType("organization");
		// addAgent returns the ID it assigned, and the capture event names its executing agent by
		// that ID.
		String agentID = d.addAgent(agent);
		PremisEvent capture = new PremisEvent();
		capture.setType("capture");
		capture.setDateTime("2020-01-01T00:00:00Z");
		capture.setOutcome("success");
		capture.setAgent("agent_oracle_id", agentID, "executing program");
		capture.getLinkingObjectIdentifiers().add(new LinkingObjectIdentifier("RELATIVE_PATH", "images/harbour.tif"));
		d.addEvent(capture);
		return d;
	}
}
