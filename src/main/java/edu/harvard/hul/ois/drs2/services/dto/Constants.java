/*
 * Gathers the fixed vocabularies used by the DTOs as nested enums, some of which carry a display
 * text or number that a getter returns. Two lookups map a stored string back to a constant:
 * ContentModelType matches its code and returns null on a miss, while HarvardMetadataType matches
 * its text and throws. RelationshipTypeMap is filled once by the static block when the class is
 * initialized, and it sorts each RelationshipSubType into one of four RelationshipType groups.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	
	public enum AccessFlag
	{
		N, R, P, B
	}

	public enum BillingPeriod
	{
		Summer, Fall, Winter, Spring, Annual
	}

	/**
	 * Codes are unique across the constants, so a lookup by code matches at most one.
	 */
	public enum ContentModelType
	{
		//opaque file
		OPAQUE ("CMID-1.0"),
		//opaque file container
		OPAQUE_CONTAINER ("CMID-1.1"),
		//audio file
		AUDIO ("CMID-2.0"),
		//web harvest
		WEB_HARVEST ("CMID-3.0"),
		//PDS text document
		PDS_DOCUMENT ("CMID-4.0"),
		//general document
		DOCUMENT ("CMID-4.1"),
		//PDS collection of text documents
		PDS_DOCUMENT_CONTAINER ("CMID-4.2"),
		//Google text document
		GOOGLE_DOCUMENT_CONTAINER_1 ("CMID-4.3"),
		//Google text document
		GOOGLE_DOCUMENT_CONTAINER_2 ("CMID-4.4"),
		//MOA2 text document
		MOA2_DOCUMENT ("CMID-4.5"),
		//Google text document
		GOOGLE_DOCUMENT_CONTAINER_3 ("CMID-4.6"),
		//still image file
		STILL_IMAGE ("CMID-5.0"),
		//biomedical image
		BIOMEDICAL_IMAGE ("CMID-5.1"),
		//target image
		TARGET_IMAGE ("CMID-5.2"),
		//plain text file
		TEXT ("CMID-6.0"),
		//vector graphics still image
		VECTOR_STILL_IMAGE ("CMID-7.0"),
		//color profile
		COLOR_PROFILE ("CMID-8.0"),
		//e-mail message
		EMAIL_MESSAGE ("CMID-9.0"),
		//logical collection
		COLLECTION ("CMID-10.0"),
		//logical packet
		PACKET ("CMID-11.0"),
		//video content
		VIDEO ("CMID-12.0"),
		//disk image
		DISK_IMAGE ("CMID-13.0"),

		PDS_DOCUMENT_LIST ("CMID-14.0");

		private String text;

		ContentModelType(String text)
		{
			this.text = text;
		}

		public String getText()
		{
			return this.text;
		}

		/**
		 * Scans the constants in declaration order and returns the one whose code equals the
		 * argument exactly, so "CMID-5.0" gives STILL_IMAGE. Matching is case-sensitive with no
		 * trimming. An unknown or null code falls through the loop and returns null rather than
		 * throwing, so callers must check the result.
		 */
		public static ContentModelType getContentModelTypeForCode(String code) {

			for (ContentModelType value: ContentModelType.values()) {
				if (value.getText().equals(code)) {
					return value;
				}
			}

			return null;
		}

	}

	/**
	 * The lowercase constant names are the string forms: name() gives "days", and valueOf is
	 * case-sensitive, so "Days" is rejected. JobRequestOutcome, PolicyRole and the other lowercase
	 * enums below behave the same way.
	 */
	public enum DurationType
	{
		days, months, years
	}

	public enum EntityType
	{
		BATCH, EVENT, OBJECT, FILE
	}

	public enum ExpungementType
	{
		CONTENT_ONLY, METADATA_ONLY
	}

	public enum FileProcess
	{
		BIT_REDUCED,
		BRIGHTNESS_ADJUSTED,
		COLOR_CORRECTED,
		COMPOSITED,
		CONTRAST_ADJUSTED,
		CROPPED,
		DENOISED,
		DESKEWED,
		DOWN_MIXED,
		DYNAMIC_RANGE_COMPRESSED,
		EDITED,
		EQUALIZED,
		GAMMA_CORRECTED,
		KEYED,
		LEVEL_ADJUSTED,
		PHASE_INVERTED,
		PROCESSED,
		PULL_DOWN_APPLIED,
		PULL_UP_APPLIED,
		REDACTED,
		RETIMED,
		ROTOSCOPED,
		SAMPLERATE_CONVERTED,
		SCALED,
		SHARPENED
	}

	public enum FileRole
	{
		ARCHIVAL_MASTER,
		AUDIO_DECISION_LIST,
		CONTAINER,
		DELIVERABLE,
		DOCUMENTATION,
		EDIT_DECISION_LIST,
		LICENSE,
		LOG,
		ORIGINAL_ORDER,
		OBJECT_DESCRIPTOR,
		PAGE_COORDINATES,
		PAGE_IMAGE,
		PAGE_TEXT,
		PROCESS_FILES,
		PROCESS_HISTORY,
		PRODUCTION_MASTER,
		STYLE_SHEET,
		TARGET_DESCRIPTION,
		TARGET_IMAGE,
		THUMBNAIL
	}

	/**
	 * FirstGen and PreferredDeliverable have the same three constants but are separate types, and
	 * DRSFileDTO types one field with each.
	 */
	public enum FirstGen
	{
		yes, no, unspecified
	}

	/**
	 * Each constant pairs a match text, which toString also returns, with a default display label;
	 * most labels equal the text, but the first constant's label does not.
	 */
	public enum HarvardMetadataType
	{
		Aleph("Aleph", "HOLLIS+"),
		DASH("DASH", "DASH"),
		FindingAid("Finding Aid", "Finding Aid"),
		Gale("Gale", "Gale"),
		HLSL("HLSL", "HLSL"),
		HULPR("HULPR", "HULPR"),
		Local("Local", "Local"),
		OCLC("OCLC", "OCLC"),
		RLIN("RLIN", "RLIN"),
		SHARED_SHELF("Shared Shelf", "Shared Shelf"),
		URI("URI", "URI");

		private String text;
		private String defaultDisplayLabel;

		HarvardMetadataType(String text, String defaultDisplayLabel)
		{
			this.text = text;
			this.defaultDisplayLabel = defaultDisplayLabel;
		}

		/**
		 * Compares the argument with each constant's toString, which is the text rather than the
		 * name: "Finding Aid" finds FindingAid, but "FindingAid" does not. An unknown or null
		 * argument ends the loop and throws IllegalArgumentException naming the value, while
		 * valueOf still expects constant names.
		 */
		public static HarvardMetadataType getHarvardMetadataType(
				String harvardMetadataType) throws IllegalArgumentException {

			for (HarvardMetadataType val : HarvardMetadataType.values()) {
				if (val.toString().equals(harvardMetadataType)) {
					return val;
				}
			}

			throw new IllegalArgumentException("There is no matching HarvardMetadataType for: " + harvardMetadataType);
		}

		public String getDefaultDisplayLabel()
		{
			return this.defaultDisplayLabel;
		}

		public String getText()
		{
			return this.text;
		}

		/**
		 * With this override, string concatenation and the lookup above see the text, while name()
		 * still returns the constant name.
		 */
		@Override
		public String toString() {
			return this.text;
		}
	}

	public enum JobRequestOutcome
	{
		success, partial_success, failure
	}

	public enum JobRequestType
	{
		bulk_relationship_add
	}

	public enum ObjectRole
	{
		CLOSED_CAPTION_DATA, CODE, COLOR_PROFILE, DOCUMENTATION, DONOR_AGREEMENT, EMAIL_ATTACHMENT, EMBARGO_DOCUMENTATION, FINDING_AID, HARVARD_POLICY, LICENSE, PRESENTATION, RISK_ASSESSMENT, SCHEMA, STATUTE, THESIS, THESIS_CERTIFICATE, THESIS_SUPPLEMENT, WORLD_REFERENCE_DATA
	}

	public enum OnOff
	{
		on, off
	}

	public enum PolicyApp
	{
		drs2, wordshack
	}

	public enum PolicyRole
	{
		metadata_editor, content_viewer, content_manager, content_editor, account_manager, account_editor, depositor, billing_manager, system_manager, term_editor, term_manager, api_user, sensitive_content_viewer
	}

	public enum PreferredDeliverable
	{
		yes, no, unspecified
	}

	public enum ProcessingLevel
	{
		minimal, partial, full
	}

	public enum PublicProperty
	{
		ADD_METADATA_LINKS_MAX_BATCH_SIZE,
		ADD_RELATIONSHIP_MAX_BATCH_SIZE,
		BILLING_THRESHOLD,
		DRS2_SERVICE_TIMEOUT,
		DRS2_SERVICES_URL,
		FITS_SERVICE_BASE_URL,
		ID_RESOLVER_URL,
		IIIF_MANIFEST_SERVICE,
		INSTANCE,
		LARGE_FILE_THRESHOLD,
		LOADER_MAX_BATCH_SIZE,
		MASK_FDS,
		MASK_IDS,
		MASK_OBJ,
		MASK_PDS,
		MASK_PDS_LIST,
		MASK_SDS,
		MASK_SDS_VIDEO,
		NRS_RESOLVER_URL,
		WS_BASE_READ_ONLY,
		ZK_HOSTS
	}
	
	/**
	 * The names match the values noted on DRSFileDTO.usageClass, which holds them as a String, so
	 * name() gives the stored form.
	 */
	public enum UsageClass
	{
		HIGHUSE, LOWUSE, DESCRIPTOR
	}
	
	
	/**
	 * Each of the 23 constants has a put in the static block below; a constant added here without
	 * one makes RelationshipTypeMap.get return null for it.
	 */
	public enum RelationshipSubType
	{
		 HAS_ATTACHMENT, HAS_COLOR_PROFILE, HAS_DOCUMENTATION, HAS_LARGER_CONTEXT, HAS_METHODOLOGY, HAS_PRESENTATION, HAS_RIGHTS, HAS_SOURCE, HAS_SUBMISSION_PACKET, HAS_SUBSET, HAS_SUPPLEMENT, HAS_TARGET, HAS_TDF, HAS_WORLD_REFERENCE_DATA,
		 IS_DOCUMENTATION_FOR, IS_LARGER_CONTEXT_FOR, IS_LAYOUT_OF, IS_PART_OF, IS_STRUCTURE_OF, IS_SUBSET_OF, IS_TDF_FOR, IS_TEXT_OF, WAS_MERGED_INTO;
	}
	
	public enum RelationshipType
	{
	 associative, dependency, derivation, structural;
	}

	/**
	 * Filled during class initialization, before any caller can read it; for example,
	 * get(IS_PART_OF) returns structural.
	 */
	public static Map<RelationshipSubType, RelationshipType> RelationshipTypeMap = new HashMap<RelationshipSubType, RelationshipType>();

	
	static {
		
		// HAS_PRESENTATION is the only dependency, IS_PART_OF and IS_SUBSET_OF are structural, and
		// HAS_SOURCE, IS_LAYOUT_OF, IS_STRUCTURE_OF, IS_TEXT_OF and WAS_MERGED_INTO are
		// derivation; the other 15 are associative. Pairs that look like inverses can differ:
		// HAS_SUBSET is associative while IS_SUBSET_OF is structural.
		RelationshipTypeMap.put(RelationshipSubType.HAS_ATTACHMENT, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_COLOR_PROFILE, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_DOCUMENTATION, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_LARGER_CONTEXT, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_METHODOLOGY, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_PRESENTATION, RelationshipType.dependency);
		RelationshipTypeMap.put(RelationshipSubType.HAS_RIGHTS, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_SOURCE, RelationshipType.derivation);
		RelationshipTypeMap.put(RelationshipSubType.HAS_SUBMISSION_PACKET, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_SUBSET, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_SUPPLEMENT, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_TARGET, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_TDF, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.HAS_WORLD_REFERENCE_DATA, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.IS_DOCUMENTATION_FOR, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.IS_LARGER_CONTEXT_FOR, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.IS_LAYOUT_OF, RelationshipType.derivation);
		RelationshipTypeMap.put(RelationshipSubType.IS_PART_OF, RelationshipType.structural);
		RelationshipTypeMap.put(RelationshipSubType.IS_STRUCTURE_OF, RelationshipType.derivation);
		RelationshipTypeMap.put(RelationshipSubType.IS_SUBSET_OF, RelationshipType.structural);
		RelationshipTypeMap.put(RelationshipSubType.IS_TDF_FOR, RelationshipType.associative);
		RelationshipTypeMap.put(RelationshipSubType.IS_TEXT_OF, RelationshipType.derivation);
		RelationshipTypeMap.put(RelationshipSubType.WAS_MERGED_INTO, RelationshipType.derivation);
		
	}
	

	/**
	 * getText gives the display text, such as "Required: confirmed"; toString is not overridden
	 * here or in the two enums below, so it still gives the constant name.
	 */
	public enum SecureStorageType
	{
		SECURE_STORAGE_CONFIRMED("Required: confirmed"),
		SECURE_STORAGE_UNCONFIRMED("Required: unconfirmed");

		private String text;

		SecureStorageType(String text)
		{
			this.text = text;
		}

		public String getText()
		{
			return this.text;
		}
	}

	public enum RestrictionType
	{
		NONE_SPECIFIED("None specified"),
		EMBARGO("Embargo"),
		SECURE_STORAGE("Secure storage");

		private String text;

		RestrictionType(String text)
		{
			this.text = text;
		}
		public String getText()
		{
			return this.text;
		}
	}

	public enum RightsBasisType {
		LICENSE("license"),
		STATUTE("statute"),
		HARVARD_POLICY("Harvard policy"),
		RISK_ASSESSMENT("risk assessment"),
		COPYRIGHT("copyright");

		private String text;

		RightsBasisType(String text) {
			this.text = text;
		}

		public String getText()
		{
			return this.text;
		}

	}

	/**
	 * Each state carries an int code, 0 to 2 in declaration order, that getVal returns; it matches
	 * ordinal() as declared, but only this code stays fixed if the constants are reordered.
	 */
	public enum ThumbnailState
	{
		NO_THUMBNAIL(0), HAS_THUMBNAIL(1), ERROR(2);

		private int val;

		ThumbnailState(int val)
		{
			this.val = val;
		}

		public int getVal()
		{
			return this.val;
		}
	}

	/**
	 * Same values as those listed on DRSContentDTO.status, which stores them as a String.
	 */
	public enum VersionStatus
	{
		current, superseded, deleted
	}

	/**
	 * Prints each rights basis twice, first toString and then getText, so RISK_ASSESSMENT prints
	 * "RISK_ASSESSMENT" and then "risk assessment".
	 */
	public static void main(String[] args) {

		RightsBasisType[] arr = RightsBasisType.values();
		for (RightsBasisType rb : arr) {
			System.out.println(rb.toString());
			System.out.println(rb.getText());
		}
	}
}
