/*
 * Attaches the owning batch to a batch index status so JAXB can write and read them together under
 * a batchIndexStatus root element; field access makes the batch field a child element named batch,
 * left out when null.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BatchIndexStatusDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling BatchIndexStatusDTO together with its batch.
 */
@XmlRootElement(name = "batchIndexStatus")
@XmlAccessorType(XmlAccessType.FIELD)
public class BatchIndexStatusDTOExt extends BatchIndexStatusDTO {

    private BatchDTO batch;

    // ========================================================
    // Bean setters and getters
    // ========================================================

    public BatchDTO getBatch() {
        return batch;
    }

    public void setBatch( BatchDTO batch ) {
        this.batch = batch;
    }

}
