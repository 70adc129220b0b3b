/*
 * Describes the general opaque content model, which accepts content of any MIME type and allows
 * documentation, original-order and license file roles. Each constructor calls the
 * ObjectDescriptor constructor and then the private init to set the type. getType is also
 * overridden to return the same fixed string, so the type read through it stays OPAQUE whatever
 * setType stores. The remaining getters return the static constant lists or fresh lists built per
 * call.
 */
package edu.harvard.hul.ois.ots.contentmodels;

import edu.harvard.hul.ois.ots.Descriptor;
import edu.harvard.hul.ois.ots.exceptions.InvalidContentFileException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class OpaqueObject extends ObjectDescriptor implements Descriptor {
	public final static String CMID = "CMID-1.0";
	public final static String ALIAS = "OPAQUE";
	/**
	 * The single entry "*" acts as a wildcard rather than a real MIME type; validateMimeTypes
	 * returns an empty list instead of matching content against it.
	 */
	public final static List<String> MIMETYPES = Arrays.asList("*");
	/**
	 * Same three subtypes as the container model, and the same set that
	 * getSourceObjectRelationshipsToObjects returns for object-to-object links.
	 */
	public final static List<RelSubType> RELATIONSHIPS = Arrays.asList(
			RelSubType.HAS_DOCUMENTATION,
			RelSubType.HAS_LARGER_CONTEXT,
			RelSubType.HAS_METHODOLOGY);
	public final static List<DrsFileMD.Role> FILE_ROLES = Arrays.asList(
	        DrsFileMD.Role.DOCUMENTATION,
	        DrsFileMD.Role.ORIGINAL_ORDER,
	        DrsFileMD.Role.LICENSE);
	/**
	 * Unlike the container model, which allows none, one object role is allowed here.
	 */
	public final static List<DrsObjectMD.Role> OBJECT_ROLES = Arrays.asList(
	        DrsObjectMD.Role.EMAIL_ATTACHMENT);

	public OpaqueObject() {
		super();
		init();
	}

	public OpaqueObject(File aFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
		super(aFile);
		init();
	}

	public OpaqueObject(InputStream inStr) throws XMLStreamException, XmlContentException {
		super(inStr);
		init();
	}

	private void init() {
		// Uses the literal rather than ALIAS; both are "OPAQUE", so changing one without the other
		// would make getType and getAlias disagree.
		setType("OPAQUE");
	}

	@Override
	public String getType() {
		return "OPAQUE";
	}

	@Override
	public String getCMID() {
		return CMID;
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
		return ALIAS;
	}

	@Override
	public List<DrsFileMD.Role> getValidFileRoles() {
		return FILE_ROLES;
	}

	@Override
	public List<DrsObjectMD.Role> getValidObjectRoles() {
		return OBJECT_ROLES;
	}

	// Any MIME type is accepted, so there is nothing to report
	protected ArrayList<InvalidContentFileException> validateMimeTypes() {
	    // A new list on each call, so a caller may add to it without affecting other results.
	    return new ArrayList<InvalidContentFileException>();
	}


	@Override
	public List<RelSubType> getSourceFileRelationshipsToFiles() {
		// Of the eight directional lists, only file-to-object and object-to-object sources are
		// non-empty; for example, a HAS_LARGER_CONTEXT link is listed from an object to an object
		// but not from a file to an object.
		return Arrays.asList();
	}

	@Override
    public List<RelSubType> getSourceFileRelationshipsToObjects() {
        return Arrays.asList(RelSubType.HAS_DOCUMENTATION);
    }

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromFiles() {
        return Arrays.asList();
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
        return Arrays.asList(RelSubType.HAS_DOCUMENTATION,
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
