/*
 * Tests DescriptorValidator and the checks a descriptor runs on itself. Schema checks run on
 * copies of stillimage.xml with a single fragment changed. Rule checks run on the object from
 * Samples.stillImage after it has been broken in known ways, and assertReported matches the
 * messages returned against the expected fragments. A further test covers the rights checks made
 * as a right is added, and another the codec check for video objects.
 */
package edu.harvard.hul.ois.ots;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.ots.contentmodels.StillImageObject;
import edu.harvard.hul.ois.ots.contentmodels.VideoObject;
import edu.harvard.hul.ois.ots.exceptions.InvalidContentFileException;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.exceptions.InvalidRightsException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.AdminFlag;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.HulDrsAdminMD;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.premis.object.Relationship;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

public class DescriptorValidatorTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads the sample and changes every occurrence of from into to, then expects schema
	 * validation to fail. The contains check keeps the test from passing without effect if the
	 * sample stops holding from.
	 */
	private void assertSchemaRejects(String from, String to) throws Exception {
		String xml = new String(Files.readAllBytes(Samples.file("stillimage.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml.contains(from));
		File broken = tmp.newFile();
		Files.write(broken.toPath(), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
		try {
			DescriptorValidator.validate(broken);
			fail("valid with " + to);
		} catch (SAXParseException expected) {
		}
	}

	@Test
	public void checksTheDescriptorAgainstItsSchemas() throws Exception {
		DescriptorValidator.validate(Samples.file("stillimage.xml"));
		// The ADMID now points at ID99, an ID not defined in the sample, so schema validation must
		// reject it.
		assertSchemaRejects("ADMID=\"ID19 ID11\"", "ADMID=\"ID19 ID99\"");
		// Removes the compositionLevel element, so the document lacks it.
		assertSchemaRejects("<premis:compositionLevel>0</premis:compositionLevel>", "");
		// Uses an access flag value that is not P, so the schema must reject the value.
		assertSchemaRejects("<hulDrsAdmin:accessFlag>P<", "<hulDrsAdmin:accessFlag>X<");
	}

	/**
	 * Every expected fragment must appear as a substring of at least one message, in any order.
	 */
	private static void assertReported(List<String> messages, String... parts) {
		for (String part : parts) {
			boolean found = false;
			for (String m : messages) {
				found |= m.contains(part);
			}
			assertTrue(part + " not in " + messages, found);
		}
	}

	@Test
	public void reportsEachRuleABrokenDescriptorBreaks() throws Exception {
		StillImageObject d = Samples.stillImage();
		ContentFile jp2 = d.getFileByHref("images/harbour.jp2");
		jp2.getDrsFileMD().getRoles().add(DrsFileMD.Role.PAGE_TEXT);
		jp2.getDrsFileMD().getRoles().add(null);
		// The tif master is already the first generation, so this makes two.
		jp2.getDrsFileMD().setFirstGenerationInDrs(true);
		jp2.getRelationships().add(new Relationship("structural", "HAS_ATTACHMENT"));
		jp2.getRelationships().add(new Relationship("structural", "HAS_FRIEND"));
		jp2.linkPremisRights(Samples.rights("R3", "deliver", "DOWNLOAD_PROHIBITED", "RELATIVE_PATH", "images/harbour.jp2"));
		d.getDrsObjectMD().getAdminFlags().add(new AdminFlag("QUARANTINE", HulDrsAdminMD.Status.current));
		d.getDrsObjectMD().getAdminFlags().add(new AdminFlag("QUARANTINE", HulDrsAdminMD.Status.current));
		d.getFileByHref("images/harbour.tif").getPremisMD().getObjectCharacteristics().get(0).getFixities().clear();
		// The null location type and the missing PREMIS and HulDrsAdmin metadata each add their
		// own message.
		ContentFile wav = new ContentFile("audio/x-wave", null, new SimpleLink("sound/harbour.wav"), d);
		d.addFile(wav);
		try {
			d.validateDescriptor();
			fail("broken descriptor passed");
		} catch (InvalidDescriptorException e) {
			assertReported(Samples.messages(e), "role PAGE_TEXT", "role null", "only one file can be set as the first generation",
					"relationship HAS_ATTACHMENT", "HAS_FRIEND is not a valid", "DOWNLOAD_PROHIBITED is not a valid for linking object type: image",
					"AdminFlag QUARANTINE", "has 0 MD5 checksums", "must have PREMIS file metadata", "must have HulDrsAdmin file metadata",
					"mimetype=audio/x-wave", "missing the otherloctype");
			assertEquals(12, e.getEmbeddedExceptions().size());
		}
	}

	@Test
	public void checksEachRightsBeforeItIsAdded() throws Exception {
		StillImageObject d = Samples.stillImage();
		try {
			// R2 already gives the object a secure storage restriction, so a second one is refused
			// when it is added.
			d.addRight(Samples.rights("R3", "store", "SECURE_STORAGE_UNCONFIRMED", "HUL_DRS_OBJECT_URN", "URN-3:HUL.TEST:100001"));
			fail("a second secure storage restriction was added");
		} catch (InvalidRightsException expected) {
		}
		try {
			// SEALED is not a restriction the rights check accepts.
			d.addRight(Samples.rights("R4", "deliver", "SEALED", "HUL_DRS_OBJECT_URN", "URN-3:HUL.TEST:100001"));
			fail("an unknown restriction was added");
		} catch (InvalidRightsException expected) {
		}
		try {
			d.addRight(new PremisRights());
			fail("a rights with no statement was added");
		} catch (InvalidRightsException expected) {
		}
		// Drops the object-level rights, including R2, so the new storage and delivery rights are
		// accepted and the descriptor validates.
		d.removeObjectRights();
		d.addRight(Samples.rights("R5", "store", "NONE", "HUL_DRS_OBJECT_URN", "URN-3:HUL.TEST:100001"));
		d.addRight(Samples.rights("R6", "deliver", "EMBARGO", "HUL_DRS_OBJECT_URN", "URN-3:HUL.TEST:100001"));
		d.validateDescriptor();
	}

	@Test
	public void checksTheCodecsOfAVideo() throws Exception {
		VideoObject d = new VideoObject();
		for (String codec : Arrays.asList("FFV1", "XVID")) {
			ContentFile cf = Samples.contentFile(d, "video/x-matroska", "video/" + codec + ".mkv",
					"0cc175b9c0f1b6a831c399e2697726" + codec.length(), DrsFileMD.Role.ARCHIVAL_MASTER);
			cf.setTechMD(Arrays.<XmlContent>asList(Samples.content("<ebucore:ebuCoreMain xmlns:ebucore='urn:ebu:metadata-schema:ebuCore_2010'>"
					+ "<ebucore:coreMetadata><ebucore:format><ebucore:videoFormat><ebucore:codec><ebucore:codecIdentifier>"
					+ "<ebucore:identifier>" + codec + "</ebucore:identifier></ebucore:codecIdentifier></ebucore:codec>"
					+ "</ebucore:videoFormat></ebucore:format></ebucore:coreMetadata></ebucore:ebuCoreMain>")));
			d.addFile(cf);
		}
		// validateCodecs returns its errors as a list instead of throwing; FFV1 passes and XVID is
		// the single error.
		List<InvalidContentFileException> errors = DescriptorValidator.validateCodecs(d);
		assertEquals(1, errors.size());
		assertReported(Arrays.asList(errors.get(0).getMessage()), "codec=XVID");
		try {
			// validateDescriptor runs the same codec check, and the bad codec is its only
			// exception.
			d.validateDescriptor();
			fail("a codec that is not a video's passed");
		} catch (InvalidDescriptorException e) {
			assertEquals(1, e.getEmbeddedExceptions().size());
		}
	}
}
