package edu.harvard.hul.ois.ots;

import edu.harvard.hul.ois.ots.exceptions.InvalidAgentException;
import edu.harvard.hul.ois.ots.exceptions.InvalidContentFileException;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.exceptions.InvalidEventException;
import edu.harvard.hul.ois.ots.exceptions.InvalidRightsException;
import edu.harvard.hul.ois.ots.exceptions.OTSException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.HulDrsAdminMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsBatch.HulDrsBatch;
import edu.harvard.hul.ois.ots.schemas.METS.Div;
import edu.harvard.hul.ois.ots.schemas.METS.Mptr;
import edu.harvard.hul.ois.ots.schemas.METS.StructMap;
import edu.harvard.hul.ois.ots.schemas.ModsMD.Mods;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.schemas.premis.agent.PremisAgent;
import edu.harvard.hul.ois.ots.schemas.premis.event.PremisEvent;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectRepresentation;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Common interface defining basics of the descriptor, which is essentially the 
 * wrapper object for all of the meta data related to a file, folder, or other
 * object.
 *  <P>
 *  The following methods should NOT be called at the top of the stack as they
 *  assume a literal correspondence between METS and the internal structure,
 *  which is implementation dependent (in some ways) and may not be met:
 *  <UL>
 *  <LI>getStructMap
 *  <LI>setStructMap
 *  </UL>
 *  They are also unlikely to be of interest, but this information is subject
 *  to change.
 *  <P>
 *  The class ObjectDescriptor contains an implementation of this interface.
 */
public interface Descriptor
{
  /** Accessor for file map by href. */
  public Map<String, ContentFile> getFilesByHref();
  
  /** Accessor for file map by fileid */
  public Map<String, ContentFile> getFilesByFileID();

  /** Get a file by its fileID */
  public ContentFile getFileByFileID(String fileID);
  
  /** Get a file by its href */
  public ContentFile getFileByHref(String href);
  
  /** Returns a list of Mptr elements for objects that have multiple files. */
  public List<Mptr> getMptrs();

  /** Divs are <i>not</i> used in the descriptor for objects that have multiple files. */
  public List<Div> getDivs();

  /** For objects with multiple files, this will <i>automatically</i> add the file's Mptr element
   * to the list. */
  public String addFile(ContentFile cf) throws InvalidContentFileException;
  /**
   * Takes a file ID, the same key used by getFileByFileID, not an href.
   */
  public void removeFile(String fileID);
  
  /** Returns the structure map, used only for objects with multiple files.  
   * This essentially maps the DMDs and ADMDs defined in the descriptor with 
   * the individual files. */
  public StructMap getStructMap();

  /** Set structMap.  Used only for objects with multiple files. */
  public void setStructMap(StructMap structMap);

  /** Returns the label used in the METS header.  For objects with
   * multiple files, the label is defined in the StructMap itself, and so
   * this will return null. */
  public String getLabel();
  
  /** Set label on the file.  Only used for METS objects.  Other types
   * (e.g. MIX) should do nothing. */
  public void setLabel(String label);
  
  /* PREMIS type - Returns the object-level PREMIS metadata. */
  public ObjectRepresentation getPremisObjectMD();
  public void setPremisObjectMD(ObjectRepresentation obj);

  /** Returns the specific DrsObjectMD element. */
  public DrsObjectMD getDrsObjectMD();

  /** Set the DrsObjectMD metadata */
  public void setDrsObjectMD(DrsObjectMD drsObjectMD);

  /** Returns the embedded Mods metadata, if any. */
  public Mods getMods();

  /** Set the Mods element. */
  public void setMods(Mods mods);
  
  /** Get the CM ID. */
  public String getCMID();

  /** Get the alias */
  public String getAlias();
  
  /** Get all of the <PremisRights> elements in this descriptor. */
  public Collection<PremisRights> getAllRights();

  /** Adds a PremisRights element at the object level.  
   * Note that no duplication checking is done here. */
  public void addRight(PremisRights rights) throws InvalidRightsException;
  
  /** Adds a set of PremisRights elements at the object level.
   * Note that no duplication checking is done here. */
  public void addRights(List<PremisRights> rightsList) throws InvalidRightsException;

  /** Removes any PremisRights elements from the descriptor object level. */
  public void removeObjectRights();
  
  /** Add PremisAgent to the descriptor.  No duplication check is done.
   * This should be done before adding the event, because it is best
   * to avoid orphan agent elements.
   * @return primary key of the agent.
   */
  public String addAgent(PremisAgent agent) throws InvalidAgentException;
  
  /** Update Premis Agent in the descriptor (used when a bitstream or component is merged). 
   * @param id  Primary key of original agent (bitstream or component) to be removed from list
   * @param agent
   */
  public void updateAgent(String id, PremisAgent agent) throws InvalidAgentException;
  
  /** Add a PremisEvent and any of it's associated agents to the descriptor.
   * @return primary key of the event
   */
  public String addEvent(PremisEvent event) throws InvalidEventException;
  
  /** Update linkingObject element identifiers and content in linkingEvent elements within already
   * ingested events. (used when this object is a result of a merge operation and
   * we are merging events from another object into this object) 
   * @return primary key of the event
   */
  public String updateEventReferences(PremisEvent event) throws InvalidEventException;
  
  /** Returns the Premis events.
   * @return Map of events in descriptor, where the key is the event's primary key
   */
  public Map <String, PremisEvent> getEvents();
  
  /** Returns the Premis agents.
   * @return Map of agents in descriptor, where the key is the agent's primary key
   */
  public Map <String, PremisAgent> getAgents();
   
  /** Returns the access flag for the object (assumes only one). */
  public HulDrsAdminMD.AccessFlag getObjectAccessFlag();
  
  /** Merge the second descriptor into this one.  
   Any metadata in the second descriptor will replace that in the current one. */
  public void merge(Descriptor otherDescriptor);
  
  /** Check to ensure that the descriptor can be used for deposit into DRS.
   * Note that each DRS content model will have more specific requirements for 
   * it's descriptor, but this will at least check against those baseline requirements
   * that a descriptor should never be deposited into DRS if it does not match.
   */
  public void validateDescriptor() throws InvalidDescriptorException;
  
  /** Output the descriptor to a stream or file. */
  public void outputDescriptor(XMLStreamWriter writer) throws XMLStreamException;
  /**
   * File variant of the writer overload above. It alone declares IOException, so errors opening or
   * writing the file surface separately from XMLStreamException.
   */
  public void outputDescriptor(File descriptorFile) throws XMLStreamException, IOException;
  
  /** Parses a Descriptor from a stream. */
  public Descriptor parseDescriptor(XMLStreamReader xmlr) throws XMLStreamException, XmlContentException;

  /** Contains the various relationship subtypes needed for RDF statements. */
  public enum RelSubType {
    /**
     * The getValid... relationship methods below return subsets of these constants, split by file
     * or object and by source or target section.
     */
    HAS_DOCUMENTATION,
    HAS_SOURCE,
    IS_SUBSET_OF,
    HAS_COLOR_PROFILE,
    HAS_TARGET,
    WAS_MERGED_INTO,
    HAS_SUBSET,
    IS_LAYOUT_OF,
    HAS_TDF,
    HAS_PRESENTATION,
    HAS_LARGER_CONTEXT,
    HAS_METHODOLOGY,
    HAS_WORLD_REFERENCE_DATA,
    HAS_ATTACHMENT,
    HAS_SUBMISSION_PACKET,
    HAS_SUPPLEMENT
  }
  
  /**
   * Identifier kinds. Object, file, descriptor and bitstream Oracle IDs each get their own
   * constant, as do object and file URNs, so the type names both the scheme and what is
   * identified.
   */
  public static enum ObjIdentType {
  	HUL_DRS_OBJECT_ORACLE,
  	HUL_DRS_FILE_ORACLE,
    HUL_DRS_DESCRIPTOR_ORACLE,
  	HUL_DRS_OBJECT_URN,
  	HUL_DRS_FILE_URN,
  	HUL_DRS_BITSTREAM_ORACLE,
  	RELATIVE_PATH,
  	OBJECT_OSN   // Internal to transporter
  }

  /** Relationship types used in the DRS RDF statements */
  public static enum RelType {
  	/**
  	 * Lower-case constant names, unlike most enums here. name() and valueOf() use these exact
  	 * spellings, so renaming a constant changes the text it yields or accepts.
  	 */
  	associative,
  	derivation,
  	structural
  }
  
  /**
   * Kept as strings rather than an enum because values such as "Not Recovered" contain spaces and
   * cannot be Java identifiers. Each value is exact text, including case and spacing.
   */
  public static final String[] PremisEventOutcomes = {
  	"Deleted", 
  	"Recovered",
  	"Not Recovered",
  	"Ingested"
  	};
  
  /**
   * Lower-case names, as in RelType; the same name()/valueOf() spelling rule applies.
   */
  public static enum PremisLinkingAgentIDType {
  	software_text_field,
  	software_oracle_id,
  	agent_oracle_id
  }
  
  /**
   * Lower-case names; renaming changes the name() text.
   */
  public static enum PremisLinkingAgentRole {
  	software,
  	depositor
  }
  
  /**
   * Names mix OBJECT_ and FILE_ prefixes with unprefixed ones (DELETE_COMPONENT, NORMALIZATION,
   * ASSOCIATION). The prefix is only part of the name, not a separate field.
   */
  public static enum PremisEventType {
  	OBJECT_CREATION,
  	OBJECT_DELETION,
  	OBJECT_INGEST,
  	OBJECT_MERGE,
  	OBJECT_RECOVERY_FROM_DELETION,
  	FILE_ADDITION,
  	FILE_DELETION,
  	FILE_INTEGRITY_CHECK_CONFIRMATION,
  	FILE_REPLACEMENT,
  	FILE_RECOVERY_FROM_DELETION,
    FILE_VIRUS_CHECK_CONFIRMATION,
    DELETE_COMPONENT,
    NORMALIZATION,
    ASSOCIATION
  }
  
  /**
   * A plain String constant rather than an enum, unlike the other type lists here. This is the
   * only storage location type defined.
   */
  public static final String DRSPremisStorageLocationType = "HUL_DRS_FILE_STORAGE";
  
  /**
   * Single-constant enum: HUL_DRS is the only event identifier type.
   */
  public static enum PremisEventIdentifierType {
    HUL_DRS
  }
  
  /**
   * Single-constant enum: HUL_DRS_RIGHTS is the only rights statement identifier type.
   */
  public static enum PremisRightsStatementIdentifierType {
    HUL_DRS_RIGHTS
  }
  
  /**
   * Union of PremisRightsObjectRestriction (first four constants) and PremisRightsFileRestriction
   * (last two), in that order. Changing either narrower enum without changing this one makes the
   * three disagree.
   */
  public static enum PremisRightsRestriction {
  	EMBARGO,
  	NONE,
  	SECURE_STORAGE_CONFIRMED,
  	SECURE_STORAGE_UNCONFIRMED,
  	MAXIMUM_IMAGE_SIZE_LIMIT,
  	DOWNLOAD_PROHIBITED
  }
  
  /**
   * store exists only at object level; PremisRightsFileAct below holds deliver alone.
   */
  public static enum PremisRightsObjectAct {
  	deliver,
  	store
  }
  
  /**
   * Strings rather than an enum because "risk assessment" and the first entry contain spaces. Case
   * is mixed: the first entry starts upper-case, the others lower-case. Values are exact text.
   */
  public static final String[] PremisRightsBasis = {
    "Harvard policy",
    "license",
    "risk assessment",
    "statute"
  };
    
  /**
   * Object-level restrictions. These four are also the first four constants of
   * PremisRightsRestriction.
   */
  public static enum PremisRightsObjectRestriction {
    EMBARGO,
    NONE,
    SECURE_STORAGE_CONFIRMED,
    SECURE_STORAGE_UNCONFIRMED
  }
  
  /**
   * Subset of PremisRightsObjectAct: files allow deliver only.
   */
  public static enum PremisRightsFileAct {
    deliver
  }
  
  /**
   * File-level restrictions. They are also the last two constants of PremisRightsRestriction and
   * are absent from the object-level list.
   */
  public static enum PremisRightsFileRestriction {
    MAXIMUM_IMAGE_SIZE_LIMIT,
    DOWNLOAD_PROHIBITED
  }
  
  /**
   * Object and file delivery services are separate enums with no shared names, so a value of one
   * cannot be passed where the other type is expected.
   */
  public static enum ObjectDeliveryService {
    // Public delivery service
    PDS
  }
  
  public static enum FileDeliveryService {
    IDS,
    FDS,
    // Streaming delivery service
    SDS
  }
  
  /**
   * Gets a list of all valid relationship types allowed in the descriptor. This includes
   * both file and object relationships used in RDF statements.
   * @return list of permitted relationships
   */
  public List<RelSubType> getValidRelationships();
  
  /**
   * Gets a list of valid relationships that can be defined in the source
   * section for files.
   * @return list of valid relationships for a source section in a file.
   */
  public List<RelSubType> getSourceFileRelationshipsToFiles();
  
  /**
   * Gets a list of valid relationships that can be defined in the source
   * section for files.
   * @return list of valid relationships for a source section in a file.
   */
  public List<RelSubType> getSourceFileRelationshipsToObjects();
  
  /**
   * Gets a list of valid relationships that can be defined in the target
   * section for files.
   * @return list of valid relationships for a target section in a file.
   */
  public List<RelSubType> getTargetFileRelationshipsFromFiles();
  
  /**
   * Gets a list of valid relationships that can be defined in the target
   * section for files.
   * @return list of valid relationships for a target section in a file.
   */
  public List<RelSubType> getTargetFileRelationshipsFromObjects();
  
  /**
   * Gets a list of valid relationships that can be defined in the source
   * section for Objects.
   * @return list of valid relationships for a source section in an object.
   */
  public List<RelSubType> getSourceObjectRelationshipsToFiles();

  /**
   * Gets a list of valid relationships that can be defined in the source
   * section for Objects.
   * @return list of valid relationships for a source section in an object.
   */
  public List<RelSubType> getSourceObjectRelationshipsToObjects();
  
  /**
   * Gets a list of valid relationships that can be defined in the target
   * section for Objects.  Note that Not all object types can
   * be targets of relationship, and this must be checked in the 
   * deposit handler to ensure that it has a target which defines
   * a relationship.
   * @return list of valid relationships for a target section in an object
   */
  public List<RelSubType> getTargetObjectRelationshipsFromFiles();

  /**
   * Gets a list of valid relationships that can be defined in the target
   * section for Objects.  Note that Not all object types can
   * be targets of relationship, and this must be checked in the 
   * deposit handler to ensure that it has a source which defines
   * a relationship.
   * @return list of valid relationships for a target section in an object
   */
  public List<RelSubType> getTargetObjectRelationshipsFromObjects();
  
  /** Gets a list of valid MIME types to ensure that the 
   * file mime type matches that expected by the object type. */
  public List<String> getValidMimeTypes();
  
  /** Gets a list of valid roles for the FileMD element. */
  public List<DrsFileMD.Role> getValidFileRoles();
  
  /** Gets a list of valid roles for the DrsObjectMD element. */
  public List<DrsObjectMD.Role> getValidObjectRoles();
  
  /** Get the Oracle object ID for the object */
  public String getObjectOracleID();
  
  /** Get the Oracle descriptor ID for the object */
  public String getDescriptorOracleID();
  
  /** Get the object URN. */
  public String getObjectURN();
  
  /** Sets the object Oracle ID in the PremisObjectMD. 
   * @throws OTSException */
  public void setObjectOracleID(String oracleID) throws OTSException;
  
  /** Set the descriptor Oracle ID in the HUL-DRS:descriptorMD */
  public void setDescriptorOracleID(String oracleID) throws OTSException;

  /** Sets the object URN in the PremisObjectMD. 
   * @throws OTSException */
  public void setObjectURN(String objectURN) throws OTSException;
  
  /** Returns the object size of all files in the object */
  public long getObjectSize();
  
  /**
   * Gets the batch metadata associated with this descriptor
   * @return batch metadata
   */
  public HulDrsBatch getBatchMetadata();
  
  /** Gets the Last Modification date */
  public String getLastModDate();
  
}
