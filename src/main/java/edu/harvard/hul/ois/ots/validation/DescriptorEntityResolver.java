package edu.harvard.hul.ois.ots.validation;

import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the schemas a descriptor names to their local copies on the class-path (xsd/ beside
 * this class), so that a descriptor is validated without a network call.
 */
public class DescriptorEntityResolver implements EntityResolver {
	private static final Logger LOG = Logger.getLogger(DescriptorEntityResolver.class);

	/** The online schema locations and the names of their local copies. */
	private static final String[][] SCHEMAS = {
		{ "http://www.loc.gov/standards/mets/mets.xsd", "mets.xsd" },
		{ "http://www.loc.gov/standards/xlink/xlink.xsd", "xlink.xsd" },
		{ "http://www.loc.gov/standards/premis/v2/premis-v2-1.xsd", "premis-v2-1.xsd" },
		{ "http://www.loc.gov/standards/mods/v3/mods-3-4.xsd", "mods-3-4.xsd" },
		{ "http://schemas.example/xml/xsd/drs/hulDrsAdmin.xsd", "hulDrsAdmin.xsd" },
		{ "http://schemas.example/xml/xsd/drs/hulDrsRights.xsd", "hulDrsRights.xsd" },
		{ "http://schemas.example/xml/xsd/drs/hulDrsBatch.xsd", "hulDrsBatch.xsd" },
		{ "http://schemas.example/xml/xsd/drs/pds.xsd", "pds.xsd" } };

	/** entities map external schema locations to local ones. */
	private HashMap<String, String> entities = new HashMap<String, String>();

	public DescriptorEntityResolver() {
		for (String[] schema : SCHEMAS) {
			entities.put(schema[0], getClass().getResource("xsd/" + schema[1]).toString());
		}
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {
		LOG.debug("resolving entity: " + systemId);
		String schema = entities.get(systemId);
		if (schema != null) {
			return new InputSource(schema);
		}
		LOG.debug("could not find entity");
		return null;
	}
}
