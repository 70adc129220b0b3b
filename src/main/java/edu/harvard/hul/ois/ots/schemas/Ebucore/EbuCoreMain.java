package edu.harvard.hul.ois.ots.schemas.Ebucore;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.XmlContent.OpaqueXml;

/**
 * The EBUCore technical metadata of an audio-visual file, kept as it was read; its core metadata
 * can be walked down to the codecs of its video formats.
 */
public class EbuCoreMain extends OpaqueXml {

    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("ebucore",
        "urn:ebu:metadata-schema:ebuCore_2010", "http://www.ebu.ch/metadata/schemas/EBUCore/ebucore.xsd");

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return NS;
    }

    public CoreMetadata getCoreMetadata() {
        return (node.first("coreMetadata") == null) ? null : new CoreMetadata(node.first("coreMetadata"));
    }
}
