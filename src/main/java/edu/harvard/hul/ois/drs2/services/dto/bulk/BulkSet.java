/*
 * Abstract base for the two ways of naming the entities a bulk operation acts on: a list or a
 * query. Each subclass reports its size, and all of them share an entity type.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk;

import edu.harvard.hul.ois.drs2.services.dto.Constants;
import edu.harvard.hul.ois.drs2.services.dto.DTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * XmlSeeAlso makes JAXB load BulkList and BulkQuery along with this class, so a field typed as
 * BulkSet can be unmarshalled into either of them.
 */
@XmlRootElement(name = "bulkSet")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ BulkList.class, BulkQuery.class })
public abstract class BulkSet implements DTO {

    // Each subclass gives its own count; BulkQuery returns -1.
    public abstract int getSize();

    // Package-private, but field access still marshals it, and subclasses in this package may set
    // it directly.
    Constants.EntityType entityType;

    public Constants.EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(Constants.EntityType entityType) {
        this.entityType = entityType;
    }

}
