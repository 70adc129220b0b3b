/*
 * Reports what happened to one entity during a bulk operation: an outcome code, the affected
 * entity and its type, an event id, and a message.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk;

import edu.harvard.hul.ois.drs2.services.dto.Constants;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "operationResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class OperationResult {

    /**
     * The lowercase constant names are what JAXB writes as the outcome text, so renaming a
     * constant changes the XML that clients receive.
     */
    public enum Outcome {
        access_flag_updated, billing_code_updated, error, file_deleted, file_recovered, object_deleted, object_recovered, owner_code_updated, relationship_added, warning
    }

    String message;

    Long entityId;

    /**
     * Stays null unless the code that builds the result sets it.
     */
    Long eventId;

    Constants.EntityType entityType;

    Outcome outcome;

    public Constants.EntityType getEntityType() {
        return entityType;
    }

    public Long getEntityId() {
        return entityId;
    }

    public Long getEventId() {
        return eventId;
    }

    public String getMessage() {
        return message;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public void setEntityType(Constants.EntityType entityType) {
        this.entityType = entityType;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOutcome(Outcome outcome) {
        this.outcome = outcome;
    }

}
