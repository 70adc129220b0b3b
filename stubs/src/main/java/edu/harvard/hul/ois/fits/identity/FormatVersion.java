/*
 * Stand-in for the characterization tool's Java API (FormatVersion): a version of a format, with
 * the tool that reported it.
 */
package edu.harvard.hul.ois.fits.identity;

import edu.harvard.hul.ois.fits.tools.ToolInfo;

import org.jdom2.Element;

public class FormatVersion {

    private final String value;
    private final ToolInfo toolInfo;

    FormatVersion(Element e) {
        value = e.getTextTrim();
        toolInfo = new ToolInfo(e.getAttributeValue("toolname"), e.getAttributeValue("toolversion"));
    }

    public String getValue() {
        return value;
    }

    public ToolInfo getToolInfo() {
        return toolInfo;
    }
}
