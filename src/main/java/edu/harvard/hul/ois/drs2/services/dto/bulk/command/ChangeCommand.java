/*
 * Bulk metadata command of type CHANGE that holds the new value for the named field, as XML
 * element changeCommand.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A metadata command that sets a field to a new value.
 */
@XmlRootElement(name = "changeCommand")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChangeCommand extends MetadataCommand {
    private String value;

    /**
     * JAXB uses this no-argument form, which presets the type to CHANGE before the XML fills in
     * the field name and value.
     */
    public ChangeCommand() {
        super(CommandType.CHANGE);
    }

    public ChangeCommand(String fieldName, String value) {
        super(CommandType.CHANGE, fieldName);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
