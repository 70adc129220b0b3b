/*
 * Checks ServiceWrapper's read calls for objects, files and file content against the data that
 * StandIn loads, such as objects 1 to 5 and files 100 to 102, 200, 300 and 301. Each look-up takes
 * the DTO class to return, so the same item is fetched as several classes and each class's fields
 * are compared. The last boolean of getDRSObjectByID decides whether deleted items are returned,
 * as object 5 shows. The two ids helpers turn object and file lists into id lists in the returned
 * order, so one assert checks both content and order.
 */
package edu.harvard.hul.ois.drs2.callservice;

import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.NOT_FOUND;
import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFilesDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectsDTO;
import edu.harvard.hul.ois.drs2.services.dto.PreviousNextDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDeliverySvcDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDeliverySvcDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectListViewDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.EventDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.flex.DRSObjectFlexDTO;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;

/** Object and file look-up and content, through ServiceWrapper against the DRS stand-in. */
public class LookupTest {

	@Rule public StandIn drs = new StandIn();

	private static List<Long> ids(DRSObjectsDTO objects) {
		// The order is kept, so asserts on these lists also check the server's ordering.
		return objects.getDRSObjects().stream().map(DRSObjectDTO::getId).collect(Collectors.toList());
	}

	private static List<Long> ids(DRSFilesDTO files) {
		return files.getDrsFiles().stream().map(DRSFileDTO::getId).collect(Collectors.toList());
	}

	@Test
	public void objectMetadata() throws Exception {
		ServiceWrapper w = drs.wrapper;
		DRSObjectDTOExt ext = w.getDRSObjectByID("1", DRSObjectDTOExt.class, false);
		assertEquals("A thesis", ext.getLabel());
		assertEquals("HUL.TEST", ext.getOwner().getCode());
		// Files come back in id order 100, 101, 102.
		assertEquals(Arrays.asList(100L, 101L, 102L), ext.getDrsFiles().stream().map(DRSFileDTO::getId).collect(Collectors.toList()));
		DRSObjectFlexDTO flex = w.getDRSObjectByID("1", DRSObjectFlexDTO.class, false);
		assertEquals("HUL.TEST", flex.getOwner().getCode());
		assertEquals("CMID-5.0", flex.getContentModel().getCode());
		// The OSN look-up is scoped by owner code: the same name under HUL.OTHER is NOT_FOUND
		// below.
		DRSObjectDeliverySvcDTO delivery = w.getDRSObjectByOSN("thesis-1", "HUL.TEST", DRSObjectDeliverySvcDTO.class, false);
		assertEquals(Long.valueOf(1), delivery.getId());
		assertEquals("HUL.TEST", delivery.getOwner().getCode());
		DRSObjectDTO plain = w.getDRSObjectByUrn("urn-3:HUL.TEST:1", DRSObjectDTO.class, false);
		// Asking for the base class returns exactly that class, not a subclass.
		assertEquals(DRSObjectDTO.class, plain.getClass());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSObjectByOSN("thesis-1", "HUL.OTHER", DRSObjectDTO.class, false)));

		// Events are left null when the flag is false and filled in when it is true, as the next
		// line shows with one event; a null owner code is accepted.
		assertNull(((DRSObjectDTOExt)w.getObjectMetadataByID("1", false)).getEvents());
		assertEquals(1, w.getObjectMetadataByOSN("thesis-1", null, true).getEvents().size());
		assertEquals("A thesis", w.getObjectMetadataByURN("urn-3:HUL.TEST:1", true).getLabel());

		// object 5 is deleted
		assertEquals(Arrays.asList(1L), ids(w.getObjectMetadataByRole("THESIS", null, false)));
		// The extra true argument includes deleted object 5.
		assertEquals(Arrays.asList(1L, 5L), ids(w.getObjectMetadataByRole("THESIS", "HUL.TEST", false, true)));
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSObjectByID("5", DRSObjectDTO.class, false)));
		// Deleted object 5 is still readable when the last argument is true.
		assertEquals("Gone", ((DRSObjectDTO)w.getDRSObjectByID("5", DRSObjectDTO.class, true)).getLabel());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSObjectByID("99", DRSObjectDTO.class, false)));

		// Object 2 alone is returned; for HUL.TEST with true the list is null, not empty.
		assertEquals(Arrays.asList(2L), ids(w.getRightsDocObjects(null, false)));
		assertNull(w.getRightsDocObjects("HUL.TEST", true).getDRSObjects());
		// Only objects modified after the given millisecond time are returned: cutoff 0 gives
		// objects 1 and 2, the higher cutoff object 2 alone.
		assertEquals(Arrays.asList(2L), ids(w.getModifiedObjects("CMID-5.0", 1600000000000L)));
		assertEquals(Arrays.asList(1L, 2L), ids(w.getModifiedObjects("CMID-5.0", 0L)));

		// the list shows 1, 3, 2: document 5 is suppressed
		PreviousNextDTO pn = w.getPreviousNextForListDocument(4L, 3L);
		assertEquals(Long.valueOf(1), pn.getPrevious().getDocumentObject().getId());
		assertEquals(Long.valueOf(2), pn.getNext().getDocumentObject().getId());
		// Document 1 is first in the list, so it has no previous.
		assertNull(w.getPreviousNextForListDocument(4L, 1L).getPrevious());
		// The list view still holds four mappings, so suppressing document 5 affects previous and
		// next but not the mapping list.
		assertEquals(4, ((DRSObjectListViewDTO)w.getDRSObjectByID("4", DRSObjectListViewDTO.class, false)).getActiveDocumentListMapping().size());

		// The boolean picks the class: true returns EventDTOExt.
		assertEquals("ingest", w.doEvent("10", false).getEventType());
		assertEquals(EventDTOExt.class, w.doEvent("10", true).getClass());
		assertTrue(w.getObjectDescriptorAsString("1").contains("mets:mets"));
		// Object 2 has no descriptor, so fetching one is NOT_FOUND.
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getObjectDescriptor("2")));
	}

	@Test
	public void fileMetadata() throws Exception {
		ServiceWrapper w = drs.wrapper;
		DRSFileDTOExt file = w.getDRSFileByID("101", DRSFileDTOExt.class, false);
		assertEquals("page-1", file.getOwnerSuppliedName());
		assertEquals("A thesis", file.getDrsObject().getLabel());
		DRSFileDeliverySvcDTO delivery = w.getDRSFileByUrn("urn-3:HUL.TEST:101", DRSFileDeliverySvcDTO.class, false);
		assertEquals(Long.valueOf(1), delivery.getDrsObject().getId());
		// The role look-up takes the object id and a role: DELIVERABLE on object 1 is file 102,
		// and a role no file has is NOT_FOUND.
		assertEquals(Long.valueOf(102), ((DRSFileDTO)w.getDRSFileByRole("1", "DELIVERABLE", DRSFileDTO.class, false)).getId());
		assertEquals("TIFF", w.getFileMetadataById("101", true).getFormat().getName());
		assertEquals(Long.valueOf(101), w.getFileMetadataByUrn("urn-3:HUL.TEST:101", false).getId());
		assertEquals(Long.valueOf(100), w.getFileMetadataByRole("1", "OBJECT_DESCRIPTOR", true).getId());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSFileByRole("1", "THUMBNAIL", DRSFileDTO.class, false)));

		// Only video files are returned: 200 is found, TIFF file 101 is NOT_FOUND.
		assertEquals(Long.valueOf(200), ((DRSFileDTOExt)w.getVideoFileByID("200", false)).getId());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getVideoFileByID("101", false)));

		DRSFilesDTO stats = w.getDRSFileStatsByFileIds(Arrays.asList(101L, 102L), false);
		assertEquals(Arrays.asList(101L, 102L), ids(stats));
		// File 101 is 3 bytes, the content abc read in fileContent.
		assertEquals(Long.valueOf(3), stats.getDrsFiles().get(0).getFileSize());
		// Files of objects 1 and 2 are gathered into one list in id order.
		assertEquals(Arrays.asList(100L, 101L, 102L, 200L), ids(w.getDRSFileStatsByObjectIds(Arrays.asList(1L, 2L), false)));
		assertEquals(Arrays.asList(300L, 301L), ids(w.getRelatedWorldFiles(101L)));
		// With role DELIVERABLE, page-1 resolves to 102; with no role, to 101, the file whose own
		// OSN is page-1; another owner code finds nothing.
		assertEquals("102", w.getDBIdForFile("page-1", "HUL.TEST", "DELIVERABLE", 3));
		assertEquals("101", w.getDBIdForFile("page-1", "HUL.TEST", null, 5));
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDBIdForFile("page-1", "HUL.OTHER", null, null)));
	}

	/**
	 * Closes the stream after reading all of it, so calls can pass a new stream inline.
	 */
	private static String read(InputStream in) throws Exception {
		try (InputStream i = in) {
			return new String(i.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void fileContent() throws Exception {
		ServiceWrapper w = drs.wrapper;
		assertEquals("abc", read(w.getFileStream("101", "jdoe")));
		// The Secure forms take an extra boolean and return the same bytes here.
		assertEquals("abc", read(w.getFileStreamSecure("101", "jdoe", false)));
		// Both roles of object 1 lead to the same content abc.
		assertEquals("abc", read(w.getFileByRole("1", "PRODUCTION_MASTER", "jdoe")));
		assertEquals("abc", read(w.getFileByRoleSecure("1", "DELIVERABLE", "jdoe", false)));
		// a missing file, or one without content, is an error and not content
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getFileStream("999", "jdoe")));
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getFileStream("200", "jdoe")));
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getFileByRole("1", "THUMBNAIL", "jdoe")));
	}
}
