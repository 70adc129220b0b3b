/*
 * Metadata command with type CLEAR that names the field it acts on.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "clearCommand")
@XmlAccessorType(XmlAccessType.FIELD)
public class ClearCommand extends MetadataCommand {

    /**
     * No-arg constructor for JAXB; it still fixes the type to CLEAR, so only the field name is
     * left to set.
     */
    public ClearCommand() {
        super(CommandType.CLEAR);
    }

    public ClearCommand(String fieldName) {
        super(CommandType.CLEAR, fieldName);
    }

}
