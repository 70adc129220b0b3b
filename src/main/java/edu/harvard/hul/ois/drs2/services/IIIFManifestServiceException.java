package edu.harvard.hul.ois.drs2.services;

/**
 * An error that the IIIF manifest service reports, e.g. for an object that does not exist.
 */
public class IIIFManifestServiceException extends Exception {

    public IIIFManifestServiceException(String message) {
        super(message);
    }
}
