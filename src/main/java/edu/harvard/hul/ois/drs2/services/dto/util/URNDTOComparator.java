/*
 * Orders URNDTO values case-insensitively, first by delivery type, then by URN to break ties.
 */
package edu.harvard.hul.ois.drs2.services.dto.util;

import edu.harvard.hul.ois.drs2.services.dto.URNDTO;

import java.util.Comparator;

public class URNDTOComparator implements Comparator<URNDTO> {

    @Override
    public int compare(URNDTO urnDto1, URNDTO urnDto2) {
        // Delivery types differing only in letter case count as equal, so the URN decides.
        if (urnDto1.getDeliveryType().compareToIgnoreCase(urnDto2.getDeliveryType()) != 0) {
            return (urnDto1.getDeliveryType().compareToIgnoreCase(urnDto2.getDeliveryType()));
        } else {
            return (urnDto1.getUrn().compareToIgnoreCase(urnDto2.getUrn()));
        }
    }
}
