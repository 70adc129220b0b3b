/*
 * Selects a bulk set by a query string rather than by listing entities, with an optional list of
 * entities to leave out of the result.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk;

import edu.harvard.hul.ois.drs2.services.dto.DTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "bulkQuery")
@XmlAccessorType(XmlAccessType.FIELD)
public class BulkQuery extends BulkSet implements DTO {

    private String query;

    /**
     * Optional; when null there is nothing to exclude.
     */
    private BulkList exclusionList;

    public BulkList getExclusionList() {
        return exclusionList;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns -1 in every case, so a negative size marks a set whose members are not counted here
     * and must not be read as an empty set.
     */
    public int getSize() {
        return -1;
    }

    public void setExclusionList(BulkList exclusionList) {
        this.exclusionList = exclusionList;
    }

    public void setQuery(String query) {
        this.query = query;
    }

}
