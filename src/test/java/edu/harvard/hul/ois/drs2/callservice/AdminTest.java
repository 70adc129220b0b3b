/*
 * Exercises ServiceWrapper's administration calls through the drs rule: owners, billing accounts,
 * billing reports, content models, formats and bulk operations. Each test reads and changes the
 * data behind the rule through the wrapper, then reads it back to see what was applied. The tests
 * also check which CallServiceException code each kind of failure yields. The ids and counts
 * asserted depend on each test starting from the rule's initial data.
 */
package edu.harvard.hul.ois.drs2.callservice;

import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.NOT_FOUND;
import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.HTTP_ERROR;
import static edu.harvard.hul.ois.drs2.callservice.CallServiceException.ServiceErrorCode.SERVICE_REPORTED_ERROR;
import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingReportDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingReportsDTO;
import edu.harvard.hul.ois.drs2.services.dto.Constants.EntityType;
import edu.harvard.hul.ois.drs2.services.dto.ContentModelDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.FormatDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkList;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkOperation;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkQuery;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.AddCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.ChangeCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.ClearCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.Command;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.CommandList;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.DeleteCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.ReplaceCommand;
import edu.harvard.hul.ois.drs2.services.dto.ext.BillingDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.OwnerDTOExt;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;

/** Administration and bulk operations, through ServiceWrapper against the DRS stand-in. */
public class AdminTest {

	/**
	 * JUnit builds a new test object per method, so each test gets its own rule instance. Expected
	 * values such as the new owner's id 3 rely on this.
	 */
	@Rule public StandIn drs = new StandIn();

	@Test
	public void ownersAndBillingAccounts() throws Exception {
		ServiceWrapper w = drs.wrapper;
		assertEquals("HUL.TEST", w.getOwner(1, "jdoe", false, false).getCode());
		// The owner list comes back in id order: the two owners present before any are created.
		assertEquals(Arrays.asList("HUL.TEST", "HUL.OTHER"),
			w.getOwnerDTOs().getOwners().stream().map(OwnerDTO::getCode).collect(Collectors.toList()));
		OwnerDTOExt owner = new OwnerDTOExt();
		owner.setCode("HUL.NEW");
		owner.setFullName("New owner");
		OwnerDTOExt created = w.createOwner(owner, "jdoe", true, false);
		assertEquals(Integer.valueOf(3), created.getId());
		// a taken code: createOwner reports every failure as an HTTP_ERROR
		assertEquals(HTTP_ERROR, StandIn.error(() -> w.createOwner(owner, "jdoe", true, false)));
		created.setFullName("Renamed");
		created.setCode("IGNORED");
		// Only the fields named in the last argument are applied, so the new full name is saved.
		// The code change is not: the owner still reads back as HUL.NEW on the next line.
		assertEquals("Renamed", w.updateOwner(created, "jdoe", true, false, "FULL_NAME").getFullName());
		// With its boolean set, getOwners returns the extended OwnerDTOExt type, here for the
		// owner created above.
		assertEquals(OwnerDTOExt.class, w.getOwners("jdoe", true).getOwners().get(2).getClass());
		assertEquals("HUL.NEW", w.getOwner(3, "jdoe", true, true).getCode());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getOwner(9, "jdoe", false, false)));

		assertEquals("HUL.BILL", w.getBilling(1, "jdoe", false, false).getCode());
		BillingDTOExt billing = new BillingDTOExt();
		billing.setCode("HUL.BILL2");
		billing.setFullName("Second account");
		BillingDTOExt newBilling = w.createBilling(billing, "jdoe", true, false);
		// The start date was not set by the caller; createBilling returns it filled.
		assertNotNull(newBilling.getStartDate());
		newBilling.setLdiProject(true);
		newBilling.setFullName("Not applied");
		// Only IS_LDI_PROJECT is applied, so the full name keeps its stored value, as the next two
		// lines check.
		BillingDTO updated = w.updateBilling(newBilling, "jdoe", true, false, "IS_LDI_PROJECT");
		assertEquals(Boolean.TRUE, updated.isLdiProject());
		assertEquals("Second account", updated.getFullName());
		assertEquals(2, w.getBillingDTOs().getBillings().size());
	}

	@Test
	public void billingReports() throws Exception {
		ServiceWrapper w = drs.wrapper;
		w.generateBillingReports("jdoe");
		// Two generate calls make two reports, one with a user id and one with null. The
		// id-descending query below therefore lists 2 then 1.
		w.generateBillingReports(null);
		BillingReportsDTO reports = w.getBillingReports(null, null, "id", "desc", null, null, null, null, null, null);
		// getBillingReports takes many optional filters; this call sets only sort field and
		// direction, and the rest stay null.
		assertEquals(Arrays.asList(2, 1), reports.getBillingReports().stream().map(BillingReportDTO::getId).collect(Collectors.toList()));
		BillingReportDTO report = reports.getBillingReports().get(1);
		assertEquals("HUL.BILL", report.getBillingInfos().get(0).getBilling().getCode());
		// object 1 pays for its three files: the descriptor, and 3 bytes twice
		assertEquals(Long.valueOf(3), report.getBillingInfos().get(0).getFileCount());
		// Filtered to owner HUL.TEST with the last two arguments 1 and 1, exactly one report comes
		// back.
		assertEquals(1, w.getBillingReports(null, Arrays.asList("HUL.TEST"), "id", "asc", null, null, null, null, 1, 1).getBillingReports().size());
		// An owner with no reports yields a null list, not an empty one.
		assertNull(w.getBillingReports(null, Arrays.asList("HUL.NONE"), null, null, null, null, null, null, null, null).getBillingReports());
		String text = w.getBillingReportAsString(1, "jdoe");
		// The CSV text has a line per billing account and owner, starting with the two codes and
		// the file count of 3.
		assertTrue(text, text.contains("\nHUL.BILL,HUL.TEST,3,"));
		// The stream form yields the same UTF-8 bytes as the string form.
		assertEquals(text, new String(w.getBillingReportStream(1, "jdoe").readAllBytes(), "UTF-8"));
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getBillingReportAsString(9, "jdoe")));
	}

	@Test
	public void contentModelsAndFormats() throws Exception {
		ServiceWrapper w = drs.wrapper;
		assertEquals(23, w.getContentModels(false).getContentModels().size());
		// A content model can be looked up by its numeric id as a string; id 12 is CMID-5.0.
		assertEquals("CMID-5.0", w.getContentModel("12", true).getCode());
		assertEquals("STILL IMAGE", w.getContentModelbyCode("CMID-5.0", true).getAliases().get(0).getAlias());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getContentModelbyCode("CMID-99", false)));
		assertTrue(w.getContentModels(true).getContentModels().stream().map(ContentModelDTO::getCode).anyMatch("CMID-14.0"::equals));
		assertTrue(w.getAllFormats().getFormats().stream().map(FormatDTO::getMimeType).collect(Collectors.toList())
			.containsAll(Arrays.asList("image/jpeg", "image/tiff", "video/mp4")));
	}

	/**
	 * set is declared as Object so that both BulkList and BulkQuery can be passed; the cast to
	 * BulkSet fails for anything else. Every operation carries the same user id.
	 */
	private static BulkOperation operation(Object set, Command... commands) {
		BulkOperation op = new BulkOperation();
		op.setBulkSet((edu.harvard.hul.ois.drs2.services.dto.bulk.BulkSet)set);
		CommandList list = new CommandList();
		list.setCommands(Arrays.asList(commands));
		op.setCommandList(list);
		op.setUserId("jdoe");
		return op;
	}

	@Test
	public void bulkOperations() throws Exception {
		ServiceWrapper w = drs.wrapper;
		BulkList ids = new BulkList();
		ids.setEntityType(EntityType.OBJECT);
		ids.setIds(Arrays.asList(1L, 2L, 99L));
		// Ids 1 and 2 exist and 99 does not. There is one result per id in list order, so only the
		// third result fails, and the whole response is PARTIAL_SUCCESS.
		DRSResponseDTO resp = w.runBulkOperation(operation(ids, new ChangeCommand("ACCESS_FLAG", "R"), new ChangeCommand("OWNER", "HUL.OTHER")));
		assertEquals(ReturnCode.PARTIAL_SUCCESS, resp.getReturnCode());
		assertEquals("owner_code_updated", resp.getResults().get(0).getResult());
		assertEquals(ReturnCode.ERROR, resp.getResults().get(2).getReturnCode());
		DRSObjectDTO one = w.getDRSObjectByID("1", DRSObjectDTO.class, false);
		assertEquals("R", one.getAccessFlag());
		assertEquals("HUL.OTHER", one.getOwner().getCode());

		BulkQuery query = new BulkQuery();
		query.setEntityType(EntityType.OBJECT);
		// Object 1 is the only match that remains once id 2 is excluded below, so one result is
		// expected.
		query.setQuery("ownerCode:HUL.OTHER AND label:A*");
		BulkList excluded = new BulkList();
		excluded.setIds(Arrays.asList(2L));
		query.setExclusionList(excluded);
		resp = w.runBulkOperation(operation(query, new AddCommand("ROLES", "DOCUMENTATION"), new ReplaceCommand("ROLES", "THESIS", "THESIS_SUPPLEMENT")));
		assertEquals(ReturnCode.SUCCESS, resp.getReturnCode());
		assertEquals(1, resp.getResults().size());
		// Object 1 held THESIS beforehand. The replace keeps its position, and the added role goes
		// at the end.
		assertEquals(Arrays.asList("THESIS_SUPPLEMENT", "DOCUMENTATION"), ((DRSObjectDTO)w.getDRSObjectByID("1", DRSObjectDTO.class, false)).getRoles());
		// An unknown field name is rejected by the service itself, as SERVICE_REPORTED_ERROR
		// rather than HTTP_ERROR.
		assertEquals(SERVICE_REPORTED_ERROR, StandIn.error(() -> w.runBulkOperation(operation(query, new ChangeCommand("NO_FIELD", "x")))));

		BulkQuery files = new BulkQuery();
		files.setEntityType(EntityType.FILE);
		files.setQuery("objectId:1 mimeType:image/*");
		// Two image files of object 1 match. Both commands run on each of them, and each result
		// reads file_deleted.
		resp = w.runBulkOperation(operation(files, new ClearCommand("OWNER_SUPPLIED_NAME"), new DeleteCommand("bad scans")));
		assertEquals(Arrays.asList("file_deleted", "file_deleted"), resp.getResults().stream().map(r -> r.getResult()).collect(Collectors.toList()));
		// File 101 can still be read when the last argument is true, now without its
		// owner-supplied name. File 102 read with false is NOT_FOUND.
		assertNull(((DRSFileDTO)w.getDRSFileByID("101", DRSFileDTO.class, true)).getOwnerSuppliedName());
		assertEquals(NOT_FOUND, StandIn.error(() -> w.getDRSFileByID("102", DRSFileDTO.class, false)));
	}
}
