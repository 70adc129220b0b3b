package edu.harvard.hul.ois.drs2.util.xmlfiles;

/**
 * Empty interface common to the XML file classes.
 */
public interface XMLFile {
}
