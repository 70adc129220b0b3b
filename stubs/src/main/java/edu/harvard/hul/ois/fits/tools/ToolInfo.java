/*
 * Stand-in for the characterization tool's Java API (ToolInfo): a tool by name and version.
 */
package edu.harvard.hul.ois.fits.tools;

public class ToolInfo {

    private final String name;
    private final String version;

    public ToolInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
