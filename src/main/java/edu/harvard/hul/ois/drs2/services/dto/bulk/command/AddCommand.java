/*
 * Bulk metadata command of type ADD that carries one value for the named field, as XML element
 * addCommand.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A metadata command that adds a value to a list field.
 */
@XmlRootElement(name = "addCommand")
@XmlAccessorType(XmlAccessType.FIELD)
public class AddCommand extends MetadataCommand {
    private String value;

    /**
     * JAXB needs this constructor; it still fixes the type to ADD, and the field name and value
     * come from the XML.
     */
    public AddCommand() {
        super(CommandType.ADD);
    }

    public AddCommand(String fieldName, String value) {
        super(CommandType.ADD, fieldName);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
