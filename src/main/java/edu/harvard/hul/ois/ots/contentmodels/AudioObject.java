/*
 * Describes an audio object for content model CMID-2.0. Fixed tables list which MIME types, file
 * roles, object roles and relationship kinds it accepts, and the getters hand those tables to the
 * inherited ObjectDescriptor logic. Each constructor lets ObjectDescriptor build or parse the
 * descriptor first and then calls init to set the type AUDIO. Relationship kinds are split by
 * direction (file or object, as source or target). Taken together, the non-empty directional lists
 * cover exactly the five kinds in RELATIONSHIPS.
 */
package edu.harvard.hul.ois.ots.contentmodels;

import edu.harvard.hul.ois.ots.Descriptor;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class AudioObject extends ObjectDescriptor implements Descriptor {
   public static final String CMID = "CMID-2.0";
   public static final String ALIAS = "AUDIO";
   public static final List<RelSubType> RELATIONSHIPS;
   public static final List<String> MIMETYPES;
   public static final List<DrsFileMD.Role> FILE_ROLES;
   public static final List<DrsObjectMD.Role> OBJECT_ROLES;

   /**
    * Only the no-argument constructor sets the structural map type to PHYSICAL; the file and
    * stream constructors leave that to ObjectDescriptor.
    */
   public AudioObject() {
      this.init();
      this.structmap.setType("PHYSICAL");
   }

   /**
    * The parent constructor parses the descriptor before init runs, so any read or parse exception
    * is thrown before the AUDIO type is set.
    */
   public AudioObject(File ddFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
      super(ddFile);
      this.init();
   }

   public AudioObject(InputStream in) throws XMLStreamException, XmlContentException {
      super(in);
      this.init();
   }

   public void init() {
      this.setType("AUDIO");
   }

   @Override
   public String getCMID() {
      // Returns the same text as CMID; the two literals must be changed together.
      return "CMID-2.0";
   }

   @Override
   public List<RelSubType> getValidRelationships() {
      return RELATIONSHIPS;
   }

   @Override
   public List<String> getValidMimeTypes() {
      return MIMETYPES;
   }

   @Override
   public String getAlias() {
      // Returns the same text as ALIAS and as the type set in init.
      return "AUDIO";
   }

   @Override
   public List<DrsFileMD.Role> getValidFileRoles() {
      return FILE_ROLES;
   }

   @Override
   public List<DrsObjectMD.Role> getValidObjectRoles() {
      return OBJECT_ROLES;
   }

   static {
      // Runs once when the class loads, before any instance can read these fields. Arrays.asList
      // gives fixed-size lists shared by every instance, so add or remove on them throws
      // UnsupportedOperationException.
      RELATIONSHIPS = Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_SOURCE, RelSubType.HAS_PRESENTATION, RelSubType.HAS_LARGER_CONTEXT, RelSubType.HAS_METHODOLOGY);
      MIMETYPES = Arrays.asList("audio/mp4", "audio/mpeg", "audio/x-aiff", "audio/x-wave", "application/vnd.rn-realmedia", "application/zip", "text/x-adl", "text/xml");
      FILE_ROLES = Arrays.asList(DrsFileMD.Role.ARCHIVAL_MASTER, DrsFileMD.Role.PRODUCTION_MASTER, DrsFileMD.Role.DELIVERABLE, DrsFileMD.Role.PROCESS_FILES, DrsFileMD.Role.PROCESS_HISTORY, DrsFileMD.Role.AUDIO_DECISION_LIST);
      OBJECT_ROLES = Arrays.asList(DrsObjectMD.Role.EMAIL_ATTACHMENT);
   }

   @Override
   public List<RelSubType> getSourceFileRelationshipsToFiles(){
      // Each relationship getter builds a new list on every call rather than returning a shared
      // static one.
      return Arrays.asList(RelSubType.HAS_DOCUMENTATION,RelSubType.HAS_SOURCE);
   }         
   @Override
   public List<RelSubType> getSourceFileRelationshipsToObjects(){
      return Arrays.asList(RelSubType.HAS_DOCUMENTATION,RelSubType.HAS_PRESENTATION);
   }         
   @Override
   public List<RelSubType> getTargetFileRelationshipsFromFiles(){
      return Arrays.asList(RelSubType.HAS_DOCUMENTATION,RelSubType.HAS_SOURCE);
   }         
   @Override
   public List<RelSubType> getTargetFileRelationshipsFromObjects(){
      // An empty array yields an empty list, so no relationship kind is accepted in this
      // direction.
      return Arrays.asList(new RelSubType[]{});
   }         
   @Override
   public List<RelSubType> getSourceObjectRelationshipsToFiles(){
      return Arrays.asList(new RelSubType[]{});
   }         
   @Override
   public List<RelSubType> getSourceObjectRelationshipsToObjects(){
      return Arrays.asList(RelSubType.HAS_DOCUMENTATION,RelSubType.HAS_LARGER_CONTEXT,RelSubType.HAS_METHODOLOGY);
   }         
   @Override
   public List<RelSubType> getTargetObjectRelationshipsFromFiles(){
      return Arrays.asList(new RelSubType[]{});
   }         
   @Override
   public List<RelSubType> getTargetObjectRelationshipsFromObjects(){
      return Arrays.asList(new RelSubType[]{});
   }

   
}
