/*
 * Abstract base of bulk commands that holds only their CommandType; @XmlSeeAlso adds
 * ContentCommand and MetadataCommand to any JAXB context built from it.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import edu.harvard.hul.ois.drs2.services.dto.DTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A command of a bulk operation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ ContentCommand.class, MetadataCommand.class })
public abstract class Command implements DTO {
    // Written as a type element in every subclass's XML.
    private CommandType type;

    public Command() {
    }

    public Command(CommandType type) {
        this.type = type;
    }

    public CommandType getType() {
        return type;
    }

    public void setType(CommandType type) {
        this.type = type;
    }
}
