package edu.harvard.hul.ois.drs2.services.jpa;

/**
 * A Harvard metadata record linked to DRS content: its type and its identifier in that
 * metadata system (see HarvardMetadataDTO for how it is sent).
 */
public class HarvardMetadata {

    private String metadataType;
    private String metadataIdentifier;

    public HarvardMetadata(String metadataType, String metadataIdentifier) {
        this.metadataType = metadataType;
        this.metadataIdentifier = metadataIdentifier;
    }

    public String getMetadataType() {
        return metadataType;
    }

    public String getMetadataIdentifier() {
        return metadataIdentifier;
    }
}
