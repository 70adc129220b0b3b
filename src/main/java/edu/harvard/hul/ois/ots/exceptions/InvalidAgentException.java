package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports a PREMIS agent that can't be added or updated.
 */
public class InvalidAgentException extends InvalidDescriptorException {

    public InvalidAgentException(String message) {
        super(message);
    }
}
