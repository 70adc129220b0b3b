/*
 * Builds administrative and PREMIS metadata from FITS characterization output with MetadataUtil,
 * then checks both the values and their schema validity. scan writes a small RGB TIFF carrying a
 * Software tag. characterize sends a file to FITSServiceWrapper at drs.url() and wraps the
 * returned output in FitsOutput. Its result feeds buildBaseDrsFileMD and buildPremisFileMD. The
 * first test also assembles a StillImageObject descriptor from that metadata and validates it,
 * then shows how an undecodable file is reported. The second covers validate on good metadata and
 * on an empty ObjectFile.
 */
package edu.harvard.hul.ois.drs2.util;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.callservice.StandIn;
import edu.harvard.hul.ois.drs2.callservice.external.FITSServiceWrapper;
import edu.harvard.hul.ois.fits.FitsOutput;
import edu.harvard.hul.ois.ots.ContentFile;
import edu.harvard.hul.ois.ots.contentmodels.StillImageObject;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FITS.Identity;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.premis.object.Fixity;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectCharacteristics;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectFile;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetadataUtilTest {

	/**
	 * Both rules are set up fresh for each test; drs supplies the URL the wrapper calls.
	 */
	@Rule public StandIn drs = new StandIn();
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A TIFF whose Software tag names the scanner that made it. */
	private File scan() throws Exception {
		File tif = tmp.newFile("page.tif");
		// The pixel content is irrelevant; only the format and tags are checked.
		BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		// Starting from the writer's default metadata for this image type keeps the baseline tags
		// the writer produces, and Software is then added to them.
		TIFFDirectory dir = TIFFDirectory.createFromMetadata(
				writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writer.getDefaultWriteParam()));
		TIFFTag software = BaselineTIFFTagSet.getInstance().getTag(BaselineTIFFTagSet.TAG_SOFTWARE);
		// One ASCII value, which later must appear as the creating application in the PREMIS
		// characteristics.
		dir.addTIFFField(new TIFFField(software, TIFFTag.TIFF_ASCII, 1, new String[] {"Scanner 2.0"}));
		try (ImageOutputStream out = ImageIO.createImageOutputStream(tif)) {
			writer.setOutput(out);
			writer.write(new IIOImage(image, null, dir.getAsMetadata()));
		}
		return tif;
	}

	private FitsOutput characterize(File f) throws Exception {
		// Each call characterizes the file anew through the service.
		return new FitsOutput(new FITSServiceWrapper(drs.url(), "TESTKEY", 1).callFITS(f, true, false));
	}

	@Test
	public void buildsTheMetadataOfACharacterizedFile() throws Exception {
		File tif = scan();
		FitsOutput fits = characterize(tif);
		DrsFileMD admin = MetadataUtil.buildBaseDrsFileMD(fits, "pages", "page.tif", new Date());
		// The first identity of the characterized TIFF must carry the format name, MIME type,
		// tool, version and puid identifier asserted below.
		Identity identity = admin.getFileIdentification().getIdentities().get(0);
		assertEquals("Tagged Image File Format", identity.getFormat());
		assertEquals("image/tiff", identity.getMimetype());
		assertEquals("file signature", identity.getTools().get(0).getToolName());
		assertEquals("6.0", identity.getVersions().get(0).getValue());
		assertEquals("puid", identity.getExternalIdentifiers().get(0).getType());
		assertEquals("true", admin.getFormatValidation().getValid().get(0).getValue());
		assertEquals("javax.imageio", admin.getFormatValidation().getWellFormed().get(0).getTool().getToolName());

		// With an empty extension list, the characteristics hold the MD5 digest, the size, the
		// PRONOM format key and the Software tag value.
		ObjectFile premis = MetadataUtil.buildPremisFileMD(fits, new ArrayList<XmlContent>(), "RELATIVE_PATH", "pages/page.tif", "page.tif");
		ObjectCharacteristics oc = premis.getObjectCharacteristics().get(0);
		Fixity md5 = oc.getFixities().get(0);
		// The MD5 is computed here directly from the file bytes and must match the digest taken
		// from FITS, whose originator string carries FitsOutput.VERSION.
		assertEquals(DigestUtils.md5Hex(Files.readAllBytes(tif.toPath())), md5.getMessageDigest());
		assertEquals("FITS " + FitsOutput.VERSION, md5.getMessageDigestOriginator());
		assertEquals(Long.valueOf(tif.length()), oc.getSize());
		assertEquals("PRONOM", oc.getFormatRegistryName());
		assertEquals("fmt/353", oc.getFormatRegistryKey());
		assertEquals("Scanner 2.0", oc.getCreatingApplications().get(0).getName());

		StillImageObject d = new StillImageObject();
		ContentFile cf = new ContentFile(identity.getMimetype(), "RELATIVE_PATH", new SimpleLink("pages/page.tif"), d);
		// The role is added to the administrative metadata before it is attached.
		// validateDescriptor then checks the descriptor in memory, and DescriptorValidator checks
		// the XML file written from it.
		admin.getRoles().add(DrsFileMD.Role.ARCHIVAL_MASTER);
		cf.setHulAdminMD(admin);
		cf.setPremisMD(premis);
		d.addFile(cf);
		d.validateDescriptor();
		File descriptor = tmp.newFile("descriptor.xml");
		d.outputDescriptor(descriptor);
		DescriptorValidator.validate(descriptor);

		File broken = tmp.newFile("broken.png");
		// A .png file whose bytes no image reader can decode.
		Files.write(broken.toPath(), new byte[] {(byte)0x89, 'P', 'N', 'G', 1, 2, 3});
		DrsFileMD bad = MetadataUtil.buildBaseDrsFileMD(characterize(broken), "pages", "broken.png", new Date());
		// Such a file yields a validation message and no valid value.
		assertEquals("no image could be decoded", bad.getFormatValidation().getMessages().get(0).getValue());
		assertEquals(0, bad.getFormatValidation().getValid().size());
	}

	@Test
	public void validatesMetadata() throws Exception {
		FitsOutput fits = characterize(scan());
		assertTrue(MetadataUtil.validate(MetadataUtil.buildBaseDrsFileMD(fits, "pages", "page.tif", new Date()), "page.tif"));
		// An ObjectFile with no characteristics must make validate throw a message beginning with
		// the text below, including its double space.
		ObjectFile empty = new ObjectFile();
		try {
			MetadataUtil.validate(empty, "page.tif");
			fail("PREMIS without characteristics passed");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid premis  XML for page.tif"));
		}
		try {
			// Embedding that same invalid ObjectFile as extension content must also make
			// buildPremisFileMD throw.
			MetadataUtil.buildPremisFileMD(fits, Arrays.<XmlContent>asList(empty), "RELATIVE_PATH", "pages/page.tif", "page.tif");
			fail("an invalid extension was embedded");
		} catch (Exception expected) {
		}
	}
}
