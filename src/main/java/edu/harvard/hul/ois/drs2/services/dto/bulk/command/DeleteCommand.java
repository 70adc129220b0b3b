/*
 * Content command with type DELETE and an optional reason.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "deleteCommand")
@XmlAccessorType(XmlAccessType.FIELD)
public class DeleteCommand extends ContentCommand {

    /**
     * Passes a fixed DELETE type, so an instance made by JAXB through this constructor carries the
     * right type.
     */
    public DeleteCommand() {
        super(CommandType.DELETE);
    }

    public DeleteCommand(String reason) {
        super(CommandType.DELETE, reason);
    }

}
