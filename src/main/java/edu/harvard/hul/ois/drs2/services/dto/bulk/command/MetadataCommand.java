/*
 * Base for commands that change metadata; it names the target field and leaves any further values
 * to the subclasses.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "metadataCommand")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ AddCommand.class, ChangeCommand.class, ClearCommand.class, RemoveCommand.class, ReplaceCommand.class })
public abstract class MetadataCommand extends Command {

    // Name of the metadata field the command acts on; stays null unless a constructor or setter
    // supplies it.
    private String fieldName;

    // Leaves the type unset; the concrete subclasses call the typed constructors instead.
    public MetadataCommand() {
    }

    public MetadataCommand(CommandType type) {
        super(type);
    }

    public MetadataCommand(CommandType type, String fieldName) {
        super(type);
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

}
