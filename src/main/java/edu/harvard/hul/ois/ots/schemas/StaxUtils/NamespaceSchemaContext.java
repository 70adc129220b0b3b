package edu.harvard.hul.ois.ots.schemas.StaxUtils;

/**
 * A namespace with the prefix it is written with and the location of its schema.
 */
public class NamespaceSchemaContext {

    private final String prefix;
    private final String namespace;
    private final String schemaLocation;

    public NamespaceSchemaContext(String prefix, String namespace, String schemaLocation) {
        this.prefix = prefix;
        this.namespace = namespace;
        this.schemaLocation = schemaLocation;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }
}
