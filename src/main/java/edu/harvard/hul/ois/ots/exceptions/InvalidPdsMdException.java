package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports PDS metadata that can't be attached to a division.
 */
public class InvalidPdsMdException extends InvalidDescriptorException {

    public InvalidPdsMdException(String message) {
        super(message);
    }
}
