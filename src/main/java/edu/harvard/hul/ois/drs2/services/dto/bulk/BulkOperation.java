/*
 * Packages one bulk request: the set of entities to act on, the list of commands to run on them,
 * and the requesting user. It is a JAXB root element, so a whole request can be marshalled or
 * unmarshalled as one bulkOperation document, with the set and commands nested inside it.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk;

import edu.harvard.hul.ois.drs2.services.dto.DTO;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.CommandList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "bulkOperation")
@XmlAccessorType(XmlAccessType.FIELD)
public class BulkOperation implements DTO {

    public enum BulkOperationType {
        content, metadata
    }

    /**
     * Declared as the abstract BulkSet, so the concrete value is a BulkList or a BulkQuery; both
     * are registered through BulkSet's XmlSeeAlso so JAXB can tell them apart.
     */
    private BulkSet bulkSet;

    private CommandList commandList;

    /**
     * Kept as both an id and a term URI; nothing here requires either one or checks that they
     * agree.
     */
    private String userId;

    private String userTermUri;

    public BulkSet getBulkSet() {
        return bulkSet;
    }

    public CommandList getCommandList() {
        return commandList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTermUri() {
        return userTermUri;
    }

    public void setBulkSet(BulkSet bulkSet) {
        this.bulkSet = bulkSet;
    }

    public void setCommandList(CommandList commandList) {
        this.commandList = commandList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTermUri(String userTermUri) {
        this.userTermUri = userTermUri;
    }

}
