/*
 * Base for commands that act on content, such as delete and recover, and carries an optional
 * reason string.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "contentCommand")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ DeleteCommand.class, RecoverCommand.class })
public abstract class ContentCommand extends Command {

    // Optional; it stays null when the one-argument constructor is used.
    private String reason;

    // Leaves both the type and the reason unset, so subclasses pass their type to super.
    public ContentCommand() {
    }

    public ContentCommand(CommandType type) {
        super(type);
    }

    public ContentCommand(CommandType type, String reason) {
        super(type);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
