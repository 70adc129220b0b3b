/*
 * Describes the target-image content model in the same shape as the other content models:
 * constants for the content-model id, alias, MIME types, relationship kinds and file roles,
 * exposed by getters, and constructors that finish by passing ALIAS to setType. Its object-role
 * list is empty, and it accepts text/plain alongside the image types. There is no addFile
 * override, and validateDescriptor runs only the basic validation. In the directional methods,
 * HAS_TDF links files to files and HAS_TARGET comes from objects.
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

public class TargetImageObject extends ObjectDescriptor implements Descriptor {

    static public final String CMID = "CMID-5.2";
	static public final String ALIAS = "TARGET IMAGE";
    static public final List<String> MIMETYPES
		 = Arrays.asList("image/jpeg", "image/gif", "image/tiff", "image/jp2", 
				         "image/x-photo-cd", "image/jpx", "text/plain");
    static public final List<RelSubType> RELATIONSHIPS =
            Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_LARGER_CONTEXT,
                RelSubType.HAS_METHODOLOGY, RelSubType.HAS_TDF);
    static public final List<DrsFileMD.Role> FILE_ROLES =
            Arrays.asList(DrsFileMD.Role.TARGET_IMAGE, DrsFileMD.Role.TARGET_DESCRIPTION);
    /**
     * An empty fixed-size list, so callers asking for object roles get zero entries rather than
     * null.
     */
    static public final List<DrsObjectMD.Role> OBJECT_ROLES = 
		    Arrays.asList();
	
	public TargetImageObject() {
		init();
	}
	
    public TargetImageObject(File descriptorFile)
                                 throws FileNotFoundException,
                                 XmlContentException,
                                 XMLStreamException {
        super(descriptorFile);
        // This runs after the superclass has read the descriptor, so ALIAS is the last type set
        // during construction.
        init();
    }
    
    public TargetImageObject(InputStream inStr) throws XmlContentException, XMLStreamException {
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

    @Override
    public void validateDescriptor() throws InvalidDescriptorException {
        // do basic validation
        InvalidDescriptorException descriptorErrs = DescriptorValidator.doBasicValidation(this);
        // Unlike the still-image and text models, no HulDrsAdmin file-count errors are merged
        // here; the exception is thrown only when basic validation recorded at least one error,
        // with its message prefixed by Invalid Descriptor.
        if (descriptorErrs.getEmbeddedExceptions().size() > 0) {
            descriptorErrs.setMessage("Invalid Descriptor: " + descriptorErrs.printEmbeddedMessages());
            throw descriptorErrs;
        }
    }

	@Override
	public List<RelSubType> getSourceFileRelationshipsToFiles() {
		// HAS_TDF is the only kind a source file may use toward target files.
		return Arrays.asList(RelSubType.HAS_TDF);
	}

	@Override
	public List<RelSubType> getSourceFileRelationshipsToObjects() {
		return Arrays.asList(
				RelSubType.HAS_DOCUMENTATION);
	}

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromFiles() {
		return Arrays.asList();
	}

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromObjects() {
		// This pairs with the HAS_TARGET entry in StillImageObject's list of source-file-to-object
		// kinds.
		return Arrays.asList(
				RelSubType.HAS_TARGET);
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
		return Arrays.asList();
	}
}
