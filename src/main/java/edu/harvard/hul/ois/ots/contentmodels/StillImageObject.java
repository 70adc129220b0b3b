/*
 * Describes the still-image content model: its constants fix the content-model id, the type alias,
 * the accepted MIME types, the relationship kinds and the file and object roles, and the getters
 * hand those lists to callers. Every constructor ends by passing ALIAS to the inherited setType,
 * whether the descriptor starts empty or is read from a File or InputStream. Each file passes a
 * HulDrsAdmin count check before it is added. validateDescriptor merges basic validation errors
 * with whole-descriptor file-count errors into one exception. The eight directional methods split
 * the relationship kinds by whether the source and the target are files or objects.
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

public class StillImageObject extends ObjectDescriptor implements Descriptor {

    static public final String CMID = "CMID-5.0";
	static public final String ALIAS = "STILL IMAGE";
    /**
     * Arrays.asList lists are fixed-size and are shared by every instance through the getters, so
     * add or remove throws UnsupportedOperationException, while set would change the list for all
     * callers.
     */
    static public final List<String> MIMETYPES
		 = Arrays.asList("image/jpeg", "image/gif", "image/tiff", "image/jp2", 
				         "image/x-photo-cd", "image/jpx");
    static public final List<RelSubType> RELATIONSHIPS =
            Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_SOURCE,
                RelSubType.IS_SUBSET_OF, RelSubType.HAS_COLOR_PROFILE,
                RelSubType.HAS_TARGET, RelSubType.HAS_SUBSET,
                RelSubType.HAS_WORLD_REFERENCE_DATA,
                RelSubType.HAS_LARGER_CONTEXT, RelSubType.HAS_METHODOLOGY);
    static public final List<DrsFileMD.Role> FILE_ROLES =
            Arrays.asList(DrsFileMD.Role.ARCHIVAL_MASTER, DrsFileMD.Role.DELIVERABLE,
            DrsFileMD.Role.PRODUCTION_MASTER, DrsFileMD.Role.THUMBNAIL, DrsFileMD.Role.DOCUMENTATION,
            DrsFileMD.Role.LICENSE);
    static public final List<DrsObjectMD.Role> OBJECT_ROLES = 
		    Arrays.asList(DrsObjectMD.Role.DOCUMENTATION, DrsObjectMD.Role.DONOR_AGREEMENT,
						  DrsObjectMD.Role.LICENSE, DrsObjectMD.Role.HARVARD_POLICY,
						  DrsObjectMD.Role.RISK_ASSESSMENT, DrsObjectMD.Role.STATUTE,
						  DrsObjectMD.Role.FINDING_AID, DrsObjectMD.Role.EMAIL_ATTACHMENT);
	
	/**
	 * Builds an empty descriptor whose only setting is the type.
	 */
	public StillImageObject() {
		init();
	}
	
    public StillImageObject(File descriptorFile)
                                 throws FileNotFoundException,
                                 XmlContentException,
                                 XMLStreamException {
        // Java runs the superclass constructor first, so the setType(ALIAS) call in init is the
        // last type assignment made during construction.
        super(descriptorFile);
        init();
    }
    
    public StillImageObject(InputStream inStr) throws XmlContentException, XMLStreamException {
        super(inStr);
        init();
    }
	
	private void init() {
		setType(ALIAS);
	}
	
    public String getCMID() {
        return CMID;
    }
    
    public List<String> getValidMimeTypes() {
        return MIMETYPES;
    }
    
    public List<RelSubType> getValidRelationships() {
                return RELATIONSHIPS;
        }
    public List<DrsFileMD.Role> getValidFileRoles() {
        return FILE_ROLES;
    }
	
  	public List<DrsObjectMD.Role> getValidObjectRoles() {
  		return OBJECT_ROLES;
  	}
	
	public String getAlias() {
		return ALIAS;
	}
			
    public String addFile(ContentFile fd) throws InvalidContentFileException {
        // The count check runs before super.addFile, so a file that it rejects by throwing is
        // never added.
        checkHulDrsAdminFileCounts(fd);
        return super.addFile(fd);
    }

    @Override
    public void validateDescriptor() throws InvalidDescriptorException {
        // do basic validation
        InvalidDescriptorException descriptorErrs = DescriptorValidator.doBasicValidation(this);
        // File-count errors are appended to the embedded list of the basic-validation exception,
        // so one exception carries both kinds; with 1 basic error and 2 count errors, the thrown
        // exception holds 3.
        InvalidDescriptorException fileErrs = DescriptorValidator.checkHulDrsAdminFileCounts(this);
        descriptorErrs.getEmbeddedExceptions().addAll(fileErrs.getEmbeddedExceptions());
        // Nothing is thrown when both checks found no errors; the empty exception object is simply
        // dropped.
        if (descriptorErrs.getEmbeddedExceptions().size() > 0) {
            descriptorErrs.setMessage("Invalid Descriptor: " + descriptorErrs.printEmbeddedMessages());
            throw descriptorErrs;
        }
    }

	/**
	 * Each directional method builds a new list on every call; here the kinds a source file may
	 * have toward target files are HAS_SOURCE and HAS_SUBSET.
	 */
	@Override
	public List<RelSubType> getSourceFileRelationshipsToFiles() {
		return Arrays.asList(RelSubType.HAS_SOURCE, RelSubType.HAS_SUBSET);
	}

	@Override
	public List<RelSubType> getSourceFileRelationshipsToObjects() {
		return Arrays.asList(
				RelSubType.HAS_COLOR_PROFILE,
			    RelSubType.HAS_DOCUMENTATION, 
				RelSubType.HAS_TARGET,
				RelSubType.HAS_WORLD_REFERENCE_DATA);
	}

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromFiles() {
		return Arrays.asList(
				RelSubType.HAS_SOURCE,
				RelSubType.HAS_SUBSET);
	}

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromObjects() {
		// Arrays.asList() with no arguments yields an empty list, so no kinds are allowed in this
		// direction.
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
		return Arrays.asList();
	}

	@Override
	public List<RelSubType> getTargetObjectRelationshipsFromObjects() {
		return Arrays.asList(
				RelSubType.HAS_DOCUMENTATION);
	}
}
