package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports a PREMIS event that can't be added or updated.
 */
public class InvalidEventException extends InvalidDescriptorException {

    public InvalidEventException(String message) {
        super(message);
    }
}
