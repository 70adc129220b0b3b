/*
 * Tests DropDirectory and BatchDirectory directly on a drop root built in a TemporaryFolder, where
 * zero-filled file sizes and LOADING times set the asserted figures. The scan lists only batches
 * with a LOADING marker and a valid folder name, so b3 and bad.name drop out and two batches
 * remain. The tests cover sorting, file counts and sizes, the cached rescan, cleanup of loaded and
 * failed batches, JAXB output, and DropboxException's message and context.
 */
package edu.harvard.hul.ois.drs2.dropbox;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DropDirectoryTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes size zero bytes, creating parent folders, and returns the file so callers can set its
	 * time.
	 */
	private File file(String path, int size) throws IOException {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	/** box1 holds b1 (newer) and b2 (older); box2 holds b3 without LOADING and an invalid name. */
	private File dropRoot() throws IOException {
		file("root/box1/incoming/b1/batch.xml", 10);
		// LOADING's modification time is the dropoff time and sets the order: b2's earlier time
		// puts it first.
		file("root/box1/incoming/b1/LOADING", 0).setLastModified(2000000000000L);
		file("root/box1/incoming/b1/a.tif", 2000);
		file("root/box1/incoming/b1/sub/c.tif", 3 * 1024 * 1024);
		// A batch.xml in a subfolder counts as a file, so b1 has three: a.tif, sub/c.tif and
		// sub/batch.xml, while the top-level batch.xml and LOADING are not counted.
		file("root/box1/incoming/b1/sub/batch.xml", 5);
		file("root/box1/incoming/b2/batch.xml", 10);
		file("root/box1/incoming/b2/LOADING", 0).setLastModified(1000000000000L);
		// descriptor.xml is left out of b2's figures: only x.txt's 500 bytes count, which
		// sizeNotGreaterThan accepts at 500 and rejects at 499.
		file("root/box1/incoming/b2/descriptor.xml", 100);
		file("root/box1/incoming/b2/x.txt", 500);
		file("root/box2/incoming/b3/batch.xml", 10);
		file("root/box2/incoming/bad.name/LOADING", 0);
		file("root/box2/incoming/bad.name/batch.xml", 0);
		return new File(tmp.getRoot(), "root");
	}

	@Test
	public void scansBatchesOldestFirstWithTheirFigures() throws Exception {
		DropDirectory dd = new DropDirectory(dropRoot());
		List<BatchDirectory> batches = dd.getSortedBatches();
		assertEquals(2, batches.size());
		BatchDirectory b2 = batches.get(0), b1 = batches.get(1);
		assertEquals("b2", b2.getName());
		assertEquals("box1", b2.getBoxName());
		assertEquals(new Date(1000000000000L), b2.getDropoffTime());
		assertEquals(1, b2.getNumFiles());
		// Those 500 bytes still report as 1 MB.
		assertEquals(1, b2.getFileSizeInMB());
		assertTrue(b2.sizeNotGreaterThan(500));
		assertFalse(b2.sizeNotGreaterThan(499));
		assertEquals(3, b1.getNumFiles());
		assertEquals(3, b1.getFileSizeInMB());
		assertTrue(b1.getEstFinishTime().after(new Date()));
		b1.calcLoadTime();
		// After calcLoadTime, b1 reports one load minute.
		assertEquals(1, b1.getLoadMinutes());
		assertTrue(b1.readyToProcess());
		// Ready because LOADING exists, but not loading while no processing marker exists;
		// cleansUpBatchFolders creates that marker.
		assertFalse(b1.isLoading());
		assertTrue(b1.compareTo(b2) > 0);
		assertSame(batches, dd.getCachedBatches());

		// the cached form reuses what was scanned
		file("root/box1/incoming/b1/more.tif", 100);
		// Built from the earlier DropDirectory, the scan reuses b1's figures and misses more.tif,
		// while a new scan counts four files.
		BatchDirectory cached = new DropDirectory(new File(tmp.getRoot(), "root"), dd).getSortedBatches().get(1);
		assertEquals(3, cached.getNumFiles());
		assertEquals(4, new DropDirectory(new File(tmp.getRoot(), "root")).getSortedBatches().get(1).getNumFiles());

		try {
			// A missing root fails at construction with FileNotFoundException.
			new DropDirectory(new File(tmp.getRoot(), "none"));
			fail();
		}
		catch (java.io.FileNotFoundException expected) {
		}
		// A space makes a name invalid, while non-ASCII letters, digits, underscores and hyphens
		// are allowed.
		assertFalse(BatchDirectory.isValidBatchDirName("a b"));
		assertTrue(BatchDirectory.isValidBatchDirName("Bätch_1-2"));
	}

	@Test
	public void cleansUpBatchFolders() throws Exception {
		File root = dropRoot();
		BatchDirectory b1 = new BatchDirectory(new File(root, "box1/incoming/b1"));
		// Deletes the listed paths and removes sub once it is empty, keeping the top-level
		// batch.xml.
		b1.cleanUp(Arrays.asList(new File(b1, "a.tif").getPath(), new File(b1, "sub/c.tif").getPath(), new File(b1, "sub/batch.xml").getPath()));
		assertFalse(new File(b1, "sub").exists());
		assertTrue(b1.getBatchFile().exists());
		b1.getProcessingFile().createNewFile();
		assertTrue(b1.isLoading());
		// Empties the folder, including batch.xml, LOADING and the processing marker.
		b1.cleanUpRest();
		assertEquals(0, b1.list().length);

		BatchDirectory b2 = new BatchDirectory(new File(root, "box1/incoming/b2"));
		File saved = tmp.newFolder("saved");
		// Moves batch.xml into saved, renamed batch.xml_ plus a date and time stamp, so the batch
		// is no longer ready.
		b2.errorCleanUp(saved.getPath());
		assertFalse(b2.getBatchFile().exists());
		assertFalse(b2.readyToProcess());
		String[] kept = saved.list();
		assertEquals(1, kept.length);
		assertTrue(kept[0], kept[0].matches("batch\\.xml_\\d{8}-\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void queueIsWrittenAsXml() throws Exception {
		// Both classes are in the context, so it can write the queue and read back one batch
		// directory.
		JAXBContext context = JAXBContext.newInstance(DropDirectory.class, BatchDirectory.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(new DropDirectory(dropRoot()), xml);
		String s = xml.toString();
		assertTrue(s, s.contains("<loaderqueue><batch>"));
		// Batches are written oldest first, as getSortedBatches orders them.
		assertTrue(s, s.indexOf("<name>b2</name>") < s.indexOf("<name>b1</name>"));
		assertTrue(s, s.contains("<boxName>box1</boxName>"));
		assertTrue(s, s.contains("<numFiles>3</numFiles>"));
		// a batch directory can be read back, as JAXB needs its no-argument constructor
		BatchDirectory read = (BatchDirectory)context.createUnmarshaller().unmarshal(
			new StringReader("<batchdir><name>b9</name></batchdir>"));
		// Fields missing from the XML keep their defaults, so numFiles is 0.
		assertEquals(0, read.getNumFiles());
	}

	@Test
	public void exceptionKeepsMessageAndCause() {
		IOException cause = new IOException("disk gone");
		// Wrapping a cause takes over its message.
		DropboxException e = new DropboxException(cause);
		assertEquals("disk gone", e.getMessage());
		assertSame(cause, e.getCause());
		DropboxException withContext = new DropboxException(cause, "scanning", null, null);
		assertEquals("disk gone", withContext.getMessage());
		assertEquals("scanning", withContext.getContext());
		// In the five-argument form the second argument is the message, not the cause's.
		assertEquals("own", new DropboxException(cause, "own", "scanning", null, null).getMessage());
	}
}
