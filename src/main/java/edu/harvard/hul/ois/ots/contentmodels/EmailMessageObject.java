/*
 * Describes an email message object for content model CMID-9.0. Its only MIME type is
 * message/rfc822, and its file and object role lists are empty. Constructors let ObjectDescriptor
 * build or parse first and then call init to set the type EMAIL MESSAGE. Relationship kinds are
 * listed overall in RELATIONSHIPS and per direction in the getters. HAS_ATTACHMENT appears only
 * among the outgoing object-to-object kinds.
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

public class EmailMessageObject extends ObjectDescriptor implements Descriptor {
   public static final String CMID = "CMID-9.0";
   public static final String ALIAS = "EMAIL MESSAGE";
   /**
    * A second, shorter alias; getAlias still returns only the value of ALIAS.
    */
   public static final String ALIAS2 = "EMAIL";
   public static final List<RelSubType> RELATIONSHIPS;
   public static final List<String> MIMETYPES;
   public static final List<DrsFileMD.Role> FILE_ROLES;
   public static final List<DrsObjectMD.Role> OBJECT_ROLES;

   public EmailMessageObject() {
      this.init();
   }

   public EmailMessageObject(File ddFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
      super(ddFile);
      this.init();
   }

   /**
    * The stream is parsed by the parent before init, so a malformed stream throws before the type
    * is set.
    */
   public EmailMessageObject(InputStream in) throws XMLStreamException, XmlContentException {
      super(in);
      this.init();
   }

   public void init() {
      this.setType("EMAIL MESSAGE");
   }

   @Override
   public String getCMID() {
      return "CMID-9.0";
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
      return "EMAIL MESSAGE";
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
      // Set once at class load and shared by every instance; the zero-length role arrays make
      // these fixed-size lists empty.
      RELATIONSHIPS = Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_METHODOLOGY, RelSubType.HAS_LARGER_CONTEXT, RelSubType.HAS_ATTACHMENT);
      MIMETYPES = Arrays.asList("message/rfc822");
      FILE_ROLES = Arrays.asList(new DrsFileMD.Role[0]);
      OBJECT_ROLES = Arrays.asList(new DrsObjectMD.Role[0]);
   }

   @Override
   public List<RelSubType> getSourceFileRelationshipsToFiles(){
      return Arrays.asList(new RelSubType[]{});
   }

   @Override
   public List<RelSubType> getSourceFileRelationshipsToObjects(){
      return Arrays.asList(new RelSubType[]{RelSubType.HAS_DOCUMENTATION});
   }

   @Override
   public List<RelSubType> getTargetFileRelationshipsFromFiles(){
      return Arrays.asList(new RelSubType[]{});
   }

   @Override
   public List<RelSubType> getTargetFileRelationshipsFromObjects(){
      return Arrays.asList(new RelSubType[]{});
   }

   @Override
   public List<RelSubType> getSourceObjectRelationshipsToFiles(){
      return Arrays.asList(new RelSubType[]{});
   }

   @Override
   public List<RelSubType> getSourceObjectRelationshipsToObjects(){
      // All four kinds of RELATIONSHIPS in the same order, built as a new list on each call.
      return Arrays.asList(new RelSubType[]{RelSubType.HAS_DOCUMENTATION,RelSubType.HAS_METHODOLOGY,
         RelSubType.HAS_LARGER_CONTEXT,RelSubType.HAS_ATTACHMENT});
   }

   @Override
   public List<RelSubType> getTargetObjectRelationshipsFromFiles(){
      return Arrays.asList(new RelSubType[]{});
   }

   @Override
   public List<RelSubType> getTargetObjectRelationshipsFromObjects(){
      // No incoming object kinds, so HAS_ATTACHMENT is listed only for the outgoing side.
      return Arrays.asList(new RelSubType[]{});
   }
}
