/*
 * Describes the content model of a PDS document list object as fixed lists of the relationships,
 * MIME types and file and object roles it allows, which the overriding getters return. Each
 * constructor hands its argument to the ObjectDescriptor constructor and lets its XML exceptions
 * propagate. It then calls init, so the type is set to the alias only after the superclass is
 * built. The directional methods split RELATIONSHIPS by side. Files may point to objects with
 * HAS_DOCUMENTATION, and the object may point to objects with HAS_DOCUMENTATION or
 * HAS_LARGER_CONTEXT. It is never the target of a relationship.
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

public class PDSDocumentListObject extends ObjectDescriptor implements Descriptor {
	public final static String CMID = "CMID-14.0";
	public final static String ALIAS = "PDS DOCUMENT LIST";
	/**
	 * Matches the union of getSourceFileRelationshipsToObjects and
	 * getSourceObjectRelationshipsToObjects below.
	 */
	public final static List<RelSubType> RELATIONSHIPS =
			Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_LARGER_CONTEXT);
	public final static List<String> MIMETYPES = Arrays.asList("text/xml");
	public final static List<DrsFileMD.Role> FILE_ROLES = Arrays.asList(DrsFileMD.Role.DOCUMENTATION);
	/**
	 * Empty, so no object role is valid for this model. These shared static lists come from
	 * Arrays.asList and are fixed-size, so adding to them throws UnsupportedOperationException.
	 */
	public final static List<DrsObjectMD.Role> OBJECT_ROLES = Arrays.asList();

	public PDSDocumentListObject() {
		super();
		init();
	}

	public PDSDocumentListObject(File aFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
		super(aFile);
		init();
	}

	public PDSDocumentListObject(InputStream inStr) throws XMLStreamException, XmlContentException {
		super(inStr);
		init();
	}

	/**
	 * Called last by every constructor; a second call only sets the same type again.
	 */
	public void init() {
		setType(ALIAS);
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

	@Override
	public List<RelSubType> getSourceFileRelationshipsToFiles() {
	    // Each directional method builds a new list per call, and an empty list means no
	    // relationship of that kind is allowed.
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
        return Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_LARGER_CONTEXT);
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
