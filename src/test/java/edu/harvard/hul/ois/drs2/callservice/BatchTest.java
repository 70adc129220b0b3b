/*
 * Exercises ServiceWrapper's batch, ingest, loader queue, index, scan, merge and replace calls
 * against a DrsServer that the StandIn rule starts for each test. Test files are built on disk in
 * a TemporaryFolder: write creates one file with its parent folders, and objectFolder adds a METS
 * descriptor that names two content files beside it. batchLifecycleAndIngest runs start, ingest,
 * add, commit, index, roll back and delete in that order, and each step reads what the earlier
 * ones left. Failures are checked through StandIn.error, which returns the error code of the
 * CallServiceException the call throws.
 */
package edu.harvard.hul.ois.drs2.callservice;

import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.NOT_FOUND;
import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.VALIDATION_EXCEPTION;
import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.DropDirectoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.BatchDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.BatchViewDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.util.DigestFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Batches and ingest, the loader queue, index and scan, through ServiceWrapper against the DRS stand-in. */
public class BatchTest {

	/**
	 * A rule field, so each test gets a new server and wrapper, and one test's changes to the data
	 * cannot reach another.
	 */
	@Rule public StandIn drs = new StandIn();
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 and creates missing parent folders first, so nested names such as
	 * box1/incoming/b1/batch.xml work; an existing file is overwritten.
	 */
	private File write(File dir, String name, String content) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f;
	}

	/** An object folder: a METS descriptor of a still image with a master and a text file. */
	private File objectFolder(File dir, String label) throws IOException {
		// The descriptor refers to both content files by relative href, so they must sit in the
		// same folder. It is written last and returned because ingestObject takes its path. Its
		// OBJID becomes the owner supplied name osn-<label>, as the ingest test checks.
		write(dir, "master.tif", "image bytes of " + label);
		write(dir, "notes.txt", "notes");
		return write(dir, "descriptor.xml", "<mets:mets xmlns:mets=\"http://www.loc.gov/METS/\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
			+ " LABEL=\"" + label + "\" TYPE=\"STILL IMAGE\" OBJID=\"osn-" + label + "\"><mets:fileSec>"
			+ "<mets:fileGrp USE=\"PRODUCTION_MASTER\"><mets:file ID=\"F1\" MIMETYPE=\"image/tiff\"><mets:FLocat LOCTYPE=\"URL\" xlink:href=\"master.tif\"/></mets:file></mets:fileGrp>"
			+ "<mets:fileGrp><mets:file ID=\"F2\" MIMETYPE=\"text/plain\"><mets:FLocat LOCTYPE=\"URL\" xlink:href=\"notes.txt\"/></mets:file></mets:fileGrp>"
			+ "</mets:fileSec></mets:mets>");
	}

	@Test
	public void batchLifecycleAndIngest() throws Exception {
		ServiceWrapper w = drs.wrapper;
		// The batch id comes back as a string; getBatch, getBatchMetadata and deleteBatch need it
		// parsed to a long.
		String batchId = w.startBatch("my batch", "/deposits/b1", "box1", "jdoe");
		File desc = objectFolder(tmp.newFolder("o1"), "first");
		DRSObjectDTOExt o = w.ingestObject(desc.getPath(), batchId, "jdoe",
			DigestFactory.generateDigest("MD5", desc.getPath()));
		assertEquals("first", o.getLabel());
		assertEquals("osn-first", o.getOwnerSuppliedName());
		assertEquals("CMID-5.0", o.getContentModel().getCode());
		// Three files: master.tif, notes.txt and the descriptor itself.
		assertEquals(3, o.getDrsFiles().size());
		assertEquals(Long.valueOf(batchId), o.getBatch().getId());
		// A checksum that does not match the descriptor's bytes is rejected with
		// VALIDATION_EXCEPTION.
		assertEquals(VALIDATION_EXCEPTION, StandIn.error(() -> w.ingestObject(desc.getPath(), batchId, "jdoe", "0123456789abcdef0123456789abcdef")));

		File upload = write(tmp.getRoot(), "extra.txt", "more");
		DRSFileDTO added = w.addFile(upload, "extra.txt", o.getId(), "jdoe", "yes", "LOWUSE", "P",
			DigestFactory.generateDigest("MD5", upload.getPath()));
		// The upload holds the four UTF-8 bytes of "more", so its size is 4.
		assertEquals(Long.valueOf(4), added.getFileSize());
		assertEquals("more", new String(w.getFileStream(added.getId().toString(), "jdoe").readAllBytes(), "UTF-8"));
		// A checksum string that is not the upload's MD5 fails validation, so nothing is added.
		assertEquals(VALIDATION_EXCEPTION, StandIn.error(() -> w.addFile(upload, "x.txt", o.getId(), "jdoe", "yes", "LOWUSE", "P", "badsum")));

		BatchDTOExt batch = w.getBatch(Long.parseLong(batchId), BatchDTOExt.class);
		assertEquals("my batch", batch.getName());
		assertEquals(1, batch.getObjects().size());
		// 4 = the three files from ingest plus the one from addFile.
		assertEquals(Long.valueOf(4), batch.getBatchFileCount());
		// The class argument decides the returned type: asking for BatchViewDTO gives exactly that
		// class.
		assertEquals(BatchViewDTO.class, w.getBatch(Long.parseLong(batchId), BatchViewDTO.class).getClass());
		assertEquals("box1", w.getBatchMetadata(Long.parseLong(batchId), true).getDropbox());
		w.commitBatch(batchId);
		assertNotNull(((BatchDTO)w.getBatch(Long.parseLong(batchId), BatchDTO.class)).getLoadDate());
		// The committed batch indexes its one object; indexAllBatches then has one result, since
		// only one batch exists at this point.
		assertEquals(o.getId(), w.indexBatch(batchId).getResults().get(0).getId());
		assertEquals(1, w.indexAllBatches().getResults().size());

		// a rolled-back batch takes its objects with it
		String other = w.startBatch("other", "/deposits/b2", "box1", "jdoe");
		// A null deposit agent and a null checksum are both accepted.
		DRSObjectDTOExt second = w.ingestObject(objectFolder(tmp.newFolder("o2"), "second").getPath(), other, null, null);
		assertEquals(ReturnCode.SUCCESS, w.rollBackBatch(other).getReturnCode());
		// Rollback removes the object outright: even with the last flag true, which returns
		// deleted objects in LookupTest, it is NOT_FOUND.
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSObjectByID(second.getId().toString(), DRSObjectDTO.class, true)));
		// The rolled-back batch is gone as well, so it can no longer be committed.
		assertEquals(NOT_FOUND, StandIn.error(() -> w.commitBatch(other)));

		// a deleted batch deletes its objects
		w.deleteBatch(Long.parseLong(batchId), "jdoe", "withdrawn", BatchDTOExt.class);
		// With the flag false, objects of the deleted batch are hidden.
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSObjectByID(o.getId().toString(), DRSObjectDTO.class, false)));
		// without a batch
		assertEquals("third", w.ingestObject(objectFolder(tmp.newFolder("sea chart"), "third").getPath(), null, null).getLabel());
	}

	@Test
	public void loaderQueueLoadsTheReadyBatches() throws Exception {
		ServiceWrapper w = drs.wrapper;
		File root = tmp.newFolder("dropboxes");
		// The queue expects <root>/<box>/incoming/<batch>; the box name box1 reaches the queue
		// only through this path.
		File batchDir = new File(root, "box1/incoming/b1");
		objectFolder(new File(batchDir, "obj1"), "queued");
		// batch.xml gives the batch name, the deposit agent and one object by descriptor path
		// relative to the batch folder, which the queue reports as numObjects 1.
		write(batchDir, "batch.xml", "<batch name=\"b1\"><depositAgent>jdoe</depositAgent>"
			+ "<object><descriptor>obj1/descriptor.xml</descriptor></object></batch>");
		// The empty LOADING marker is what puts the batch on the queue; DropDirectoryTest shows a
		// batch without it is left out.
		write(batchDir, "LOADING", "");
		drs.server.setDropboxRoot(root);

		DropDirectoryDTO queue = w.getLoaderQueue();
		assertTrue(queue.getActive());
		assertEquals("b1", queue.getBatches().get(0).getName());
		assertEquals("box1", queue.getBatches().get(0).getBoxName());
		assertEquals("jdoe", queue.getBatches().get(0).getDepositAgent());
		assertEquals(1, queue.getBatches().get(0).getNumObjects());

		w.stopLoaderQueue();
		assertFalse(w.getLoaderQueue().getActive());
		// While the queue is stopped, doAdd loads nothing, although b1 is ready.
		assertEquals("0 objects added", w.doAdd().getMessage());
		w.startLoaderQueue();
		DRSResponseDTO added = w.doAdd();
		assertEquals("1 objects added", added.getMessage());
		// doAdd returns the ids of the new objects in its results.
		DRSObjectDTOExt loaded = w.getDRSObjectByID(added.getResults().get(0).getId().toString(), DRSObjectDTOExt.class, false);
		assertEquals("queued", loaded.getLabel());
		assertEquals("b1", loaded.getBatch().getName());
		// A loaded batch leaves the queue.
		assertTrue(w.getLoaderQueue().getBatches().isEmpty());
	}

	@Test
	public void indexAndScan() throws Exception {
		ServiceWrapper w = drs.wrapper;
		assertEquals(Long.valueOf(1), w.indexObject("1").getResults().get(0).getId());
		// indexAll returns five results, and an id with no object is NOT_FOUND.
		assertEquals(5, w.indexAll().getResults().size());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.indexObject("99")));

		assertEquals(ReturnCode.PASSED, w.scanFile("101").getResults().get(0).getReturnCode());
		// The scanner is expected to report this content as infected.
		File bad = write(tmp.getRoot(), "eicar.txt", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
		// The file is attached to object 1; a null checksum is accepted.
		DRSFileDTO infected = w.addFile(bad, "eicar.txt", 1, "jdoe", "yes", "LOWUSE", "P", null);
		DRSResponseDTO scanned = w.scanFile(infected.getId().toString());
		assertEquals("infected", scanned.getResults().get(0).getResult());
		DRSResponseDTO all = w.multiscan();
		// multiscan's message ends with the infected count, here the one file added above.
		assertTrue(all.getMessage(), all.getMessage().endsWith(", 1 infected"));
		// File 102 is never scanned singly here, so its last scanned date comes from multiscan.
		assertNotNull(((DRSFileDTO)w.getDRSFileByID("102", DRSFileDTO.class, false)).getLastScannedDate());
	}

	@Test
	public void mergeAndReplace() throws Exception {
		ServiceWrapper w = drs.wrapper;
		// doMerge works from the loaded data: it reports object 6, moves file 600 into object 3
		// and marks 6 superseded.
		DRSResponseDTO merged = w.doMerge();
		assertEquals(Long.valueOf(6), merged.getResults().get(0).getId());
		// Mapping a found file 600 to 3 and a missing one to 0 turns its presence in object 3 into
		// a value assertEquals can compare.
		assertEquals(Long.valueOf(3), ((DRSObjectDTOExt)w.getDRSObjectByID("3", DRSObjectDTOExt.class, false)).getDrsFiles()
			.stream().filter(f -> f.getId() == 600L).findFirst().map(f -> 3L).orElse(0L));
		assertEquals("superseded", ((DRSObjectDTO)w.getDRSObjectByID("6", DRSObjectDTO.class, false)).getStatus());
		// A second merge finds nothing left to merge.
		assertEquals("0 objects merged", w.doMerge().getMessage());

		// doReplace reports file 300 and marks it superseded.
		DRSResponseDTO replaced = w.doReplace();
		assertEquals(Long.valueOf(300), replaced.getResults().get(0).getId());
		assertEquals("superseded", ((DRSFileDTO)w.getDRSFileByID("300", DRSFileDTO.class, false)).getStatus());
	}
}
