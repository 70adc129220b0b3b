/*
 * Tests the DTO helper layer: copying an entity into its DTO through DTOProducerClass.getDTO, and
 * the fixed tables and small utilities in Constants, MetadataFieldsUtil, URNDTOComparator and
 * GenericsUtil. The two nested entity classes return constant values, so the copied DTO can be
 * checked field by field, including a nested list and a nested object. The second test keeps no
 * state of its own. It only swaps System.out, and restores it in a finally block so a failure does
 * not leave later tests writing into the buffer.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import static org.junit.Assert.*;

import edu.harvard.hul.ois.drs2.services.dto.Constants.EntityType;
import edu.harvard.hul.ois.drs2.services.dto.Constants.PolicyRole;
import edu.harvard.hul.ois.drs2.services.dto.Constants.RelationshipSubType;
import edu.harvard.hul.ois.drs2.services.dto.util.GenericsUtil;
import edu.harvard.hul.ois.drs2.services.dto.util.MetadataFieldsUtil;
import edu.harvard.hul.ois.drs2.services.dto.util.URNDTOComparator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class DTOHelpersTest {

	/** A DTO with a Boolean read through is…, a collection, a list of DTOs and a DTO. */
	public static class TaggedDTO implements DTO {
		private Boolean flagged;
		private Collection<String> tags;
		private List<URNDTO> urns;
		private URNDTO primaryUrn;
		public Boolean isFlagged() { return flagged; }
		public void setFlagged(Boolean flagged) { this.flagged = flagged; }
		public Collection<String> getTags() { return tags; }
		public void setTags(Collection<String> tags) { this.tags = tags; }
		public List<URNDTO> getUrns() { return urns; }
		public void setUrns(List<URNDTO> urns) { this.urns = urns; }
		public URNDTO getPrimaryUrn() { return primaryUrn; }
		public void setPrimaryUrn(URNDTO primaryUrn) { this.primaryUrn = primaryUrn; }
	}

	/**
	 * Its getDTOBaseClass names URNDTO, so asking it for a DTO outside that hierarchy must fail,
	 * as checked at the end of the first test.
	 */
	public static class UrnEntity extends DTOProducerClass {
		public Long getId() { return 7L; }
		public String getUrn() { return "urn-3:HUL:1"; }
		public String getDeliveryType() { return "FDS"; }
		public Class<? extends DTO> getDTOBaseClass() { return URNDTO.class; }
	}

	/**
	 * getTags returns an ArrayDeque rather than a List, and getUrns and getPrimaryUrn return
	 * entities rather than DTOs. The copy therefore has to carry over a non-list collection and
	 * turn each nested UrnEntity into a URNDTO.
	 */
	public static class TaggedEntity extends DTOProducerClass {
		public Boolean isFlagged() { return Boolean.TRUE; }
		public Collection<String> getTags() { return new ArrayDeque<>(Arrays.asList("a", "b")); }
		public List<UrnEntity> getUrns() { return Arrays.asList(new UrnEntity()); }
		public UrnEntity getPrimaryUrn() { return new UrnEntity(); }
		public Class<? extends DTO> getDTOBaseClass() { return TaggedDTO.class; }
	}

	@Test
	public void producerCopiesAnEntityIntoItsDto() throws Exception {
		// The reads on the result cast the nested values to URNDTO, so they pass only if getDTO
		// replaced each UrnEntity with a converted URNDTO rather than storing the entity itself.
		TaggedDTO dto = new TaggedEntity().getDTO(TaggedDTO.class);
		assertEquals(Boolean.TRUE, dto.isFlagged());
		// Copying into an ArrayList makes the comparison independent of the collection type the
		// DTO received, while still requiring the order a, b.
		assertEquals(Arrays.asList("a", "b"), new ArrayList<>(dto.getTags()));
		assertEquals("urn-3:HUL:1", dto.getUrns().get(0).getUrn());
		assertEquals(Long.valueOf(7), dto.getUrns().get(0).getId());
		assertEquals("urn-3:HUL:1", dto.getPrimaryUrn().getUrn());
		// TaggedDTO is not in URNDTO's hierarchy, so the conversion must end in
		// DTOConversionException.
		try {
			new UrnEntity().getDTO(TaggedDTO.class);
			fail("converted outside its hierarchy");
		}
		catch (DTOConversionException expected) {
		}
	}

	@Test
	public void ruleTables() throws Exception {
		// Every RelationshipSubType constant needs an entry in RelationshipTypeMap; the assertion
		// message names any constant that lacks one.
		for (RelationshipSubType subType : RelationshipSubType.values()) {
			assertNotNull(subType.toString(), Constants.RelationshipTypeMap.get(subType));
		}
		assertEquals(Constants.RelationshipType.structural, Constants.RelationshipTypeMap.get(RelationshipSubType.IS_PART_OF));
		// Arrays.toString gives "[N, R, P, B]", and stripping brackets and commas leaves "N R P
		// B", which pins both the names and the declaration order of AccessFlag.
		assertEquals("N R P B", Arrays.toString(Constants.AccessFlag.values()).replaceAll("[\\[\\],]", ""));
		assertEquals("Required: confirmed", Constants.SecureStorageType.SECURE_STORAGE_CONFIRMED.getText());

		// getFieldRole returns a PolicyRole for a field of the matching entity, and null for an
		// object field asked under FILE and for a content field asked under BATCH.
		assertEquals(PolicyRole.account_manager, MetadataFieldsUtil.getFieldRole(EntityType.OBJECT, DRSObjectDTO.DRSObjectField.OWNER));
		assertEquals(PolicyRole.content_manager, MetadataFieldsUtil.getFieldRole(EntityType.FILE, DRSContentDTO.DRSContentField.ADMIN_FLAGS));
		assertNull(MetadataFieldsUtil.getFieldRole(EntityType.FILE, DRSObjectDTO.DRSObjectField.OWNER));
		assertNull(MetadataFieldsUtil.getFieldRole(EntityType.BATCH, DRSContentDTO.DRSContentField.STATUS));
		assertTrue(MetadataFieldsUtil.isListField(DRSFileDTO.DRSFileField.ROLES));
		assertTrue(MetadataFieldsUtil.isListField(DRSContentDTO.DRSContentField.PRODUCERS));
		assertFalse(MetadataFieldsUtil.isListField(DRSObjectDTO.DRSObjectField.LABEL));

		// Input order is SDS a, fds B, FDS a.
		List<URNDTO> urns = new ArrayList<>();
		for (String[] u : new String[][] {{"SDS", "a"}, {"fds", "B"}, {"FDS", "a"}}) {
			URNDTO urn = new URNDTO();
			urn.setDeliveryType(u[0]);
			urn.setUrn(u[1]);
			urns.add(urn);
		}
		// The expected result FDS a, fds B, SDS a shows two things. Delivery types are compared
		// without regard to case, with FDS before SDS. Within one delivery type, URNs are also
		// compared without case, because plain ordering would put B before a, and a stable sort
		// would keep fds B first.
		urns.sort(new URNDTOComparator());
		assertEquals("a B a", urns.get(0).getUrn() + " " + urns.get(1).getUrn() + " " + urns.get(2).getUrn());
		assertEquals("SDS", urns.get(2).getDeliveryType());

		// For the return type List<URNDTO> this yields the element class URNDTO; a plain class
		// with no type arguments yields null.
		assertEquals(URNDTO.class, GenericsUtil.getGenericParameterType(TaggedDTO.class.getMethod("getUrns").getGenericReturnType()));
		assertNull(GenericsUtil.getGenericParameterType(String.class));

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Constants.main prints its tables to standard output. They are captured in a buffer whose
		// PrintStream flushes automatically, so the text is complete when read.
		System.setOut(new PrintStream(buffer, true));
		try {
			Constants.main(new String[0]);
		}
		finally {
			System.setOut(out);
		}
		// The output must carry both a policy constant's name and its display text.
		assertTrue(buffer.toString().contains("HARVARD_POLICY"));
		assertTrue(buffer.toString().contains("Harvard policy"));
	}
}
