package edu.harvard.hul.ois.drs2.util.xml.entityresolver;

import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class resolves entities to their local XSD copies.
 * This prevents entity references from doing a network call.
 * with an internet free local copy of the entity, validation
 * can be preformed as an internet dependency is no longer present.
 */
public class BatchEntityResolver implements EntityResolver {
	private static final Logger LOG = Logger.getLogger(BatchEntityResolver.class);
	// this points to the online location of the batch XML schema
	public static final String BATCH_XSD_SCHEMA_LOCATION = "http://schemas.example/xml/xsd/drs/drs_batch2.xsd";
	// this points to the local location of the batch schema on the class-path
	public static final String BATCH_XSD_SCHEMA_LOCAL_LOCATION = "xsd/drs_batch2.xsd";
	
	
	/**
	 * entities map external resource locations to local
	 * location. This is used to change namespace url to point to local resources
	 */
	private HashMap<String, String> entities = new HashMap<String, String>();
	
	/**
	 * constructor register all entities here. 
	 * Adding new entity mappings, simply source entity key, local entity value
	 */
	public BatchEntityResolver() {
		
		//drs_batch schema
		entities.put(BATCH_XSD_SCHEMA_LOCATION, this.getClass().getResource(BATCH_XSD_SCHEMA_LOCAL_LOCATION).toString());
	
	}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {
		
		LOG.debug("resolving entity: " + systemId);
		
		String schema = entities.get(systemId);
		if(schema != null) {
			LOG.debug("found entity at: " + schema);
			return new InputSource(schema);
		}
		LOG.debug("could not find entity");
		
		return null;
	}

}
