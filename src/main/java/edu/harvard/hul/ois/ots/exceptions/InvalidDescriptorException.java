package edu.harvard.hul.ois.ots.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A descriptor that breaks a rule. The validation collects all it finds as embedded exceptions
 * of one InvalidDescriptorException.
 */
public class InvalidDescriptorException extends OTSException {

    private final List<OTSException> embedded = new ArrayList<>();

    public InvalidDescriptorException() {
    }

    public InvalidDescriptorException(String message) {
        super(message);
    }

    /** The exceptions collected, a live list. */
    public List<OTSException> getEmbeddedExceptions() {
        return embedded;
    }

    public void addException(InvalidDescriptorException e) {
        embedded.add(e);
    }

    /** The messages of the exceptions collected, one per line. */
    public String printEmbeddedMessages() {
        StringBuilder sb = new StringBuilder();
        for (OTSException e : embedded) {
            sb.append('\n').append(e.getMessage());
        }
        return sb.toString();
    }
}
