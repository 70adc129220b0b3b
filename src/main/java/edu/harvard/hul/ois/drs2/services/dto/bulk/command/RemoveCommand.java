/*
 * Bulk metadata command of type REMOVE that names the value to take out of the named field, as XML
 * element removeCommand.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A metadata command that removes a value from a list field.
 */
@XmlRootElement(name = "removeCommand")
@XmlAccessorType(XmlAccessType.FIELD)
public class RemoveCommand extends MetadataCommand {
    private String value;

    /**
     * JAXB uses this no-argument form; it presets the type to REMOVE, and then the XML supplies
     * the field name and value.
     */
    public RemoveCommand() {
        super(CommandType.REMOVE);
    }

    public RemoveCommand(String fieldName, String value) {
        super(CommandType.REMOVE, fieldName);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
