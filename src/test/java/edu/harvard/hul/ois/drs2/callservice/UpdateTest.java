/*
 * Checks ServiceWrapper's update, event, admin flag, move, delete and recover calls on the data a
 * new StandIn loads for each test. Updates take a comma-separated list of field names and, as the
 * asserts show, change only those fields even when the DTO carries other changes. Deletion hides
 * an item from normal look-ups while the deleted flag of the look-up still shows it, and recovery
 * brings it back; the second test runs this for files and objects, single and in lists.
 */
package edu.harvard.hul.ois.drs2.callservice;

import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.NOT_FOUND;
import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.VALIDATION_EXCEPTION;
import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.services.dto.DRSContentAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventsDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectViewDTO;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

/** Updates, delete and recover, through ServiceWrapper against the DRS stand-in. */
public class UpdateTest {

	@Rule public StandIn drs = new StandIn();

	@Test
	public void updatesApplyOnlyTheNamedFields() throws Exception {
		ServiceWrapper w = drs.wrapper;
		DRSObjectViewDTO view = new DRSObjectViewDTO();
		view.setId(1L);
		view.setLabel("A new label");
		view.setOwnerSuppliedName("not-applied");
		view.setMods("<mods/>");
		// The owner supplied name set above is not in the field list, so it stays thesis-1.
		DRSObjectDTOExt updated = w.updateDRSObject(view, "jdoe", "LABEL,MODS", DRSObjectDTOExt.class);
		assertEquals("A new label", updated.getLabel());
		assertEquals("<mods/>", updated.getMods());
		assertEquals("thesis-1", updated.getOwnerSuppliedName());
		// The update stamps a new last modification date, checked against a fixed millisecond
		// value.
		assertTrue(updated.getModified().getLastModDate().getTime() > 1600000000000L);
		// An unknown field name rejects the whole call with VALIDATION_EXCEPTION.
		assertEquals(VALIDATION_EXCEPTION, StandIn.error(() -> w.updateDRSObject(view, "jdoe", "NO_SUCH_FIELD", DRSObjectDTO.class)));

		DRSObjectDTOExt ext = w.getDRSObjectByID("1", DRSObjectDTOExt.class, false);
		ext.setOwnerSuppliedName("thesis one");
		assertEquals("thesis one", w.updateObject(ext, "jdoe", "OWNER_SUPPLIED_NAME", true).getOwnerSuppliedName());
		// The new name can be looked up at once, with a null owner code.
		assertEquals(Long.valueOf(1), ((DRSObjectDTO)w.getDRSObjectByOSN("thesis one", null, DRSObjectDTO.class, false)).getId());

		DRSFileDTOExt file = w.getDRSFileByID("101", DRSFileDTOExt.class, false);
		file.setQuality(9);
		file.setRoles(Arrays.asList("ARCHIVAL_MASTER"));
		file.setUsageClass("LOWUSE");
		// The usage class is set on the DTO but not listed, so it comes back null; updateFile with
		// USAGE_CLASS then applies it.
		DRSFileDTOExt changed = w.updateDRSFile(file, "jdoe", "QUALITY,ROLES", DRSFileDTOExt.class);
		assertEquals(Integer.valueOf(9), changed.getQuality());
		assertEquals(Arrays.asList("ARCHIVAL_MASTER"), changed.getRoles());
		assertNull(changed.getUsageClass());
		assertEquals("LOWUSE", w.updateFile(file, "jdoe", "USAGE_CLASS", true).getUsageClass());

		assertEquals("renamed", w.updateFileOSN(101L, "renamed").getOwnerSuppliedName());
		// The reset gives page1.tif, not the earlier page-1.
		assertEquals("page1.tif", w.resetFileOSN(101L).getOwnerSuppliedName());

		EventDTO event = new EventDTO();
		event.setEventType("review");
		event.setDetail("checked");
		// Events are added by URN; object 1 had one event, so the new one is second at index 1 and
		// has an id doEvent can fetch.
		DRSObjectDTOExt withEvent = w.addEventsToDRSObject("urn-3:HUL.TEST:1", new EventsDTO(Arrays.asList(event)), DRSObjectDTOExt.class);
		assertEquals(2, withEvent.getEvents().size());
		EventDTO added = withEvent.getEvents().get(1);
		assertEquals("checked", w.doEvent(added.getId().toString(), false).getDetail());

		// The flag carries a URI, a note and the tool's name and version; it then shows first in
		// file 101's flags.
		DRSResponseDTO flagged = w.addAdminFlagToFile(101L, "https://flags.example/review", "needs review", "tool", "1.0");
		assertEquals(ReturnCode.SUCCESS, flagged.getReturnCode());
		DRSContentAdminFlagDTO flag = ((DRSFileDTOExt)w.getDRSFileByID("101", DRSFileDTOExt.class, false)).getDrsContentAdminFlags().get(0);
		assertEquals("https://flags.example/review", flag.getAdminFlag().getUri());
		assertEquals("needs review", flag.getNote());

		// Moves file 102 into object 3; a target object that does not exist is NOT_FOUND.
		w.moveFile("102", "3");
		assertEquals(Long.valueOf(3), ((DRSFileDTOExt)w.getDRSFileByID("102", DRSFileDTOExt.class, false)).getDrsObject().getId());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.moveFile("102", "99")));
	}

	@Test
	public void deletedItemsAreGoneUntilRecovered() throws Exception {
		ServiceWrapper w = drs.wrapper;
		assertEquals(ReturnCode.SUCCESS, w.deleteFile("101", "jdoe", "wrong scan").getReturnCode());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSFileByID("101", DRSFileDTO.class, false)));
		// The deleted file is still readable with the flag true, with status deleted.
		assertEquals("deleted", ((DRSFileDTO)w.getDRSFileByID("101", DRSFileDTO.class, true)).getStatus());
		w.recoverFile("101", "jdoe", "right after all");
		assertEquals("current", ((DRSFileDTO)w.getDRSFileByID("101", DRSFileDTO.class, false)).getStatus());

		// a partial success tells which items failed
		DRSResponseDTO partial = w.deleteFiles(Arrays.asList("101", "999"), "jdoe", "cleanup");
		// One unknown id gives PARTIAL_SUCCESS with results in input order, so 999's result is at
		// index 1; when every id is unknown the call throws NOT_FOUND instead.
		assertEquals(ReturnCode.PARTIAL_SUCCESS, partial.getReturnCode());
		assertEquals(ReturnCode.RESOURCE_NOT_FOUND, partial.getResults().get(1).getReturnCode());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.deleteFiles(Arrays.asList("998", "999"), "jdoe", "cleanup")));
		// File 101 is recovered again, so object 1 has its three live files for the checks below.
		w.recoverFiles(Arrays.asList("101"), "jdoe", "back");

		w.deleteObject("1", "jdoe", "withdrawn");
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSObjectByID("1", DRSObjectDTO.class, false)));
		// Deleting an object also blocks its files' content.
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getFileStream("101", "jdoe")));
		w.recoverObjects(Arrays.asList("1"), "jdoe", "reinstated");
		// Recovering the object brings back all three of its files.
		assertEquals(3, ((DRSObjectDTOExt)w.getDRSObjectByID("1", DRSObjectDTOExt.class, false)).getDrsFiles().size());
		assertEquals(ReturnCode.SUCCESS, w.deleteObjects(Arrays.asList("1", "2"), "jdoe", "both").getReturnCode());
		assertEquals(ReturnCode.SUCCESS, w.recoverObject("2", "jdoe", "one").getReturnCode());
		// Recovering object 2 also returns its file 200 to current.
		assertEquals("current", ((DRSFileDTO)w.getDRSFileByID("200", DRSFileDTO.class, false)).getStatus());
	}
}
