package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports a file or object role that a content model does not allow.
 */
public class InvalidRoleException extends InvalidDescriptorException {

    public InvalidRoleException(String message) {
        super(message);
    }
}
