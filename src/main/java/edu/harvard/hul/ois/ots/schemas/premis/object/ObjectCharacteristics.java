/*
 * Maps a PREMIS objectCharacteristics element to fields and lists, and back again. The XmlNode
 * constructor reads the children in turn, handing fixity and creatingApplication elements to
 * Fixity and CreatingApplication and each element inside every objectCharacteristicsExtension to
 * XmlContent.of. output writes them in the order compositionLevel, fixity, size, format,
 * creatingApplication, extensions. The fixity, creating-application and extension lists are handed
 * out live, so callers add to them directly. The extension list can also be replaced whole by
 * setExtensions, which is why output checks it for null.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The technical characteristics of a file: composition level, fixities, size, format
 * designation and registry entry, creating applications, and extensions holding its technical
 * metadata (e.g. MIX).
 */
public class ObjectCharacteristics {

    /**
     * Defaults to 0, both for a new instance and when the parsed element has no compositionLevel
     * child.
     */
    private int compositionLevel;
    private final List<Fixity> fixities = new ArrayList<>();
    /**
     * A Long rather than a long, so that a missing size stays null instead of reading as 0.
     */
    private Long size;
    private String formatDesignationName;
    private String formatDesignationVersion;
    private String formatRegistryName;
    private String formatRegistryKey;
    private final List<CreatingApplication> creatingApplications = new ArrayList<>();
    private List<XmlContent> extensions = new ArrayList<>();

    public ObjectCharacteristics() {
    }

    ObjectCharacteristics(XmlNode n) throws XmlContentException {
        // A missing compositionLevel is parsed as "0". A present value that is not an integer,
        // such as "one", makes Integer.parseInt throw NumberFormatException, which is not an
        // XmlContentException.
        compositionLevel = Integer.parseInt(n.childText("compositionLevel") == null ? "0" : n.childText("compositionLevel"));
        n.all("fixity").forEach(f -> fixities.add(new Fixity(f)));
        // Size is left null when absent. "1048576" becomes 1048576L, while non-numeric text throws
        // NumberFormatException.
        size = (n.childText("size") == null) ? null : Long.valueOf(n.childText("size"));
        // Only the first format child is read. The designation and the registry each come from its
        // first matching child, and either may be absent on its own, which leaves its two fields
        // null.
        XmlNode format = n.first("format");
        if (format != null && format.first("formatDesignation") != null) {
            formatDesignationName = format.first("formatDesignation").childText("formatName");
            formatDesignationVersion = format.first("formatDesignation").childText("formatVersion");
        }
        if (format != null && format.first("formatRegistry") != null) {
            formatRegistryName = format.first("formatRegistry").childText("formatRegistryName");
            formatRegistryKey = format.first("formatRegistry").childText("formatRegistryKey");
        }
        n.all("creatingApplication").forEach(a -> creatingApplications.add(new CreatingApplication(a)));
        // Every element child of every objectCharacteristicsExtension becomes a separate
        // XmlContent. An extension wrapping two elements therefore gives two list entries, and
        // output later wraps each one in its own extension element.
        for (XmlNode x : n.all("objectCharacteristicsExtension")) {
            for (XmlNode e : x.elements()) {
                extensions.add(XmlContent.of(e));
            }
        }
    }

    public int getCompositionLevel() {
        return compositionLevel;
    }

    public void setCompositionLevel(int compositionLevel) {
        this.compositionLevel = compositionLevel;
    }

    public List<Fixity> getFixities() {
        return fixities;
    }

    public void addFixity(Fixity fixity) {
        fixities.add(fixity);
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getFormatDesignationName() {
        return formatDesignationName;
    }

    public void setFormatDesignationName(String formatDesignationName) {
        this.formatDesignationName = formatDesignationName;
    }

    public String getFormatDesignationVersion() {
        return formatDesignationVersion;
    }

    public void setFormatDesignationVersion(String formatDesignationVersion) {
        this.formatDesignationVersion = formatDesignationVersion;
    }

    public String getFormatRegistryName() {
        return formatRegistryName;
    }

    public void setFormatRegistryName(String formatRegistryName) {
        this.formatRegistryName = formatRegistryName;
    }

    public String getFormatRegistryKey() {
        return formatRegistryKey;
    }

    public void setFormatRegistryKey(String formatRegistryKey) {
        this.formatRegistryKey = formatRegistryKey;
    }

    public List<CreatingApplication> getCreatingApplications() {
        return creatingApplications;
    }

    public void addCreatingApplication(CreatingApplication app) {
        creatingApplications.add(app);
    }

    /** The technical metadata, a live list. */
    public List<XmlContent> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<XmlContent> extensions) {
        this.extensions = extensions;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, PremisContent.NS, "objectCharacteristics");
        XmlNode.element(w, PremisContent.NS, "compositionLevel", compositionLevel);
        for (Fixity f : fixities) {
            f.output(w);
        }
        XmlNode.element(w, PremisContent.NS, "size", size);
        // The format wrapper is written only when a designation name or a registry name is set. A
        // version or key without its name is dropped on output: a registry key with a null
        // registry name writes nothing.
        if (formatDesignationName != null || formatRegistryName != null) {
            XmlNode.start(w, PremisContent.NS, "format");
            if (formatDesignationName != null) {
                XmlNode.start(w, PremisContent.NS, "formatDesignation");
                XmlNode.element(w, PremisContent.NS, "formatName", formatDesignationName);
                XmlNode.element(w, PremisContent.NS, "formatVersion", formatDesignationVersion);
                w.writeEndElement();
            }
            if (formatRegistryName != null) {
                XmlNode.start(w, PremisContent.NS, "formatRegistry");
                XmlNode.element(w, PremisContent.NS, "formatRegistryName", formatRegistryName);
                XmlNode.element(w, PremisContent.NS, "formatRegistryKey", formatRegistryKey);
                w.writeEndElement();
            }
            w.writeEndElement();
        }
        for (CreatingApplication a : creatingApplications) {
            a.output(w);
        }
        // Checked because setExtensions may have replaced the list with null.
        if (extensions != null) {
            for (XmlContent x : extensions) {
                XmlNode.start(w, PremisContent.NS, "objectCharacteristicsExtension");
                // setRoot(false) is called before each write because the content is nested inside
                // objectCharacteristicsExtension here, not written as a document of its own. The
                // flag stays changed on the XmlContent after this call.
                x.setRoot(false);
                x.output(w);
                w.writeEndElement();
            }
        }
        // Closes objectCharacteristics. Each start above, including those in the conditional
        // format block, is matched by one writeEndElement.
        w.writeEndElement();
    }
}
