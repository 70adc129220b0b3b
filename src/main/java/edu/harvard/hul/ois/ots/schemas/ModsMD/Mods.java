package edu.harvard.hul.ois.ots.schemas.ModsMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.XmlContent.OpaqueXml;

/**
 * The MODS record of an object, kept as it was read and written again the same.
 */
public class Mods extends OpaqueXml {

    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("mods",
        "http://www.loc.gov/mods/v3", "http://www.loc.gov/standards/mods/v3/mods-3-4.xsd");

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return NS;
    }
}
