/*
 * Describes the web-harvest content model, whose files are gzip or plain text: constants give its
 * content-model id, alias and relationship kinds, and the getters return them. Constructors end by
 * passing ALIAS to setType, and getAlias also returns ALIAS rather than ALIAS2. Every directional
 * method but one returns an empty list; only object-to-object links by documentation, larger
 * context or methodology are listed.
 */
package edu.harvard.hul.ois.ots.contentmodels;

import edu.harvard.hul.ois.ots.Descriptor;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class WebHarvestObject extends ObjectDescriptor implements Descriptor {
	
    static public final String CMID = "CMID-3.0";
	static public final String ALIAS = "WAX 1.0 CONTAINER";
	static public final String ALIAS2 = "WEB HARVEST";
    /**
     * The two MIME types are kept in a fixed-size list that all instances share.
     */
    static public final List<String> MIMETYPES = Arrays.asList("application/gzip", "text/plain");
    static public final List<RelSubType> RELATIONSHIPS = 
		Arrays.asList(RelSubType.HAS_DOCUMENTATION, RelSubType.HAS_LARGER_CONTEXT,
		RelSubType.HAS_METHODOLOGY);

	/**
	 * Builds an empty descriptor whose only setting is the type.
	 */
	public WebHarvestObject() {
		init();
	}
	
    public WebHarvestObject(File descriptorFile)
		   throws FileNotFoundException,
				  XmlContentException,
				  XMLStreamException {
		super(descriptorFile);
		init();
	}
	
    public WebHarvestObject(InputStream inStr) throws XmlContentException, XMLStreamException {
        super(inStr);
        init();
    }
	
    /**
     * This is public, so callers can run it again; it only passes ALIAS to setType.
     */
    public void init() {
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

	public String getAlias() {
		return ALIAS;
	}

    /**
     * The body declares no checks, so validating this model completes without throwing.
     */
    public void validateDescriptor() throws InvalidDescriptorException {
    }

  	public List<DrsFileMD.Role> getValidFileRoles() {
  		return null;
  	}

	public List<DrsObjectMD.Role> getValidObjectRoles() {
		return null;
	}

	@Override
	public List<RelSubType> getSourceFileRelationshipsToFiles() {
		// Each empty direction returns a new zero-length list built by Arrays.asList() on every
		// call.
		return Arrays.asList();
	}

	@Override
	public List<RelSubType> getSourceFileRelationshipsToObjects() {
		return Arrays.asList();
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
		// These are the same three kinds as RELATIONSHIPS, so every relationship this model lists
		// runs from object to object.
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
