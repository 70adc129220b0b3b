package edu.harvard.hul.ois.ots.schemas.METS;

/**
 * Digital provenance metadata of an amdSec.
 */
public class DigiprovMD extends MdSec {

    public DigiprovMD(String id) {
        super("digiprovMD", id);
    }
}
