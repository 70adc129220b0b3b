/*
 * Bulk metadata command of type REPLACE that holds an old and a new value for the named field, as
 * XML element replaceCommand.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A metadata command that replaces one value of a field with another.
 */
@XmlRootElement(name = "replaceCommand")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReplaceCommand extends MetadataCommand {
    private String oldValue;
    private String newValue;

    /**
     * Used by JAXB: the type is preset to REPLACE, and both values come from the XML.
     */
    public ReplaceCommand() {
        super(CommandType.REPLACE);
    }

    /**
     * The argument order is old value, then new; for example, ("subject", "Maps", "Atlases") asks
     * for Maps to become Atlases.
     */
    public ReplaceCommand(String fieldName, String oldValue, String newValue) {
        super(CommandType.REPLACE, fieldName);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }
}
