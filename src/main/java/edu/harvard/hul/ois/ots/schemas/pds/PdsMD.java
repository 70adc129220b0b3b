package edu.harvard.hul.ois.ots.schemas.pds;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.XmlContent.OpaqueXml;

/**
 * The page delivery metadata of a division of a page-turned object (its dates, functions and
 * header), kept as it was read and written again the same.
 */
public class PdsMD extends OpaqueXml {

    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("pds",
        "http://hul.harvard.edu/ois/xml/ns/pds", "http://schemas.example/xml/xsd/drs/pds.xsd");

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return NS;
    }
}
