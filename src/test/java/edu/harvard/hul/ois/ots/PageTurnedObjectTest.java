/*
 * Tests PageTurnedObject on the legacy paged sample. The tests cover upgrading it to the newer PDS
 * document form, importing a user's object structure and writing the delivery version. They also
 * cover attaching page metadata to a division and checking page order. legacy loads a fresh object
 * for each call, so changes in one test never reach another. written writes an object and
 * validates it against the schemas before the test loads it again.
 */
package edu.harvard.hul.ois.ots;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.ots.contentmodels.PageTurnedObject;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.exceptions.InvalidPdsMdException;
import edu.harvard.hul.ois.ots.exceptions.InvalidUserPTOException;
import edu.harvard.hul.ois.ots.schemas.METS.Div;
import edu.harvard.hul.ois.ots.schemas.METS.Fptr;
import edu.harvard.hul.ois.ots.schemas.pds.PdsMD;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageTurnedObjectTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static PageTurnedObject legacy() throws Exception {
		return (PageTurnedObject) DescriptorFactory.load(Samples.file("pagedobject.xml"));
	}

	private File written(PageTurnedObject pto) throws Exception {
		File f = tmp.newFile();
		pto.outputDescriptor(f);
		DescriptorValidator.validate(f);
		return f;
	}

	@Test
	public void upgradesALegacyObject() throws Exception {
		PageTurnedObject pto = legacy();
		assertEquals("PAGEDOBJECT", pto.getType());
		// The upgrade turns the PAGEDOBJECT type into PDS DOCUMENT and gives the top division one
		// DMDID and a MODS record. The reload shows this survives writing, with five files and the
		// page's mdRef.
		pto.upgradeToDRS2Object();
		PageTurnedObject read = (PageTurnedObject) DescriptorFactory.load(written(pto));
		assertEquals("PDS DOCUMENT", read.getType());
		assertEquals(1, read.getStructMap().getDiv().getDmdids().size());
		assertNotNull(read.getMods());
		assertEquals(5, read.getFilesByFileID().size());
		assertEquals("pages/p1-mix.xml", read.getFileByHref("pages/p1.jpg").getMdref().getXlink().getHref());
		assertEquals(5, pto.getFilesByFileID().size());
		// After the upgrade each key in the file-ID index equals the ID held in that file's own
		// FLocat.
		for (java.util.Map.Entry<String, ContentFile> e : pto.getFilesByFileID().entrySet()) {
			assertEquals(e.getKey(), e.getValue().getFileFLocat().getFileID());
		}
	}

	@Test
	public void importsAUsersObjectAndDeliversOneImagePerPage() throws Exception {
		PageTurnedObject pto = legacy();
		// The user's file supplies the label and the page divisions. Each page fptr must then
		// resolve to a file whose FLocat carries that same ID.
		pto.importExistingPTO(Samples.file("userpto.xml"));
		assertEquals("The user's book", pto.getLabel());
		List<Div> pages = pto.getDivs();
		assertEquals("Title page", pages.get(0).getLabel());
		for (Div page : pages) {
			for (Fptr fptr : page.getFptrs()) {
				assertEquals(fptr.getFileID(), pto.getFileByFileID(fptr.getFileID()).getFileFLocat().getFileID());
			}
		}
		assertEquals("pages/p1.jpg", pto.getFileByFileID(pages.get(0).getFptrs().get(0).getFileID()).getFileFLocat().getXlink().getHref());
		written(pto);

		StringWriter out = new StringWriter();
		XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		pto.outputDeliveryPTO(w);
		assertTrue(out.toString().endsWith("</mets:mets>"));
		List<String> delivered = new ArrayList<String>();
		// The pattern captures the FLocat href of each mets:file in document order, so the list
		// shows which files the delivery METS includes.
		Matcher m = Pattern.compile("<mets:file ID=\"\\w+\" MIMETYPE=\"[^\"]+\"[^>]*><mets:FLocat [^>]*xlink:href=\"([^\"]+)\"").matcher(out.toString());
		while (m.find()) {
			delivered.add(m.group(1));
		}
		// Each page delivers one image, p1 a JPEG and p2 a JPEG 2000, plus its text file.
		assertEquals("[pages/p1.jpg, pages/p1.txt, pages/p2.jp2, pages/p2.txt]", delivered.toString());

		try {
			// stillimage.xml names files this paged object lacks, so the import is refused.
			legacy().importExistingPTO(Samples.file("stillimage.xml"));
			fail("a user object of other files was imported");
		} catch (InvalidUserPTOException expected) {
		}
	}

	@Test
	public void attachesPageMetadataToADivision() throws Exception {
		PageTurnedObject pto = legacy();
		pto.upgradeToDRS2Object();
		// Selects the second child of the first division, which is taken here as page two.
		Div page = pto.getDivs().get(0).getDivs().get(1);
		// addPdsMD returns the new dmdSec ID and puts it first in the division's DMDIDs. The
		// written XML must hold a wrapped dmdSec under that ID and a DMDID pointing at it.
		String dmdID = pto.addPdsMD((PdsMD) Samples.content("<pds:pdsMD xmlns:pds='http://hul.harvard.edu/ois/xml/ns/pds'>"
				+ "<pds:header>Page two</pds:header></pds:pdsMD>"), page.getID());
		assertEquals(dmdID, page.getDmdids().get(0));
		String xml = Samples.xml(DescriptorFactory.load(written(pto)));
		assertTrue(xml.contains("<mets:dmdSec ID=\"" + dmdID + "\"><mets:mdWrap"));
		assertTrue(xml.contains("DMDID=\"" + dmdID + "\""));
		try {
			// A division ID that does not exist is refused with InvalidPdsMdException.
			pto.addPdsMD(new PdsMD(), "NO-SUCH-DIV");
			fail("metadata attached to no division");
		} catch (InvalidPdsMdException expected) {
		}
	}

	@Test
	public void checksThePageSequence() throws Exception {
		PageTurnedObject pto = legacy();
		// By the fail message, the first page is order 1. A second page repeating 1 still passes,
		// while jumping to 3 leaves a gap and fails.
		pto.validateStructMapSequences();
		pto.getDivs().get(0).getDivs().get(1).setOrder("1");
		pto.validateStructMapSequences();
		pto.getDivs().get(0).getDivs().get(1).setOrder("3");
		try {
			pto.validateStructMapSequences();
			fail("pages 1 and 3 in sequence");
		} catch (InvalidDescriptorException expected) {
		}
	}
}
