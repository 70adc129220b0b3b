/*
 * Describes the content model of a video object: six relationship subtypes, video container and
 * text MIME types, five file roles, no object role, and a list of codec identifiers. Constructors
 * pass their argument to ObjectDescriptor, letting its XML exceptions propagate, and then call
 * init to set the type to the alias. Unlike the packet and PDS document list models, files relate
 * to files in both directions with HAS_DOCUMENTATION, HAS_SOURCE and HAS_SUPPLEMENT. Files point
 * to objects with HAS_DOCUMENTATION or HAS_PRESENTATION, and the object points to objects with
 * HAS_DOCUMENTATION, HAS_LARGER_CONTEXT or HAS_METHODOLOGY.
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
import java.util.Collection;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class VideoObject extends ObjectDescriptor implements Descriptor {
	public final static String CMID = "CMID-12.0";
	public final static String ALIAS = "VIDEO";
	/**
	 * Equals the union of the three non-empty source lists below; the file-to-file target list
	 * only repeats subtypes already here.
	 */
	public final static List<RelSubType> RELATIONSHIPS =
			Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_SOURCE, RelSubType.HAS_SUPPLEMENT, RelSubType.HAS_PRESENTATION, RelSubType.HAS_LARGER_CONTEXT, RelSubType.HAS_METHODOLOGY);
	/**
	 * Besides the video types, text/xml is listed, and MXF appears under application rather than
	 * video.
	 */
	public final static List<String> MIMETYPES = Arrays.asList("video/mp4", "video/mpeg", "video/quicktime", "video/x-matroska", "application/mxf", "text/xml");
	public final static List<DrsFileMD.Role> FILE_ROLES = Arrays.asList(DrsFileMD.Role.ARCHIVAL_MASTER, DrsFileMD.Role.PRODUCTION_MASTER, DrsFileMD.Role.DELIVERABLE, DrsFileMD.Role.PROCESS_FILES, DrsFileMD.Role.PROCESS_HISTORY);
	/**
	 * Empty, so no object role is valid; as an Arrays.asList list it is fixed-size.
	 */
	public final static List<DrsObjectMD.Role> OBJECT_ROLES = Arrays.asList();
	/** The codec identifiers, in the EBUCore technical metadata of a file, that a video may have. */
	public final static Collection<String> CODECS = Arrays.asList("FFV1", "H.264", "MPEG-2", "ProRes 422 HQ", "DV", "JPEG 2000", "v210");

	public VideoObject() {
		super();
		init();
	}

	public VideoObject(File aFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
		super(aFile);
		init();
	}

	public VideoObject(InputStream inStr) throws XMLStreamException, XmlContentException {
		super(inStr);
		init();
	}

	/**
	 * Called by every constructor once the superclass is built.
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
	    // Each call returns a new list of the three subtypes a file may point with to another
	    // file.
	    return Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_SOURCE, RelSubType.HAS_SUPPLEMENT);
	}

	@Override
    public List<RelSubType> getSourceFileRelationshipsToObjects() {
        return Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_PRESENTATION);
    }

	@Override
	public List<RelSubType> getTargetFileRelationshipsFromFiles() {
        // Mirrors getSourceFileRelationshipsToFiles, so a file can be either end of the same three
        // subtypes.
        return Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_SOURCE, RelSubType.HAS_SUPPLEMENT);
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
        return Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_LARGER_CONTEXT, RelSubType.HAS_METHODOLOGY);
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
