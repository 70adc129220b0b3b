package edu.harvard.hul.ois.ots.schemas.METS;

/**
 * Technical metadata of an amdSec.
 */
public class TechMD extends MdSec {

    public TechMD(String id) {
        super("techMD", id);
    }
}
