/*
 * Checks how InternalMets reads a METS file into a CitationDiv tree of divisions and PageDivs,
 * both from the bundled sample and from a small file that one test writes. Each test builds its
 * own InternalMets, because markDupes and toggleExpanded change the tree they act on.
 */
package edu.harvard.hul.ois.pdx.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InternalMetsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static final String SAMPLE = "src/main/resources/googlemets.xml";

	/**
	 * Casts the child at that index to PageDiv, so use it only where the test knows that child is
	 * a page; a division there makes the cast throw.
	 */
	private static PageDiv page(Div div, int child) {
		return (PageDiv)div.getChildren().get(child);
	}

	@Test
	public void parsesCitationDivisionsAndPages() {
		InternalMets mets = new InternalMets(SAMPLE);
		CitationDiv cite = mets.getCitationDiv();
		assertEquals("A Sample Book", cite.getTitle());
		assertEquals("Doe, Jane", cite.getName());
		assertEquals("A sample book", cite.getMetsLabel());
		assertEquals("A Sample Book", cite.getDisplayLabel());
		assertEquals("004567890", cite.getHollisId());
		assertEquals("ISBN", cite.getIdentifiers().get(1).getDisplayLabel());
		assertEquals(Boolean.TRUE, cite.getgotoFlag());
		assertEquals("A Sample Book, 1900", cite.getpdfheader());
		assertEquals(3, cite.getDmdSecs().size());
		assertEquals("1900-06", cite.getDmdSecs().get(2).getToDate());
		assertEquals(16, cite.getLastPageNumber());
		assertTrue(mets.containsOcr());

		assertEquals(3, cite.getChildren().size());
		IntermediateDiv chapter1 = (IntermediateDiv)cite.getChildren().get(1);
		assertEquals("Chapter 1", chapter1.getLabel());
		assertEquals("I2", chapter1.getDmdID());
		// Chapter 1 covers sequence orders 3 to 9, while its printed labels run 1 to 7, so the
		// first and last order and label are checked separately.
		assertEquals(3, chapter1.getFirstOrder());
		assertEquals("1", chapter1.getFirstLabel());
		assertEquals(9, chapter1.getLastOrder());
		assertEquals("7", chapter1.getLastLabel());

		PageDiv cover = page(cite.getChildren().get(0), 0);
		assertEquals("Cover", cover.getLabel());
		assertEquals("[1]", cover.getOrderLabel());
		assertEquals(1010, cover.getDefaultImageID());
		assertEquals("image/jp2", cover.getDefaultImageMimeType());
		assertEquals(2, cover.getAllImages().size());
		assertEquals("FID2", ((PageImage)cover.getAllImages().get(1)).getMetsPointer());
		// the second page numbered 12 is kept apart as 12.1
		assertEquals("12.1", page(cite.getChildren().get(2), 3).getStringOrder());
	}

	@Test
	public void navigationAndPrintData() {
		InternalMets mets = new InternalMets(SAMPLE);
		CitationDiv cite = mets.getCitationDiv();
		// Expects the title first, then one image id for each order from 2 to 4 inclusive: 1020,
		// 1030 and 1040.
		List print = mets.getPrintData(cite, 2, 4, new ArrayList(), false);
		assertEquals(Arrays.asList("A Sample Book", 1020, 1030, 1040), print);

		// Dupe flags are set only by this call, so the isDupe checks come after it; both pages
		// ordered 12 in chapter 2 are flagged and counted.
		mets.markDupes();
		Div chapter2 = cite.getChildren().get(2);
		assertTrue(page(chapter2, 2).isDupe());
		assertTrue(page(chapter2, 3).isDupe());
		assertFalse(page(chapter2, 4).isDupe());
		assertEquals(2, mets.getDupeCount(12));

		assertSame(page(chapter2, 3), mets.getContentPage("10a", "p"));
		assertSame(page(chapter2, 3), mets.getContentPage("12.1"));
		assertSame(page(cite.getChildren().get(0), 1), mets.getContentPage("2", "p"));
		assertEquals("2.3", mets.findNodeIndex(page(chapter2, 3)));
		assertSame(chapter2, mets.findParent("2.3"));
		assertSame(cite, mets.findNodeDiv("-1"));
		// Sequence 5 is the third page of chapter 1, which starts at order 3 (3, 4, 5), so its
		// index is 1.2.
		assertEquals("1.2", mets.findNodeIndex(mets.findNodeSequence("5")));
		// The expected order puts a parent index before its children and lower positions first:
		// 0.1, 1, 1.2, 2.
		assertEquals(Arrays.asList("0.1", "1", "1.2", "2"), mets.orderIndices(new ArrayList(Arrays.asList("2", "1.2", "0.1", "1"))));

		assertTrue(cite.isExpanded() && chapter2.isExpanded());
		cite.toggleExpanded(false);
		assertFalse(cite.isExpanded() || chapter2.isExpanded());
	}

	@Test
	public void ocrIdsOfAPage() {
		InternalMets mets = new InternalMets(SAMPLE);
		// Page 15 is expected to have one OCR id and page 12 two.
		assertEquals(Arrays.asList(2150), mets.getOcrForSequence(mets.getCitationDiv(), 15, new ArrayList()));
		assertEquals(Arrays.asList(2120, 2121), mets.getOcrForSequence(mets.getCitationDiv(), 12, new ArrayList()));
	}

	@Test
	public void pageZeroDuplicatesAndPagesWithoutKnownImages() throws Exception {
		String page = "<mets:div TYPE=\"PAGE\" ORDER=\"%s\"><mets:fptr FILEID=\"%s\"/></mets:div>";
		StringBuilder files = new StringBuilder(), divs = new StringBuilder();
		// Orders 0, 15, 15, 5, 5 and 6: a page zero, two repeated orders with the second after a
		// higher one, and a last page that has only a PNG file.
		String[][] pages = {{"0", "image/jpeg"}, {"15", "image/jpeg"}, {"15", "image/jpeg"},
			{"5", "image/jpeg"}, {"5", "image/jpeg"}, {"6", "image/png"}};
		for (int i = 0; i < pages.length; i++) {
			// File Fi has href 100 + i, so page i expects image id 100 + i, e.g. 100 for the page
			// ordered 0.
			files.append("<mets:file ID=\"F" + i + "\" MIMETYPE=\"" + pages[i][1] + "\"><mets:FLocat xlink:href=\"" + (100 + i) + "\"/></mets:file>");
			divs.append(String.format(page, pages[i][0], "F" + i));
		}
		File file = tmp.newFile("mets.xml");
		Files.write(file.toPath(), ("<mets:mets xmlns:mets=\"http://www.loc.gov/METS/\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
			+ "<mets:fileSec><mets:fileGrp>" + files + "</mets:fileGrp></mets:fileSec><mets:structMap>"
			+ "<mets:div TYPE=\"CITATION\">" + divs + "</mets:div></mets:structMap></mets:mets>").getBytes("UTF-8"));
		CitationDiv cite = new InternalMets(file.getPath()).getCitationDiv();
		assertEquals(100, page(cite, 0).getDefaultImageID());
		assertEquals("15.1", page(cite, 2).getStringOrder());
		assertEquals("5.1", page(cite, 4).getStringOrder());
		// The PNG page has no default image (-1), though its file still counts among its images.
		assertEquals(-1, page(cite, 5).getDefaultImageID());
		assertEquals(1, page(cite, 5).getAllImages().size());

		// a file cut short is an error, not an empty document
		Files.write(file.toPath(), "<mets:mets xmlns:mets=\"http://www.loc.gov/METS/\"><mets:structMap>".getBytes("UTF-8"));
		try {
			new InternalMets(file.getPath());
			fail("a broken file was read");
		}
		catch (IllegalArgumentException expected) {
		}
	}
}
