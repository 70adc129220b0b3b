/*
 * Stand-in for the characterization tool's Java API (ExternalIdentifier): an identifier of a
 * format in a registry (its name, e.g. puid, is the element's type), with the tool that reported it.
 */
package edu.harvard.hul.ois.fits.identity;

import org.jdom2.Element;

public class ExternalIdentifier extends FormatVersion {

    private final String name;

    ExternalIdentifier(Element e) {
        super(e);
        name = e.getAttributeValue("type");
    }

    public String getName() {
        return name;
    }
}
