/*
 * Content command with type RECOVER and an optional reason.
 */
package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "recoverCommand")
@XmlAccessorType(XmlAccessType.FIELD)
public class RecoverCommand extends ContentCommand {

    /**
     * Passes a fixed RECOVER type, so the no-arg form used by JAXB is still typed.
     */
    public RecoverCommand() {
        super(CommandType.RECOVER);
    }

    public RecoverCommand(String reason) {
        super(CommandType.RECOVER, reason);
    }

}
