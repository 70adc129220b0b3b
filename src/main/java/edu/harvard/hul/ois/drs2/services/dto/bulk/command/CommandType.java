package edu.harvard.hul.ois.drs2.services.dto.bulk.command;

/**
 * What a bulk command does: to a metadata field (ADD, CHANGE, CLEAR, REMOVE, REPLACE) or to the
 * content (DELETE, RECOVER).
 */
public enum CommandType {
    ADD, CHANGE, CLEAR, DELETE, RECOVER, REMOVE, REPLACE
}
