/*
 * Describes the text content model for SGML, XML and plain-text files, with constants for its
 * content-model id, alias, relationship kinds, and file and object roles; the getters return these
 * as shared lists. Constructors either start empty or read a descriptor from a File or
 * InputStream, then set the type to ALIAS through init. addFile runs the HulDrsAdmin count check
 * on each file before handing it to the superclass. validateDescriptor gathers basic and
 * file-count errors into one thrown exception. The directional methods state which relationship
 * kinds apply between files and objects in each direction.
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

public class TextObject extends ObjectDescriptor implements Descriptor
{
    static public final String CMID = "CMID-6.0";
	static public final String ALIAS = "TEXT"; 
    static public final List<RelSubType> RELATIONSHIPS = 
		Arrays.asList(RelSubType.HAS_SOURCE, RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_METHODOLOGY,
					  RelSubType.HAS_LARGER_CONTEXT, RelSubType.HAS_PRESENTATION, RelSubType.HAS_WORLD_REFERENCE_DATA);
    /**
     * Only these three MIME types are listed; the list is fixed-size and is shared through
     * getValidMimeTypes.
     */
    static public final List<String> MIMETYPES = 
		Arrays.asList("text/sgml", "text/xml", "text/plain");
	static public final List<DrsFileMD.Role> FILE_ROLES =
			Arrays.asList(DrsFileMD.Role.DOCUMENTATION, DrsFileMD.Role.LOG, DrsFileMD.Role.ORIGINAL_ORDER, 
					DrsFileMD.Role.LICENSE, DrsFileMD.Role.STYLE_SHEET);
	/**
	 * Twelve object roles: the eight from the still-image model plus SCHEMA, CODE,
	 * WORLD_REFERENCE_DATA and PRESENTATION.
	 */
	static public final List<DrsObjectMD.Role> OBJECT_ROLES = 
		Arrays.asList(DrsObjectMD.Role.DOCUMENTATION, DrsObjectMD.Role.DONOR_AGREEMENT, 
					  DrsObjectMD.Role.FINDING_AID, DrsObjectMD.Role.LICENSE, DrsObjectMD.Role.SCHEMA, DrsObjectMD.Role.CODE,
					  DrsObjectMD.Role.WORLD_REFERENCE_DATA, DrsObjectMD.Role.PRESENTATION,
					  DrsObjectMD.Role.HARVARD_POLICY, DrsObjectMD.Role.RISK_ASSESSMENT, DrsObjectMD.Role.STATUTE,
					  DrsObjectMD.Role.EMAIL_ATTACHMENT);
	
	public TextObject() {
		init();
	}
	
	public TextObject(File descriptorFile) throws FileNotFoundException, 
		XmlContentException, XMLStreamException {
		super(descriptorFile);
		init();
	}
	
    public TextObject(InputStream inStr) throws XmlContentException, XMLStreamException {
        super(inStr);
        init();
    }
	
	/**
	 * This is public, unlike in the image models, so outside callers can run it again; it only
	 * passes ALIAS to setType.
	 */
	public void init() {
		setType(ALIAS);
	}
	
    public String getCMID() {
        return CMID;
    }

    @Override
    public List<RelSubType> getValidRelationships() {
        return RELATIONSHIPS;
    }
    
    public List<String> getValidMimeTypes() {
        return MIMETYPES;
    }
	
	public String getAlias() {
		return ALIAS;
	}
	
	public List<DrsFileMD.Role> getValidFileRoles() {
        return FILE_ROLES;
   	}

	public List<DrsObjectMD.Role> getValidObjectRoles() {
        return OBJECT_ROLES;
	}

    public String addFile(ContentFile fd) throws InvalidContentFileException {
        // Because the check comes first, a file that the count check rejects by throwing never
        // reaches super.addFile.
        checkHulDrsAdminFileCounts(fd);
        return super.addFile(fd);
    }

    @Override
    public void validateDescriptor() throws InvalidDescriptorException {
        // do basic validation
        InvalidDescriptorException descriptorErrs = DescriptorValidator.doBasicValidation(this);
        InvalidDescriptorException fileErrs = DescriptorValidator.checkHulDrsAdminFileCounts(this);
        // Merges both error lists into descriptorErrs, so a single exception reports every problem
        // found; when neither check finds an error, nothing is thrown.
        descriptorErrs.getEmbeddedExceptions().addAll(fileErrs.getEmbeddedExceptions());
        if (descriptorErrs.getEmbeddedExceptions().size() > 0) {
            descriptorErrs.setMessage("Invalid Descriptor: " + descriptorErrs.printEmbeddedMessages());
            throw descriptorErrs;
        }
    }

	@Override
	public List<RelSubType> getSourceFileRelationshipsToFiles() {
		return Arrays.asList(
			    RelSubType.HAS_SOURCE);
	}

	@Override
	public List<RelSubType> getSourceFileRelationshipsToObjects() {
		return Arrays.asList(
			    RelSubType.HAS_DOCUMENTATION);
	}

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromFiles() {
		// HAS_SOURCE appears both here and in the source-file-to-file list, so a text file can
		// stand on either end of that link.
		return Arrays.asList(
			    RelSubType.HAS_SOURCE);
	}

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromObjects() {
		return Arrays.asList();
	}

	@Override
	public List<RelSubType> getSourceObjectRelationshipsToFiles() {
		return Arrays.asList();
	}

	@Override
	public List<RelSubType> getSourceObjectRelationshipsToObjects() {
		return Arrays.asList(
			    RelSubType.HAS_DOCUMENTATION,
				RelSubType.HAS_LARGER_CONTEXT,
				RelSubType.HAS_METHODOLOGY);
	}

	@Override
	public List<RelSubType> getTargetObjectRelationshipsFromFiles() {
		// Files may point at a text object with HAS_PRESENTATION or HAS_WORLD_REFERENCE_DATA; both
		// kinds also appear in RELATIONSHIPS.
		return Arrays.asList(
				RelSubType.HAS_PRESENTATION,
				RelSubType.HAS_WORLD_REFERENCE_DATA);
	}

	@Override
	public List<RelSubType> getTargetObjectRelationshipsFromObjects() {
		// Objects may point at a text object with HAS_DOCUMENTATION or HAS_METHODOLOGY.
		return Arrays.asList(
			    RelSubType.HAS_DOCUMENTATION,
				RelSubType.HAS_METHODOLOGY);
	}
}
