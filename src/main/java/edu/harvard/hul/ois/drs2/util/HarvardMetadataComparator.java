/*
 * Orders HarvardMetadata records case-insensitively by metadata type, and by metadata identifier
 * when types match.
 */
package edu.harvard.hul.ois.drs2.util;

import edu.harvard.hul.ois.drs2.services.jpa.HarvardMetadata;

import java.util.Comparator;

public class HarvardMetadataComparator implements Comparator<HarvardMetadata> {



    @Override
    public int compare(HarvardMetadata hm1, HarvardMetadata hm2) {
        // Identifiers decide only on a tie, so "DC"/"b" sorts before "dc"/"C".
        if ( hm1.getMetadataType().compareToIgnoreCase(hm2.getMetadataType()) != 0 )
            return hm1.getMetadataType().compareToIgnoreCase(hm2.getMetadataType());
        return hm1.getMetadataIdentifier().compareToIgnoreCase(hm2.getMetadataIdentifier());
    }

}
