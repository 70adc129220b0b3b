/*
 * Describes a colour profile object for content model CMID-8.0. It accepts two MIME types, no file
 * roles and only the COLOR_PROFILE object role. Constructors let ObjectDescriptor build or parse
 * first and then call init to set the type COLOR PROFILE. validateDescriptor runs only the shared
 * basic checks from DescriptorValidator and throws if they collected any error. Incoming object
 * relationships use HAS_COLOR_PROFILE, a kind listed apart from RELATIONSHIPS.
 */
package edu.harvard.hul.ois.ots.contentmodels;

import edu.harvard.hul.ois.ots.Descriptor;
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

public class ColorProfileObject extends ObjectDescriptor implements Descriptor {
   public static final String CMID = "CMID-8.0";
   public static final String ALIAS = "COLOR PROFILE";
   public static final List<RelSubType> RELATIONSHIPS;
   public static final List<String> MIMETYPES;
   public static final List<DrsFileMD.Role> FILE_ROLES;
   public static final List<DrsObjectMD.Role> OBJECT_ROLES;

   public ColorProfileObject() {
      this.init();
   }

   public ColorProfileObject(File ddFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
      super(ddFile);
      this.init();
   }

   public ColorProfileObject(InputStream in) throws XMLStreamException, XmlContentException {
      super(in);
      this.init();
   }

   public void init() {
      this.setType("COLOR PROFILE");
   }

   @Override
   public String getCMID() {
      return "CMID-8.0";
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
      return "COLOR PROFILE";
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
   public void validateDescriptor() throws InvalidDescriptorException {
      // doBasicValidation returns a holder exception that collects problems instead of throwing.
      // It is thrown only if it gathered at least one; for example, two embedded errors give the
      // text Invalid Descriptor followed by both printed messages.
      InvalidDescriptorException errors = DescriptorValidator.doBasicValidation(this);
      
      // With none collected the method returns normally and nothing is thrown.
      if (errors.getEmbeddedExceptions().size() > 0) {
         errors.setMessage("Invalid Descriptor: " + errors.printEmbeddedMessages());
         throw errors;
      }
   }

   static {
      // Filled once at class load. FILE_ROLES is empty, so no file role is listed for this model.
      RELATIONSHIPS = Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_METHODOLOGY, RelSubType.HAS_LARGER_CONTEXT);
      MIMETYPES = Arrays.asList("application/x-icc", "application/vnd.iccprofile");
      FILE_ROLES = Arrays.asList(new DrsFileMD.Role[0]);
      OBJECT_ROLES = Arrays.asList(DrsObjectMD.Role.COLOR_PROFILE);
   }

   @Override
   public List<RelSubType> getSourceFileRelationshipsToFiles(){
      return Arrays.asList(new RelSubType[]{});
   }

   @Override
   public List<RelSubType> getSourceFileRelationshipsToObjects(){
      return Arrays.asList(RelSubType.HAS_DOCUMENTATION);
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
      // Same kinds as RELATIONSHIPS but in a different order, built fresh on each call.
      return Arrays.asList(RelSubType.HAS_METHODOLOGY,RelSubType.HAS_DOCUMENTATION,RelSubType.HAS_LARGER_CONTEXT);
   }

   @Override
   public List<RelSubType> getTargetObjectRelationshipsFromFiles(){
      return Arrays.asList(new RelSubType[]{});
   }

   @Override
   public List<RelSubType> getTargetObjectRelationshipsFromObjects(){
      // HAS_COLOR_PROFILE appears here but not in RELATIONSHIPS; the two lists are independent, so
      // adding a kind to one does not add it to the other.
      return Arrays.asList(RelSubType.HAS_COLOR_PROFILE);
   }


}
