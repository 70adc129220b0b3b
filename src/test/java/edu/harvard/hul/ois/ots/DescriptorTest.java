/*
 * Tests DescriptorFactory and Descriptor together. DescriptorFactory picks the content model class
 * from a file's TYPE, from a type the caller names, or from a content model ID. The tests then
 * check that a descriptor written and loaded again compares equal to what was built, and that
 * removing a file also removes every pointer to it. Written files are checked against the schemas
 * with DescriptorValidator before they are loaded again.
 */
package edu.harvard.hul.ois.ots;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.ots.DescriptorFactory.ContentModelType;
import edu.harvard.hul.ois.ots.contentmodels.ObjectDescriptor;
import edu.harvard.hul.ois.ots.contentmodels.PDSDocumentListObject;
import edu.harvard.hul.ois.ots.contentmodels.PacketObject;
import edu.harvard.hul.ois.ots.contentmodels.PageTurnedObject;
import edu.harvard.hul.ois.ots.contentmodels.StillImageObject;
import edu.harvard.hul.ois.ots.contentmodels.VideoObject;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DescriptorTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsTheModelItsTypeOrTheCallerNames() throws Exception {
		Descriptor still = DescriptorFactory.load(Samples.file("stillimage.xml"));
		assertTrue(still instanceof StillImageObject);
		assertEquals("Map of the harbour", still.getLabel());
		assertEquals("URN-3:HUL.TEST:100001", still.getObjectURN());
		// The sample has two files, two rights, one agent and one event.
		assertEquals(2, still.getFilesByHref().size());
		assertEquals(2, still.getAllRights().size());
		assertEquals(1, still.getAgents().size());
		assertEquals(1, still.getEvents().size());
		assertTrue(DescriptorFactory.load(Samples.file("pagedobject.xml")) instanceof PageTurnedObject);
		try (InputStream in = new FileInputStream(Samples.file("stillimage.xml"))) {
			// A type the caller names overrides the file's own TYPE, so the still image sample
			// loads as a VideoObject.
			Descriptor video = DescriptorFactory.load(in, ContentModelType.CMID120);
			assertTrue(video instanceof VideoObject);
			assertEquals("VIDEO", video.getAlias());
		}

		File unknown = tmp.newFile("unknown.xml");
		String xml = new String(Files.readAllBytes(Samples.file("stillimage.xml").toPath()), StandardCharsets.UTF_8);
		// Swaps only the TYPE attribute for a value no model handles, so loading must fail on that
		// attribute alone.
		Files.write(unknown.toPath(), xml.replace("TYPE=\"STILL IMAGE\"", "TYPE=\"SCULPTURE\"").getBytes(StandardCharsets.UTF_8));
		try {
			DescriptorFactory.load(unknown);
			fail("unknown TYPE loaded");
		} catch (XmlContentException expected) {
		}
	}

	@Test
	public void givesAnEmptyModelForEachContentModelID() throws Exception {
		// The content model ID is matched regardless of case, since the lowercase "cmid-11.0"
		// still gives a PacketObject.
		assertTrue(DescriptorFactory.getDescriptorType("cmid-11.0") instanceof PacketObject);
		// The result is assigned without a cast, so getDescriptorType returns whatever model type
		// the caller's variable asks for.
		PDSDocumentListObject list = DescriptorFactory.getDescriptorType("CMID-14.0");
		assertEquals("PDS DOCUMENT LIST", list.getType());
		assertEquals(0, list.getFilesByHref().size());
		try {
			// An ID that has no model throws rather than returning null.
			DescriptorFactory.getDescriptorType("CMID-4.2");
			fail("an unused content model ID gave a descriptor");
		} catch (XmlContentException expected) {
		}
	}

	@Test
	public void writesWhatItBuiltAndReadsItBackTheSame() throws Exception {
		StillImageObject built = Samples.stillImage();
		built.validateDescriptor();
		File written = tmp.newFile("built.xml");
		built.outputDescriptor(written);
		DescriptorValidator.validate(written);

		Descriptor read = DescriptorFactory.load(written);
		// After the dates are stripped, the built object, its reloaded copy and the stored sample
		// file all write the same XML, so Samples.stillImage mirrors stillimage.xml exactly.
		assertEquals(Samples.xml(built), Samples.xml(read));
		assertEquals(Samples.xml(DescriptorFactory.load(Samples.file("stillimage.xml"))), Samples.xml(read));
		ContentFile jp2 = read.getFileByHref("images/harbour.jp2");
		assertEquals("HAS_SOURCE", jp2.getRelationships().get(0).getSubType());
		// 1200 is the maximum delivery size stored in the jp2's MAXIMUM_IMAGE_SIZE_LIMIT rights
		// extension.
		assertEquals(Integer.valueOf(1200), jp2.getMaxImageSize());
		assertEquals("images/harbour-mix.xml", read.getFileByHref("images/harbour.tif").getMdref().getXlink().getHref());
		// Each sample file has a size of 1000 plus its 32-character MD5 length, which is 1032, and
		// two files give 2064.
		assertEquals(2064L, ((ObjectDescriptor) read).getObjectSize());
		assertNotNull(((ObjectDescriptor) read).getSecureStorageRestriction());
	}

	@Test
	public void writesAnMdRefBesideTheMetadataOfAFileOnce() throws Exception {
		File written = tmp.newFile("text.xml");
		// Writing text-mdref.xml must give a schema-valid file in which the transcript keeps both
		// its mdRef and its PREMIS metadata.
		DescriptorFactory.load(Samples.file("text-mdref.xml")).outputDescriptor(written);
		DescriptorValidator.validate(written);
		ContentFile transcript = DescriptorFactory.load(written).getFileByHref("notes/transcript.xml");
		assertEquals("notes/transcript-textmd.xml", transcript.getMdref().getXlink().getHref());
		assertNotNull(transcript.getPremisMD());
	}

	@Test
	public void removesAFileWithItsPointers() throws Exception {
		StillImageObject d = Samples.stillImage();
		String tif = d.getFileByHref("images/harbour.tif").getFileFLocat().getFileID();
		// removeFile takes the file ID, and the written XML afterwards has no FILEID attribute
		// still pointing at that file.
		d.removeFile(tif);
		assertNull(d.getFileByHref("images/harbour.tif"));
		assertFalse(Samples.xml(d).contains("FILEID=\"" + tif + "\""));
		File written = tmp.newFile("removed.xml");
		d.outputDescriptor(written);
		DescriptorValidator.validate(written);
	}
}
