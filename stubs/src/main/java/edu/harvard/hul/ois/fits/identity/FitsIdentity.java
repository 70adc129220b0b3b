/*
 * Stand-in for the characterization tool's Java API (FitsIdentity): an identity of a file's
 * format, its MIME type, the tools that reported it, its versions and external identifiers.
 */
package edu.harvard.hul.ois.fits.identity;

import edu.harvard.hul.ois.fits.tools.ToolInfo;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * Reads a wrapped identity element on each call: attributes give format, MIME type and tool, null
 * if absent; children in its namespace give new lists of tools, versions and identifiers.
 */
public class FitsIdentity {

    private final Element identity;

    public FitsIdentity(Element identity) {
        this.identity = identity;
    }

    public String getFormat() {
        return identity.getAttributeValue("format");
    }

    public String getMimetype() {
        return identity.getAttributeValue("mimetype");
    }

    public String getToolName() {
        return identity.getAttributeValue("toolname");
    }

    public String getToolVersion() {
        return identity.getAttributeValue("toolversion");
    }

    public List<ToolInfo> getReportingTools() {
        List<ToolInfo> list = new ArrayList<>();
        for (Element e : identity.getChildren("tool", identity.getNamespace())) {
            list.add(new ToolInfo(e.getAttributeValue("toolname"), e.getAttributeValue("toolversion")));
        }
        return list;
    }

    public List<FormatVersion> getFormatVersions() {
        List<FormatVersion> list = new ArrayList<>();
        for (Element e : identity.getChildren("version", identity.getNamespace())) {
            list.add(new FormatVersion(e));
        }
        return list;
    }

    public List<ExternalIdentifier> getExternalIdentifiers() {
        List<ExternalIdentifier> list = new ArrayList<>();
        for (Element e : identity.getChildren("externalIdentifier", identity.getNamespace())) {
            list.add(new ExternalIdentifier(e));
        }
        return list;
    }
}
