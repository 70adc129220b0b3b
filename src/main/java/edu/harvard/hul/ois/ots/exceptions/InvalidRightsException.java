package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports PREMIS rights that break a rule.
 */
public class InvalidRightsException extends InvalidDescriptorException {

    public InvalidRightsException(String message) {
        super(message);
    }
}
