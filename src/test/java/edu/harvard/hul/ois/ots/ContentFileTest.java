/*
 * Tests ContentFile against descriptors loaded from sample files and against the object that
 * Samples.stillImage builds. The tests cover looking a file up by href and by file ID, and the
 * PREMIS and HulDrsAdmin metadata reached through it. They also check how updateWithOracleID
 * rewrites every reference to a file, and the rules a descriptor applies when files are added.
 */
package edu.harvard.hul.ois.ots;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.ots.contentmodels.StillImageObject;
import edu.harvard.hul.ois.ots.exceptions.InvalidContentFileException;
import edu.harvard.hul.ois.ots.exceptions.OTSException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.premis.LinkingObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentFileTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findsAFileAndItsMetadata() throws Exception {
		Descriptor d = DescriptorFactory.load(Samples.file("stillimage.xml"));
		ContentFile tif = d.getFileByHref("images/harbour.tif");
		// Lookup by href and lookup by file ID return the same instance, not copies.
		assertSame(tif, d.getFileByFileID(tif.getFileFLocat().getFileID()));
		assertEquals("5d41402abc4b2a76b9719d911017c592", tif.getMD5());
		assertEquals("images/harbour.tif", tif.getFilePath());
		assertNull(tif.getMaxImageSize());
		assertFalse(tif.hasDownloadRestriction());
		assertEquals(0, tif.getTechMD().size());
		// A file named by relative path has no oracle ID to give, so getOracleID throws.
		try {
			tif.getOracleID();
			fail("a file path gave an oracle ID");
		} catch (OTSException expected) {
		}
		try {
			// setTechMD requires PREMIS metadata to be present; here it is null, so the call
			// throws even though the value set is null.
			new ContentFile("image/tiff", "RELATIVE_PATH", null, d).setTechMD(null);
			fail("technical metadata set without PREMIS metadata");
		} catch (OTSException expected) {
		}
		// The fixity list returned here is the file's own list, so clearing it leaves the file
		// with no MD5, and getMD5 throws instead of returning null.
		tif.getPremisMD().getObjectCharacteristics().get(0).getFixities().clear();
		try {
			tif.getMD5();
			fail("MD5 of a file without one");
		} catch (OTSException expected) {
		}
	}

	@Test
	public void takesItsOracleIDEverywhereItIsNamed() throws Exception {
		StillImageObject d = Samples.stillImage();
		ContentFile tif = d.getFileByHref("images/harbour.tif");
		ContentFile jp2 = d.getFileByHref("images/harbour.jp2");
		// A single rights statement links both files by their relative paths.
		PremisRights both = Samples.rights("R7", "deliver", "DOWNLOAD_PROHIBITED", "RELATIVE_PATH", "images/harbour.tif", "images/harbour.jp2");
		tif.linkPremisRights(both);
		jp2.linkPremisRights(both);

		// Setting the oracle ID rewrites each place the tif is named: the href index key, the
		// PREMIS object identifier, the jp2's relationship to its source, the mdRef href and the
		// rights link. The jp2's own link keeps its path.
		tif.updateWithOracleID("400001");
		assertSame(tif, d.getFileByHref("400001"));
		assertNull(d.getFileByHref("images/harbour.tif"));
		assertEquals("400001", tif.getOracleID());
		assertEquals("400001", tif.getPremisMD().getObjectIdentifiers().get(0).getValue());
		assertEquals("400001", jp2.getRelationships().get(0).getRelatedObjectIdentifications().get(0).getValue());
		assertEquals("400001", tif.getMdref().getXlink().getHref());
		List<LinkingObjectIdentifier> links = both.getRightsStatements().get(0).getLinkingObjectIdentifiers();
		assertEquals("400001", links.get(0).getValue());
		assertEquals("images/harbour.jp2", links.get(1).getValue());
		// Once the file has an oracle ID, asking for a path throws.
		try {
			tif.getFilePath();
			fail("a file with an oracle ID gave a path");
		} catch (OTSException expected) {
		}

		// The round trip checks that the rewritten descriptor is still schema-valid, that the
		// FLocat type becomes HUL_DRS_FILE_ORACLE, and that the download restriction survives.
		File written = tmp.newFile("oracle.xml");
		d.outputDescriptor(written);
		DescriptorValidator.validate(written);
		ContentFile read = DescriptorFactory.load(written).getFileByHref("400001");
		assertEquals("HUL_DRS_FILE_ORACLE", read.getFileFLocat().getOtherloctype());
		assertTrue(read.hasDownloadRestriction());
	}

	@Test
	public void refusesASecondFileOfAKindThereIsOneOf() throws Exception {
		StillImageObject d = Samples.stillImage();
		ContentFile second = Samples.contentFile(d, "image/jpeg", "images/harbour.jpg", "8277e0910d750195b448797616e091ad",
				DrsFileMD.Role.DELIVERABLE);
		// The jp2 is already the preferred deliverable, so marking this jpeg as well must be
		// refused.
		second.getDrsFileMD().setPreferredDeliverable(true);
		try {
			d.addFile(second);
			fail("a second preferred deliverable was added");
		} catch (InvalidContentFileException expected) {
		}
		second.getDrsFileMD().setPreferredDeliverable(false);
		// Without the flag the add succeeds, and adding the same file a second time is refused.
		// The count of 3 shows that neither refused add left the file in the index.
		d.addFile(second);
		try {
			d.addFile(second);
			fail("a file was added twice");
		} catch (InvalidContentFileException expected) {
		}
		assertEquals(3, d.getFilesByFileID().size());
	}
}
