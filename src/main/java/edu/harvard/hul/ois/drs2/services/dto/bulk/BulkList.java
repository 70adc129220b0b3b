/*
 * Names a set of entities by listing their Long ids, written as an ids wrapper that holds one id
 * element each, under root element bulkList.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk;

import edu.harvard.hul.ois.drs2.services.dto.DTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A set of entities given by their ids.
 */
@XmlRootElement(name = "bulkList")
@XmlAccessorType(XmlAccessType.FIELD)
public class BulkList extends BulkSet implements DTO {

    @XmlElementWrapper(name = "ids")
    @XmlElement(name = "id")
    private List<Long> ids;

    public List<Long> getIds() {
        return ids;
    }

    /**
     * Counts the ids and treats a null list as size 0; for example, ids [4, 7, 7] give 3,
     * duplicates included.
     */
    public int getSize() {
        return (ids == null) ? 0 : ids.size();
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
