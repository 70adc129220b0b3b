/*
 * Describes a document object for content model CMID-4.1 whose only MIME type is application/pdf.
 * The inherited ObjectDescriptor code reads its tables of allowed MIME types, file roles, object
 * roles and relationship kinds through the getters. HulDrsAdmin file counts are checked at two
 * points: addFile checks each new file before handing it to the parent, and validateDescriptor
 * re-checks the whole descriptor alongside the basic validation. If the per-file check throws,
 * super.addFile is never reached.
 */
package edu.harvard.hul.ois.ots.contentmodels;

import edu.harvard.hul.ois.ots.ContentFile;
import edu.harvard.hul.ois.ots.Descriptor;
import edu.harvard.hul.ois.ots.exceptions.InvalidContentFileException;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class DocumentObject extends ObjectDescriptor implements Descriptor {
   public static final String CMID = "CMID-4.1";
   public static final String ALIAS = "DOCUMENT";
   public static final List<String> MIMETYPES;
   public static final List<RelSubType> RELATIONSHIPS;
   public static final List<DrsFileMD.Role> FILE_ROLES;
   public static final List<DrsObjectMD.Role> OBJECT_ROLES;

   public DocumentObject() {
      this.init();
   }

   public DocumentObject(File ddFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
      super(ddFile);
      this.init();
   }

   public DocumentObject(InputStream in) throws XMLStreamException, XmlContentException {
      super(in);
      this.init();
   }

   /**
    * Private here, so subclasses cannot replace the step that sets the DOCUMENT type; constructors
    * call it after the parent has been built or parsed.
    */
   private void init() {
      this.setType("DOCUMENT");
   }

   @Override
   public String getCMID() {
      return "CMID-4.1";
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
      return "DOCUMENT";
   }

   @Override
   public List<DrsFileMD.Role> getValidFileRoles() {
      return FILE_ROLES;
   }

   @Override
   public List<DrsObjectMD.Role> getValidObjectRoles() {
      return OBJECT_ROLES;
   }

   @Override
   public String addFile(ContentFile cf) throws InvalidContentFileException {
      // The count check comes first, so a file it rejects with InvalidContentFileException is
      // never passed to the parent; the returned String is whatever the parent's addFile gives.
      this.checkHulDrsAdminFileCounts(cf);
      return super.addFile(cf);
   }

   @Override
   public void validateDescriptor() throws InvalidDescriptorException {
      // Two independent passes, basic checks and file-count checks, each returning a holder of
      // embedded exceptions rather than throwing.
      InvalidDescriptorException errors = DescriptorValidator.doBasicValidation(this);
      InvalidDescriptorException moreErrors = DescriptorValidator.checkHulDrsAdminFileCounts(this);
      // Merges the count errors into the first holder so one exception reports everything; for
      // example, 2 basic and 1 count error make 3 embedded errors, and the message lists all
      // three.
      errors.getEmbeddedExceptions().addAll(moreErrors.getEmbeddedExceptions());
      if (errors.getEmbeddedExceptions().size() > 0) {
         errors.setMessage("Invalid Descriptor: " + errors.printEmbeddedMessages());
         throw errors;
      }
   }
   
   static {
      // PDF is the only MIME type, and DOCUMENTATION appears both as a file role and as an object
      // role.
      MIMETYPES = Arrays.asList("application/pdf");
      RELATIONSHIPS = Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_SOURCE, RelSubType.HAS_LARGER_CONTEXT, RelSubType.HAS_METHODOLOGY);
      FILE_ROLES = Arrays.asList(DrsFileMD.Role.ARCHIVAL_MASTER, DrsFileMD.Role.DELIVERABLE, DrsFileMD.Role.DOCUMENTATION, DrsFileMD.Role.LOG, DrsFileMD.Role.ORIGINAL_ORDER, DrsFileMD.Role.PRODUCTION_MASTER, DrsFileMD.Role.LICENSE);
      OBJECT_ROLES = Arrays.asList(DrsObjectMD.Role.DOCUMENTATION, DrsObjectMD.Role.DONOR_AGREEMENT, DrsObjectMD.Role.LICENSE, DrsObjectMD.Role.HARVARD_POLICY, DrsObjectMD.Role.RISK_ASSESSMENT, DrsObjectMD.Role.STATUTE, DrsObjectMD.Role.FINDING_AID, DrsObjectMD.Role.EMAIL_ATTACHMENT);
   }

    @Override
    public List<RelSubType> getSourceFileRelationshipsToFiles(){
      // HAS_SOURCE is listed both outgoing and incoming between files, so file-to-file source
      // links can start and end at document files.
      return Arrays.asList(new RelSubType[]{RelSubType.HAS_SOURCE});
   }

   @Override
   public List<RelSubType> getSourceFileRelationshipsToObjects(){
      return Arrays.asList(new RelSubType[]{RelSubType.HAS_DOCUMENTATION});
   }

    @Override
    public List<RelSubType> getTargetFileRelationshipsFromFiles(){
      return Arrays.asList(new RelSubType[]{RelSubType.HAS_SOURCE});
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
      return Arrays.asList(new RelSubType[]{RelSubType.HAS_DOCUMENTATION,
         RelSubType.HAS_LARGER_CONTEXT,RelSubType.HAS_METHODOLOGY});
   }

    @Override
    public List<RelSubType> getTargetObjectRelationshipsFromFiles(){
      return Arrays.asList(new RelSubType[]{});
   }

    @Override
    public List<RelSubType> getTargetObjectRelationshipsFromObjects(){
      // The only non-empty incoming object direction, limited to HAS_DOCUMENTATION.
      return Arrays.asList(new RelSubType[]{RelSubType.HAS_DOCUMENTATION});
   }
   
}
