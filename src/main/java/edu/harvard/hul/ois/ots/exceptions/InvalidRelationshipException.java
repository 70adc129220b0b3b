package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports a relationship that a content model does not allow.
 */
public class InvalidRelationshipException extends InvalidDescriptorException {

    public InvalidRelationshipException(String message) {
        super(message);
    }
}
