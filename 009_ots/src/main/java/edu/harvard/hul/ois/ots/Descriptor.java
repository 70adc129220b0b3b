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

/** Interface to Object Transport's metadata handling. This interface is used by
 *  those working with the structures in memory.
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

public interface Descriptor {
	
    /**
     * Each value is kept exactly as written, including case and spaces, as in "Not Recovered".
     */
    public static final String[] PremisEventOutcomes = {"Deleted","Recovered","Not Recovered","Ingested"};

    /**
     * The values mix a capitalized entry with lowercase ones; each is kept exactly as written.
     */
    public static final String[] PremisRightsBasis = {"Harvard policy","license","risk assessment","statute"};
    
    /**
     * Constants are used through their names. ContentFile writes HUL_DRS_FILE_ORACLE.toString() as
     * otherloctype and compares against the same string in getOracleID, so renaming a constant
     * changes the stored string and older values stop matching.
     */
    public enum ObjIdentType {
        HUL_DRS_OBJECT_ORACLE,
        HUL_DRS_FILE_ORACLE,
        HUL_DRS_DESCRIPTOR_ORACLE,
        HUL_DRS_OBJECT_URN,
        HUL_DRS_FILE_URN,
        HUL_DRS_BITSTREAM_ORACLE,
        RELATIVE_PATH,
        OBJECT_OSN,   // Internal to transporter
    }

    /**
     * Lowercase constant names make toString yield the lowercase form directly, for example
     * "derivation".
     */
    public enum RelType {
        associative,
        derivation,
        structural,
    }

    /**
     * Each constant's string form is its name with underscores, for example "software_oracle_id".
     */
    public enum PremisLinkingAgentIDType {
        software_text_field,
        software_oracle_id,
        agent_oracle_id,
    }

    public enum PremisLinkingAgentRole {
        software,
        depositor
    }

    /**
     * The string form of each event type is the constant name, so renaming a constant changes that
     * string.
     */
    public enum PremisEventType {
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
        ASSOCIATION,
    }

    /**
     * Only one event identifier type exists, and its string form is "HUL_DRS".
     */
    public enum PremisEventIdentifierType {
        HUL_DRS
    }

    public enum PremisRightsStatementIdentifierType {
        HUL_DRS_RIGHTS
    }

    /**
     * Holds every value of PremisRightsObjectRestriction and of PremisRightsFileRestriction.
     */
    public enum PremisRightsRestriction {
        EMBARGO,
        NONE,
        SECURE_STORAGE_CONFIRMED,
        SECURE_STORAGE_UNCONFIRMED,
        MAXIMUM_IMAGE_SIZE_LIMIT,
        DOWNLOAD_PROHIBITED
    }

    public enum PremisRightsObjectAct {
        deliver,
        store
    }

    /**
     * Leaves out the two file-only restrictions, MAXIMUM_IMAGE_SIZE_LIMIT and DOWNLOAD_PROHIBITED.
     */
    public enum PremisRightsObjectRestriction {
        EMBARGO,
        NONE,
        SECURE_STORAGE_CONFIRMED,
        SECURE_STORAGE_UNCONFIRMED
    }

    /**
     * Files allow only the deliver act, while objects also allow store.
     */
    public enum PremisRightsFileAct {
        deliver
    }

    /**
     * ContentFile looks up file rights by these names, and both names also appear in
     * PremisRightsRestriction, so the spelling must stay the same in both enums.
     */
    public enum PremisRightsFileRestriction
    {
        MAXIMUM_IMAGE_SIZE_LIMIT,
        DOWNLOAD_PROHIBITED
    }

    /**
     * There is only one object delivery service, while files have three.
     */
    public enum ObjectDeliveryService {
        // Public delivery service
        PDS
    }

    public enum FileDeliveryService {
        IDS,
        FDS,
        // Streaming delivery service
        SDS
    }

    /** ContentFiles are used to represent Premis global object components as well, because
     *  Premis does not have the ability to represent relationships among object components 
     *  and files and/or has bugs in this area. */

    /** Accessor for file map by href. */
    public Map<String,ContentFile> getFilesByHref();
    /** Accessor for file map by fileid */
    public Map<String,ContentFile> getFilesByFileID();
    /** Get a file by its fileID */
    public ContentFile getFileByFileID(String fileId);
    /** Get a file by its href */
    public ContentFile getFileByHref(String href);

    /** Add an entry to the file map. Duplicate href entries are not allowed
     *  @param file -- The file to be added
     *  @return the fileID of the file after addition
     */
    public String addFile(ContentFile file) throws InvalidContentFileException;

    /** Remove a file from the map.
     *  @param fileID -- The ID of the file to remove.
     */
    public void removeFile(String fileID);

    public StructMap getStructMap();
    public void setStructMap(StructMap structMap);

    public String getLabel();
    /** Set object <label> */
    public void setLabel(String label);

    /** Get the PREMIS Object MD packet */
    public ObjectRepresentation getPremisObjectMD();
    /** Set the PREMIS Object MD packet */
    public void setPremisObjectMD(ObjectRepresentation md);

    /** Get the HulDrs Object MD packet */
    public DrsObjectMD getDrsObjectMD();
    /** Set Harvard Admin MD packet */
    public void setDrsObjectMD(DrsObjectMD md);

    /** Get the MODS metadata or null if there is none. Defined by METS Exchange
      * schema. */
    public Mods getMods();
    /** Set <mods> metadata */
    public void setMods(Mods mods);

    public String getCMID();

    public String getAlias();
    
    /**Get all the PremisRights */
    public  Collection<PremisRights> getAllRights();

    /** Add a rights statement */
    public void addRight(PremisRights rights) throws InvalidRightsException;

    /** Add a list of rights statements */
    public void addRights(List<PremisRights> rights) throws InvalidRightsException;

    /** Remove all object-level rights statements **/
    public void removeObjectRights();

    /** Add an agent to the map. The agent is one given for a premis event, like
     *  "ImageMagick" or "File list of depositor." */
    public String addAgent(PremisAgent agent) throws InvalidAgentException;

    /** Update an agent */
    public void updateAgent(String fileID, PremisAgent agent) throws InvalidAgentException;

    /** Add a premis event. Returns the event ID, other parts of the system are
     *  responsible for updating the agent, create files, and deleted objects
     *  references here
     */
    public String addEvent(PremisEvent event) throws InvalidEventException;

    /** Update the linking references of an
     * already added event
     * used when we create a replacement file linking to an event
     * and need to update the event for file replacement */
     
    public String updateEventReferences(PremisEvent e) throws InvalidEventException;

    /** Accessor for the premis events map */
    public Map<String,PremisEvent> getEvents();

    /** Accessor for the premis agents map */
    public Map<String,PremisAgent> getAgents();

    public HulDrsAdminMD.AccessFlag getObjectAccessFlag();


    /** Merge this instance with another one. Files are merged, but conflicts
        in content will be resolved in favor of the other one.
        This allows a technical metadata merge.
        Put "this" first in the order of necessary mergers.*/
    public void merge(Descriptor otherMD);

    /** Validate the type of relationships, agent roles, logical consistency of
     *  PREMIS, etc.
     *  This is intended to ensure that binaries will come out correctly formatted,
     *  so don't expect it to do everything. If checks that are implemented are
     *  generally useful for people to do, they should be pushed down to the Object
     *  class.
     */
     public void validateDescriptor() throws InvalidDescriptorException;

     /** Output the descriptor as XML. */
     public void outputDescriptor(XMLStreamWriter writer) throws XMLStreamException;

     /** Output the descriptor as XML to a named file. Convenience routine
      * which will only be valid for some implementations. */
     public void outputDescriptor(File f) throws XMLStreamException, IOException;

     /** Parse the descriptor input.
      *  <P>
      *  <EM>Errors</EM>
      *  <P>
      *  Non-fatal errors may be found in the XML. Since the XML can be parsed,
      *  a new Descriptor object should usually be returned.
      */
     public Descriptor parseDescriptor(XMLStreamReader reader) throws XMLStreamException, XmlContentException;


     /*
      * Methods that constrain REL SUB  TYPE to ensure display/enforce
      * allowable relationships. Each of these methods will generate a list of strings
      * as defined in the REL SUB TYPE enumeration
      * These should be used to ensure that comparison are done against an apples to apples list
      */

    /*return a list of string that are legal Relationship REL SUB TYPES */
    public List<RelSubType> getValidRelationships();
    /*given File get a list of Sources relationships can be established to */
    public List<RelSubType> getSourceFileRelationshipsToFiles();
    /*given Object get a list of Sources relationships can be established to */
    public List<RelSubType> getSourceFileRelationshipsToObjects();
    /*given File get a list of Targets relationships can be received from */
    public List<RelSubType> getTargetFileRelationshipsFromFiles();
    /*given Object get a list of Targets relationships can be received from */
    public List<RelSubType> getTargetFileRelationshipsFromObjects();
    /*given Object get a list of Sources relationships can be established */
    public List<RelSubType> getSourceObjectRelationshipsToFiles();
    /*given Object get a list of Objects relationships can be established */
    public List<RelSubType> getSourceObjectRelationshipsToObjects();
    /*given Object get a list of Targets relationships can be received from */
    public List<RelSubType> getTargetObjectRelationshipsFromFiles();
    /*given Object get a list of Targets relationships can be received from */
    public List<RelSubType> getTargetObjectRelationshipsFromObjects();

    /* enumeration of the list of values that can be used for supported relationships */
    public enum RelSubType
    { HAS_DOCUMENTATION,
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
      HAS_ATTACHMENT
    }

    /*
     * Methods that constrain MIME TYPE to ensure display/enforce
     * allowable mime types. Each of these methods will generate a list of strings.
     * These should be used to ensure lists matchup
     */
    public List<String> getValidMimeTypes();

    /*
     * Provide display of DrsFileMD role types
     */
    public List<DrsFileMD.Role> getValidFileRoles();

    /*
     * Provide display of DrsObjectMD role types
     */
    public List<DrsObjectMD.Role> getValidObjectRoles();


    /*
     * Methods specific to insuring/enforcing identifiers
     */

    /*
     * Return the Object Oracle ID for the object
     * @return Object Oracle ID
     */
    public String getObjectOracleID();

    /*
     * Return the Descriptor Oracle ID for the object
     * @return Descriptor Oracle ID
     */
    public String getDescriptorOracleID();

    /*
     * Return the Object URN for the object
     * @return Object URN
     */
    public String getObjectURN();

    /*
     * Set the Object Oracle ID for the object
     * Generally intended to broadcast an event to all data that this has changed
     */
    public void setObjectOracleID(String id) throws OTSException;

    /*
     * Set the Descriptor Oracle ID for the object
     * Generally intended to broadcast an event to all data that this has changed
     */
    public void setDescriptorOracleID(String id) throws OTSException;

    /*
     * Set the Object URN for the object
     * Generally intended to broadcast an event to all data that this has changed
     */
    public void setObjectURN(String urn) throws OTSException;
    /*
     * Return the "size" of the Object
     * Distinct from object characteristics element that is OBJECT vs File size
     * This will be a summation of File Sizes as recorded on the File element
     */
    public long getObjectSize();

    /*
     * Return the batch metadata (if any) of the object. This remains as a
     * notification of any processing at the batch level, but is not
     * object technical data or object event.
     */
    public HulDrsBatch getBatchMetadata();

    /*
     * Return the date that this object descriptor was last modified.
     */
     public String getLastModDate();
     
}
