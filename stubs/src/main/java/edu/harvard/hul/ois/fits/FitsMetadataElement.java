/*
 * Stand-in for the characterization tool's Java API (FitsMetadataElement): one element of a
 * characterization document, with its value, status and the tool that reported it.
 */
package edu.harvard.hul.ois.fits;

import org.jdom2.Element;

public class FitsMetadataElement {

    private final Element element;

    public FitsMetadataElement(Element element) {
        this.element = element;
    }

    public String getName() {
        return element.getName();
    }

    public String getValue() {
        return element.getTextTrim();
    }

    public String getStatus() {
        return element.getAttributeValue("status");
    }

    public String getReportingToolName() {
        return element.getAttributeValue("toolname");
    }

    public String getReportingToolVersion() {
        return element.getAttributeValue("toolversion");
    }
}
