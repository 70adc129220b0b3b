/*
 * Holds static checks for DRS object descriptors: two methods run a validating, namespace-aware
 * SAX parse of the descriptor XML against its schemas, and the rest inspect an already built
 * ObjectDescriptor. Each semantic check collects its problems as exception objects in a list
 * rather than throwing, so one pass reports every fault at once. doBasicValidation runs most of
 * these checks in turn and gathers their lists into a single InvalidDescriptorException.
 * checkHulDrsAdminFileCounts does the same for the two per-object file counts. The only shared
 * state is rightsMap, which is built once at class load and read by the rights checks.
 */
package edu.harvard.hul.ois.ots.validation;

import edu.harvard.hul.ois.ots.ContentFile;
import edu.harvard.hul.ois.ots.Descriptor.ObjIdentType;
import edu.harvard.hul.ois.ots.Descriptor.PremisRightsFileRestriction;
import edu.harvard.hul.ois.ots.Descriptor.PremisRightsObjectRestriction;
import edu.harvard.hul.ois.ots.Descriptor.PremisRightsRestriction;
import edu.harvard.hul.ois.ots.Descriptor.RelSubType;
import edu.harvard.hul.ois.ots.DescriptorFactory.ContentModelType;
import edu.harvard.hul.ois.ots.contentmodels.ObjectDescriptor;
import edu.harvard.hul.ois.ots.exceptions.InvalidContentFileException;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.exceptions.InvalidRelationshipException;
import edu.harvard.hul.ois.ots.exceptions.InvalidRightsException;
import edu.harvard.hul.ois.ots.exceptions.InvalidRoleException;
import edu.harvard.hul.ois.ots.schemas.Ebucore.Codec;
import edu.harvard.hul.ois.ots.schemas.Ebucore.CodecIdentifier;
import edu.harvard.hul.ois.ots.schemas.Ebucore.EbuCoreMain;
import edu.harvard.hul.ois.ots.schemas.Ebucore.VideoFormat;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.AdminFlag;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.HulDrsAdminMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsRights.HulDrsRights;
import edu.harvard.hul.ois.ots.schemas.XmlContent.StringElement;
import edu.harvard.hul.ois.ots.schemas.premis.LinkingObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.object.Fixity;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectCharacteristics;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectFile;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DescriptorValidator {
	/**
	 * Maps a linking-object kind to the restrictions allowed for it, and is read only by
	 * validatePremisRight. File-level keys are primary MIME types, the text before "/". The
	 * object-level key is the object URN identifier type name.
	 */
	static Map<String, List<PremisRightsRestriction>> rightsMap;

	static {
		// The file and object restriction enums are converted by name into the shared
		// PremisRightsRestriction enum. If either enum has a name that PremisRightsRestriction
		// lacks, valueOf throws while the class initialises.
		Map<String, List<PremisRightsRestriction>> map = new HashMap<String, List<PremisRightsRestriction>>();
		map.put("audio", Arrays
				.asList(new PremisRightsRestriction[] { PremisRightsRestriction
						.valueOf(PremisRightsFileRestriction.DOWNLOAD_PROHIBITED.toString()) }));
		map.put("video", Arrays
				.asList(new PremisRightsRestriction[] { PremisRightsRestriction
						.valueOf(PremisRightsFileRestriction.DOWNLOAD_PROHIBITED.toString()) }));
		map.put("application", Arrays
				.asList(new PremisRightsRestriction[] { PremisRightsRestriction
						.valueOf(PremisRightsFileRestriction.DOWNLOAD_PROHIBITED.toString()) }));
		// Images are the only file kind that allows a size limit and not a download ban. A
		// DOWNLOAD_PROHIBITED restriction linked to an image/jpeg file therefore fails the table
		// check.
		map.put("image", Arrays
				.asList(new PremisRightsRestriction[] { PremisRightsRestriction
						.valueOf(PremisRightsFileRestriction.MAXIMUM_IMAGE_SIZE_LIMIT.toString()) }));
		map.put(ObjIdentType.HUL_DRS_OBJECT_URN.toString(),
				Arrays.asList(new PremisRightsRestriction[] {
						PremisRightsRestriction
								.valueOf(PremisRightsObjectRestriction.EMBARGO.toString()),
						PremisRightsRestriction
								.valueOf(PremisRightsObjectRestriction.NONE.toString()),
						PremisRightsRestriction
								.valueOf(PremisRightsObjectRestriction.SECURE_STORAGE_CONFIRMED
										.toString()),
						PremisRightsRestriction
								.valueOf(PremisRightsObjectRestriction.SECURE_STORAGE_UNCONFIRMED
										.toString()) }));
		// Wrapping the map makes the table read-only after load, so no caller can widen the
		// allowed restrictions at run time.
		rightsMap = Collections.unmodifiableMap(map);
	}

	/**
	 * Validate the descriptor xml file against the schema
	 * 
	 * @param descriptor
	 *            descriptor xml file
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static void validate(File descriptor)
			throws ParserConfigurationException, SAXException, IOException {
		// A new factory and parser are built on each call, so no parser state is shared between
		// validations.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(true);
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		reader.setEntityResolver(new DescriptorEntityResolver());
		// Turns on XML Schema validation on top of the DTD-style validating flag, so the
		// descriptor is checked against its declared schemas.
		reader.setFeature("http://apache.org/xml/features/validation/schema",
				true);
		// Stops the reader from expanding external general entities while it parses.
		reader.setFeature("http://xml.org/sax/features/external-general-entities",
				false);
		// Validation errors go to SimpleErrorHandler. Whether a schema error stops the parse with
		// a SAXException depends on that handler.
		reader.setErrorHandler(new SimpleErrorHandler());
		FileInputStream fis = new FileInputStream(descriptor.getPath());
		// The stream is closed in finally, so the file handle is released even when parse throws.
		try {
			reader.parse(new InputSource(fis));
		} finally {
			fis.close();
		}
	}

	/**
	 * Get an XMLReader and validate the XML string defined in the InputSource.
	 * 
	 * @param src
	 *            A SAX InputSource argument.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static void validate(InputSource src)
			throws ParserConfigurationException, SAXException, IOException {

		// Uses the same parser setup as the File overload. The caller owns the InputSource and any
		// stream behind it, and this method does not close it.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(true);
		factory.setNamespaceAware(true);

		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		reader.setEntityResolver(new DescriptorEntityResolver());
		reader.setFeature("http://apache.org/xml/features/validation/schema",
				true);
		reader.setFeature("http://xml.org/sax/features/external-general-entities",
				false);
		reader.setErrorHandler(new SimpleErrorHandler());
		reader.parse(src);
	}

	/**
	 * @param desc
	 *            ObjectDescriptor
	 * @return list of InvalidRelationshipExceptions
	 */
	public static ArrayList<InvalidRelationshipException> validateRelationships(
			ObjectDescriptor desc) {
		ArrayList<InvalidRelationshipException> exceptions = new ArrayList<InvalidRelationshipException>();

		// Files are walked by href, and that key is the one shown in each message.
		Iterator<Entry<String, ContentFile>> it = desc.getFilesByHref()
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ContentFile> pairs = it.next();
			ContentFile f = pairs.getValue();
			ObjectFile premisMD = f.getPremisMD();
			// Files without PREMIS metadata are skipped here. checkForPremisHulAdminMD reports
			// those files instead.
			if (premisMD != null) {
				for (edu.harvard.hul.ois.ots.schemas.premis.object.Relationship r : premisMD
						.getRelationships()) {
					RelSubType type = null;
					try {
						// An unknown subtype name leaves type null, so the relationship gets only
						// the "not a valid" error and skips the content-model check below.
						type = RelSubType.valueOf(r.getSubType());
					} catch (IllegalArgumentException e) {
						exceptions
								.add(new InvalidRelationshipException(r
										.getSubType() + " is not a valid"
										+ "DRS2 relationship type"));
					}
					if (type != null
							&& !desc.getValidRelationships().contains(type)) {
						exceptions.add(new InvalidRelationshipException(
								"File with href=" + pairs.getKey()
										+ " and relationship "
										+ r.getSubType()
										+ " is not valid for content model "
										+ desc.getCMID() + ", alias="
										+ desc.getAlias()));
					}
				}
			}
		}

		return exceptions;
	}

	/**
	 * @param desc
	 * @return list of InvalidRoleException
	 */
	public static ArrayList<InvalidRoleException> validateFileRoles(
			ObjectDescriptor desc) {
		ArrayList<InvalidRoleException> exceptions = new ArrayList<InvalidRoleException>();
		Iterator<Entry<String, ContentFile>> it = desc.getFilesByHref()
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ContentFile> pairs = it.next();
			ContentFile f = pairs.getValue();
			DrsFileMD fileMD = f.getDrsFileMD();
			if (fileMD != null) {
				for (DrsFileMD.Role role : fileMD.getRoles()) {
					// A null role is reported as invalid here. The object-role check below skips
					// null roles instead.
					if (role == null || !desc.getValidFileRoles().contains(role)) {
						exceptions.add(new InvalidRoleException(
								"File with href=" + pairs.getKey()
										+ " and role " + role
										+ " is not valid for content model "
										+ desc.getCMID() + ", alias="
										+ desc.getAlias()));
					}
				}
			}

		}
		return exceptions;
	}

	/**
	 * Validate the object-wide roles
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return list of InvalidRoleException
	 */
	public static ArrayList<InvalidRoleException> validateObjectRoles(
			ObjectDescriptor desc) {
		ArrayList<InvalidRoleException> exceptions = new ArrayList<InvalidRoleException>();
		// Only roles that are not null and are missing from the model's allowed object roles are
		// reported. An empty role list yields an empty result.
		for (DrsObjectMD.Role role : desc.getDrsObjectMD().getRoles()) {
			if (role != null && !desc.getValidObjectRoles().contains(role)) {
				exceptions.add(new InvalidRoleException("Object role "
						+ role.toString()
						+ " is not valid for content model " + desc.getCMID()
						+ ", alias=" + desc.getAlias()));
			}
		}

		return exceptions;
	}

	/**
	 * Check for PREMIS and HULADMIN meta data in each the content files
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return list of InvalidDescriptorException
	 */
	public static ArrayList<InvalidDescriptorException> checkForPremisHulAdminMD(
			ObjectDescriptor desc) {
		ArrayList<InvalidDescriptorException> exceptions = new ArrayList<InvalidDescriptorException>();
		Iterator<Entry<String, ContentFile>> it = desc.getFilesByHref()
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ContentFile> pairs = it.next();
			ContentFile f = pairs.getValue();

			DrsFileMD fileMD = f.getDrsFileMD();
			// The two metadata checks are independent, so a file missing both gets two exceptions.
			if (fileMD == null) {
				exceptions.add(new InvalidDescriptorException("File with href="
						+ pairs.getKey() + " and file ID "
						+ f.getFileFLocat().getFileID()
						+ " must have HulDrsAdmin file metadata"));
			}

			ObjectFile premis = f.getPremisMD();
			if (premis == null) {
				exceptions.add(new InvalidDescriptorException("File with href="
						+ pairs.getKey() + " and file ID "
						+ f.getFileFLocat().getFileID()
						+ " must have PREMIS file metadata"));
			} else {
				int objCharCnt = 0;
				int md5cnt = 0;
				boolean duplicateAlgorithm = false;
				// Collects every digest algorithm name across all ObjectCharacteristics of the
				// file, so a repeat is caught even when the two copies sit in different
				// characteristics elements.
				ArrayList<String> visitedAlgorithms = new ArrayList<String>();
				for (ObjectCharacteristics objChar : premis
						.getObjectCharacteristics()) {
					objCharCnt++;
					for (Fixity fixity : objChar.getFixities()) {
						String algorithm = fixity.getMessageDigestAlgorithm();
						if (visitedAlgorithms.contains(algorithm)) {
							duplicateAlgorithm = true;
						} else {
							visitedAlgorithms.add(algorithm);
						}
						// The match is exact and case-sensitive, so "md5" does not count toward
						// the required single MD5.
						if (fixity.getMessageDigestAlgorithm().equals("MD5")) {
							md5cnt++;
						}
					}
				}
				// Zero characteristics passes this test but then leaves md5cnt at 0, which the
				// next test reports. For example, two characteristics each holding an MD5 fixity
				// give objCharCnt 2, md5cnt 2 and a duplicate algorithm, which adds three
				// exceptions.
				if (objCharCnt > 1) {
					exceptions.add(new InvalidDescriptorException(
							"File with href=" + pairs.getKey()
									+ " and file ID "
									+ f.getFileFLocat().getFileID() + " has "
									+ objCharCnt
									+ " ObjectCharacteristics elements. Must be 1"));
				}
				if (md5cnt != 1) {
					exceptions.add(new InvalidDescriptorException(
							"File with href=" + pairs.getKey()
									+ " and file ID "
									+ f.getFileFLocat().getFileID() + " has "
									+ md5cnt + " MD5 checksums. Must be 1"));
				}
				if (duplicateAlgorithm) {
					exceptions.add(new InvalidDescriptorException(
							"File with href=" + pairs.getKey()
									+ " and file ID "
									+ f.getFileFLocat().getFileID()
									+ " must has duplicate fixity algorithms"));
				}
			}
		}

		return exceptions;
	}

	/**
	 * Check for the @otherloctype attribute in the FLocat element
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return list of InvalidDescriptorException
	 */
	public static ArrayList<InvalidDescriptorException> validateOtherloctypes(
			ObjectDescriptor desc) {
		ArrayList<InvalidDescriptorException> exceptions = new ArrayList<InvalidDescriptorException>();
		Iterator<Entry<String, ContentFile>> it = desc.getFilesByHref()
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ContentFile> pairs = it.next();
			ContentFile f = pairs.getValue();
			// Only a null otherloctype is reported. An empty attribute value passes.
			if (f.getFileFLocat().getOtherloctype() == null) {
				exceptions.add(new InvalidDescriptorException("File with href="
						+ pairs.getKey() + " and file ID "
						+ f.getFileFLocat().getFileID()
						+ " is missing the otherloctype attribute"));
			}
		}

		return exceptions;
	}

	/**
	 * Check to make sure only one admin flag with status "current" exists for
	 * each type
	 * 
	 * @param adminFlags
	 *            List of ADminFlag objects
	 * @return list of InvalidDescriptorException
	 */
	public static ArrayList<InvalidDescriptorException> validateAdminFlags(
			List<AdminFlag> adminFlags) {
		ArrayList<InvalidDescriptorException> exceptions = new ArrayList<InvalidDescriptorException>();
		List<String> currentFlagTypes = new ArrayList<String>();
		// Only flags with status current are counted. The first flag of each type is accepted and
		// each later one is reported, so three current flags of one type give two exceptions.
		for (AdminFlag flag : adminFlags) {
			if (flag.getStatus() == HulDrsAdminMD.Status.current) {
				// The list lookup uses equals on the flag type, and flags of other statuses never
				// enter the list.
				if (!currentFlagTypes.contains(flag.getFlagType())) {
					currentFlagTypes.add(flag.getFlagType());
				} else {
					exceptions.add(new InvalidDescriptorException("AdminFlag "
							+ flag.getFlagType().toString()
							+ "already exists with status=\"current\""));
				}
			}
		}
		return exceptions;
	}

	/**
	 * Validate the PremisRights meta data within the descriptor
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return list of InvalidRightsException
	 */
	public static ArrayList<InvalidRightsException> validatePremisRights(
			ObjectDescriptor desc) {
		ArrayList<InvalidRightsException> exceptions = new ArrayList<InvalidRightsException>();
		// Rights sections already in the descriptor are checked with checkDupes false. The checks
		// against existing secure-storage and download restrictions are therefore skipped for
		// them.
		for (PremisRights right : desc.getAllRights()) {
			List<InvalidRightsException> e = validatePremisRight(desc, right,
					false);
			if (e.size() > 0) {
				exceptions.addAll(e);
			}
		}
		return exceptions;
	}

	/**
	 * Public entry point for a rights section not yet in the descriptor: it also checks that the
	 * descriptor holds no restriction of the same kind already.
	 */
	public static List<InvalidRightsException> validatePremisRight(
			ObjectDescriptor desc, PremisRights right) {
		// Passes checkDupes true, so a new secure-storage, NONE or download restriction is
		// rejected when the descriptor or target file already has one.
		return validatePremisRight(desc, right, true);
	}

	/**
	 * Runs structural checks on the statement, the granted rights and the restriction count first,
	 * then the restriction name, then each linking identifier. Only the first statement and its
	 * first granted section are read.
	 */
	private static List<InvalidRightsException> validatePremisRight(
			ObjectDescriptor desc, PremisRights right, boolean checkDupes) {
		ArrayList<InvalidRightsException> exceptions = new ArrayList<InvalidRightsException>();
		if (right.getRightsStatements().size() > 1) {
			exceptions.add(new InvalidRightsException(
					"Only 1 rights statement section is allowed. "
							+ right.getRightsStatements().size() + " found."));
		}
		// An empty statement list returns at once, because every later step indexes get(0).
		if (right.getRightsStatements().isEmpty()) {
			// Nothing further can be checked without a statement.
			exceptions.add(new InvalidRightsException(
					"A rights statement section is required. 0 found."));
			return exceptions;
		}
		if (right.getRightsStatements().get(0).getRightsGranted().size() > 1) {
			exceptions
					.add(new InvalidRightsException(
							"Only 1 rights granted section is allowed. "
									+ right.getRightsStatements().get(0)
											.getRightsGranted().size()
									+ " found."));
		}
		boolean hasRestriction = true;
		int numRightsGranted = right.getRightsStatements().get(0)
				.getRightsGranted().size();
		int numRestrictions = 0;
		// With no granted section, numRestrictions stays 0, so the section is treated as having no
		// restriction rather than as an error.
		if (numRightsGranted > 0) {
			numRestrictions = right.getRightsStatements().get(0)
					.getRightsGranted().get(0).getRestrictions().size();
		}
		if (numRestrictions > 1) {
			exceptions
					.add(new InvalidRightsException(
							"Only 1 restriction value is allowed. "
									+ right.getRightsStatements().get(0)
											.getRightsGranted().get(0)
											.getRestrictions().size()
									+ " found."));
		} else if (numRestrictions == 0) {
			hasRestriction = false;
		}
		// Any structural error found so far ends the check. This also covers more than one granted
		// section or restriction, not just the missing-statement case.
		if (exceptions.size() > 0) {
			// this is catastrophic. return now because we can't check
			// further without risking a null pointer exception
			return exceptions;
		}
		// When there is no restriction, restriction stays the empty string. It then matches none
		// of the duplicate comparisons, and the table check below is skipped.
		String restriction = "";
		if (hasRestriction) {
			restriction = right.getRightsStatements().get(0).getRightsGranted()
					.get(0).getRestrictions().get(0);
			try {
				// Called only to test the name; an unknown name returns straight away, because the
				// table check below would call valueOf again and throw.
				PremisRightsRestriction.valueOf(restriction);
			} catch (IllegalArgumentException e) {
				exceptions.add(new InvalidRightsException(restriction
						+ " is not a valid" + "DRS2 premis restriction"));
				return exceptions;
			}
		}

		for (LinkingObjectIdentifier ident : right.getRightsStatements().get(0)
				.getLinkingObjectIdentifiers()) {
			String val = "";
			String type = ident.getType();
			// Identifiers of the object URN type are object-level; any other type is treated as a
			// file href.
			if (type.equals(ObjIdentType.HUL_DRS_OBJECT_URN.toString())) {
				// This rightsStatement has an object-level restriction
				val = ObjIdentType.HUL_DRS_OBJECT_URN.toString();
				// Only SECURE_STORAGE_CONFIRMED, SECURE_STORAGE_UNCONFIRMED and NONE count as
				// secure-storage restrictions for the duplicate test.
				if (checkDupes
						&& ((restriction
								.equals(PremisRightsObjectRestriction.SECURE_STORAGE_CONFIRMED
										.toString()))
								|| (restriction
										.equals(PremisRightsObjectRestriction.SECURE_STORAGE_UNCONFIRMED
												.toString())) || restriction
									.equals(PremisRightsObjectRestriction.NONE
											.toString()))
						&& desc.getSecureStorageRestriction() != null) {
					exceptions
							.add(new InvalidRightsException(
									"A secure storage restriction already exists"
											+ " for the object"));
				}
			} else {
				// Must be a file-level restriction
				ContentFile cf = desc.getFileByHref(ident.getValue());
				// An href that names no content file is reported, and continue skips the table
				// check for that identifier, since val would stay empty.
				if (cf == null) {
					exceptions.add(new InvalidRightsException(ident.getValue()
							+ " is not a valid linking object identifier"));
					continue;
				} else {
					String mime = cf.getFileFLocat().getMime();
					// Keeps the primary type only. For example "image/tiff" gives "image", which
					// becomes the rightsMap key.
					val = mime.split("/")[0];
					// The download-duplicate test applies only when checkDupes is set and the new
					// restriction is DOWNLOAD_PROHIBITED. The message names the file by its
					// owner-supplied name from DrsFileMD.
					if (checkDupes
							&& restriction
									.equals(PremisRightsFileRestriction.DOWNLOAD_PROHIBITED
											.toString())
							&& cf.getDownloadRestriction() != null) {
						exceptions.add(new InvalidRightsException(
								"A download restriction already exists"
										+ " for file: "
										+ cf.getDrsFileMD()
												.getOwnerSuppliedName()));
					}
					// Only the first extension is read, and it must be a HulDrsRights, or the cast
					// throws ClassCastException. A size limit with no extension skips the numeric
					// test.
					if (restriction
							.equals(PremisRightsFileRestriction.MAXIMUM_IMAGE_SIZE_LIMIT
									.toString())
							&& right.getExtensions().size() > 0) {
						HulDrsRights hulRights = (HulDrsRights) right
								.getExtensions().get(0);
						// Integer.parseInt rejects null, decimals and values beyond int range, and
						// the broad catch turns any of these into a rights exception. A signed
						// value such as "-5" parses and passes.
						try {
							Integer.parseInt(hulRights
									.getMaxImageDeliverySize());
						} catch (Exception e) {
							exceptions
									.add(new InvalidRightsException(
											"Maximum image size restruction must "
													+ "be a numeric value: "
													+ hulRights
															.getMaxImageDeliverySize()));
						}
					}
				}
			}
			// A missing key also fails, so a "text/plain" file with any restriction is reported
			// because "text" has no entry. A video file with MAXIMUM_IMAGE_SIZE_LIMIT fails
			// because "video" allows only DOWNLOAD_PROHIBITED.
			if (hasRestriction
					&& ((rightsMap.get(val) == null) || !rightsMap.get(val)
							.contains(
									PremisRightsRestriction.valueOf(restriction)))) {
				exceptions.add(new InvalidRightsException(restriction
						+ " is not a valid" + " for linking object type: "
						+ val));
			}
		}
		return exceptions;
	}

	/**
	 * Validate all mime types (including sub-type)
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return list of InvalidContentFileException
	 */
	public static ArrayList<InvalidContentFileException> validateMimeTypes(
			ObjectDescriptor desc) {
		ArrayList<InvalidContentFileException> exceptions = new ArrayList<InvalidContentFileException>();
		// Files are walked by file ID here, so pairs.getKey() in the message below is the file ID.
		Iterator<Entry<String, ContentFile>> it = desc.getFilesByFileID()
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ContentFile> pairs = it.next();
			ContentFile f = pairs.getValue();
			String mimeType = f.getFileFLocat().getMime();
			// Drops parameters after ";": "text/plain; charset=UTF-8" becomes "text/plain". split
			// returns an empty array only when the value holds nothing but semicolons, so the
			// length guard keeps the full value in that case.
			String[] parts = mimeType.split(";");
			if (parts.length > 0) {
				mimeType = parts[0];
			}
			if (!desc.getValidMimeTypes().contains(mimeType) &&
					!desc.getValidMimeTypes().contains(getPrimaryMimeTypePattern(mimeType))) {
				exceptions.add(new InvalidContentFileException("File with href="
						+ pairs.getKey() + " and" + " mimetype="
						+ f.getFileFLocat().getMime()
						+ " is not valid for content model " + desc.getCMID()
						+ ", alias=" + desc.getAlias()));
			}
		}

		return exceptions;
	}
	
	public static String getPrimaryMimeTypePattern(String mimeType) {
		return (mimeType != null) ? mimeType.split("/")[0] + "/*" : null;
	}

	/**
	 * Validate video codecs
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return list of InvalidContentFileException
	 */
	public static ArrayList<InvalidContentFileException> validateCodecs(
			ObjectDescriptor desc) {
		ArrayList<InvalidContentFileException> exceptions = new ArrayList<InvalidContentFileException>();
		Iterator<Entry<String, ContentFile>> it = desc.getFilesByFileID()
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ContentFile> pairs = it.next();
			ContentFile f = pairs.getValue();
			// Expects each file's first technical metadata entry to be an EbuCoreMain. Any other
			// type there makes the cast throw, and an empty list makes get(0) throw.
			EbuCoreMain ebucoreMain = (EbuCoreMain) f.getTechMD().get(0);
			List<VideoFormat> videoFormatList = ebucoreMain
					.getCoreMetadata().getFormat().getVideoFormats();
			for (VideoFormat videoFormat : videoFormatList) {
				Codec codec = videoFormat.getCodec();
				// Video formats without a codec are skipped, so only codecs that are present are
				// checked.
				if (codec != null) {
					CodecIdentifier codecIdentifier = codec
							.getCodecIdentifier();
					StringElement identifierElement = (StringElement) codecIdentifier
							.getField("identifier");
					// The codec is identified by the text of its "identifier" field. That text
					// must appear in the VideoObject.CODECS list.
					String encoding = (String) identifierElement.toValue();
					if (!edu.harvard.hul.ois.ots.contentmodels.VideoObject.CODECS
							.contains(encoding)) {
						exceptions
								.add(new InvalidContentFileException(
										"File with href="
												+ pairs.getKey()
												+ " and"
												+ " codec="
												+ encoding
												+ " is not valid for content model "
												+ desc.getCMID() + ", alias="
												+ desc.getAlias()));
					}
				}
			}
		}
		return exceptions;
	}

	/**
	 * Validate several descriptor attributes against hard-coded/readable lists
	 * of valid values
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return InvalidDescriptorException containing embedded
	 *         InvalidDescriptorExceptions for each failed validation
	 */
	public static InvalidDescriptorException doBasicValidation(
			ObjectDescriptor desc) {
		// Always returns this container, even when every check passes. Callers test its embedded
		// list, which is empty on success.
		InvalidDescriptorException errors = new InvalidDescriptorException();
		List<InvalidDescriptorException> premisHulAdminErrors = DescriptorValidator
				.checkForPremisHulAdminMD(desc);
		errors.getEmbeddedExceptions().addAll(premisHulAdminErrors);
		// This is a reference comparison. Mime types are checked unless getAlias() returns the
		// same String instance as OPAQUE's name.
		if (desc.getAlias() != ContentModelType.OPAQUE.toString()) {
			List<InvalidContentFileException> invalidMimes = DescriptorValidator
					.validateMimeTypes(desc);
			errors.getEmbeddedExceptions().addAll(invalidMimes);
		}
		// Also a reference comparison. Codecs are checked only when the alias is the same instance
		// as VIDEO's name.
		if (desc.getAlias() == ContentModelType.VIDEO.toString()) {
			List<InvalidContentFileException> invalidCodecs = DescriptorValidator
					.validateCodecs(desc);
			errors.getEmbeddedExceptions().addAll(invalidCodecs);
		}
		List<InvalidRelationshipException> invalidRels = DescriptorValidator
				.validateRelationships(desc);
		errors.getEmbeddedExceptions().addAll(invalidRels);
		List<InvalidRoleException> invalidRoles = DescriptorValidator
				.validateFileRoles(desc);
		errors.getEmbeddedExceptions().addAll(invalidRoles);
		List<InvalidDescriptorException> missingLoctypes = DescriptorValidator
				.validateOtherloctypes(desc);
		errors.getEmbeddedExceptions().addAll(missingLoctypes);
		List<InvalidRoleException> roleExceptions = DescriptorValidator
				.validateObjectRoles(desc);
		errors.getEmbeddedExceptions().addAll(roleExceptions);
		// Object-level flags are checked as their own list, so a current flag on the object never
		// conflicts with one of the same type on a file.
		List<InvalidDescriptorException> invalidAdminFlags 
				= DescriptorValidator.validateAdminFlags(desc.getDrsObjectMD().getAdminFlags());
		errors.getEmbeddedExceptions().addAll(invalidAdminFlags);
		List<InvalidRightsException> invalidPremisRights = DescriptorValidator.
				validatePremisRights(desc);
		errors.getEmbeddedExceptions().addAll(invalidPremisRights);
		
		// Check file-level admin flags
		Iterator<Entry<String, DrsFileMD>> it = desc.getDrsFileMDMap()
				.entrySet().iterator();
		// Each file's admin flags are checked separately, so duplicates are found only within a
		// single file.
		while (it.hasNext()) {
			Map.Entry<String, DrsFileMD> pairs = it.next();
			DrsFileMD fileMD = pairs.getValue();
			invalidAdminFlags 
					= DescriptorValidator.validateAdminFlags(fileMD.getAdminFlags());
			errors.getEmbeddedExceptions().addAll(invalidAdminFlags);
		}
		
		return errors;
	}
	
	/**
	 * Checks that at most one file of the object is marked as the first
	 * generation in the DRS and at most one file is marked as the preferred
	 * deliverable source.
	 * 
	 * @param desc
	 *            ObjectDescriptor
	 * @return InvalidDescriptorException containing an embedded exception for
	 *         each failed check
	 */
	public static InvalidDescriptorException checkHulDrsAdminFileCounts(ObjectDescriptor desc) {
		// The counts come from the descriptor itself. A count of zero or one passes both checks,
		// and only counts above one are reported.
		InvalidDescriptorException errors = new InvalidDescriptorException();	
		// Number of files marked as the first generation DRS file
		int firstGenDRSCnt = desc.getFirstGenDRSCnt();

		// Number of files marked as the preferred deliverable source
		int prefDelSrcCnt = desc.getPreferredDeliverableCnt();
		
		if (firstGenDRSCnt > 1) {
			errors.addException(new InvalidDescriptorException(
					"Content model " + desc.getCMID() + " (alias=" + desc.getAlias() + "): only one file can be" +
					" set as the first generation in the DRS. This" +
					" object has " + firstGenDRSCnt));
		}
		// Like the first-generation check, this fires only when more than one file is marked. An
		// object with no preferred deliverable source gets no error here.
		if (prefDelSrcCnt > 1) {
			errors.addException(new InvalidDescriptorException(
					"Content model " + desc.getCMID() + " (alias=" + desc.getAlias() + "): One file must be" +
					" the preferred deliverable source. This" +
					" object has " + prefDelSrcCnt));
		}
		return errors;
	}
}
