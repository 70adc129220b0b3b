/*
 * Wraps the ordered list of commands for a bulk operation and maps each entry to an XML element
 * named after its concrete command class, all inside a commands wrapper element.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import edu.harvard.hul.ois.drs2.services.dto.DTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "commandList")
@XmlAccessorType(XmlAccessType.NONE)
public class CommandList implements DTO {

    /**
     * The element name for each entry comes from its runtime class through the XmlElements list on
     * the getter, so a new command type needs its own entry there.
     */
    List<Command> commands;

    /**
     * @return the commands
     */
    @XmlElementWrapper(name = "commands")
    @XmlElements({ @XmlElement(name = "addCommand", type = AddCommand.class),
            @XmlElement(name = "changeCommand", type = ChangeCommand.class),
            @XmlElement(name = "clearCommand", type = ClearCommand.class),
            @XmlElement(name = "deleteCommand", type = DeleteCommand.class),
            @XmlElement(name = "recoverCommand", type = RecoverCommand.class),
            @XmlElement(name = "removeCommand", type = RemoveCommand.class),
            @XmlElement(name = "replaceCommand", type = ReplaceCommand.class) })
    public List<Command> getCommands() {
        return commands;
    }

    /**
     * @param commands
     *            the commands to set
     */
    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

}
