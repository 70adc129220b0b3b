/*
 * Models the tool-reported parts of a file's characterization as plain Java objects that are read
 * from parsed XML nodes and written back through a StAX writer. Tool carries the toolname and
 * toolversion attributes. Version adds a text value, and ExternalIdentifier adds a type attribute
 * on top of that; each one first calls its parent's reading constructor. Identity holds lists of
 * these, and GenericFitsElement holds one status element with its tool. Every writer goes through
 * toolAttributes, so the two tool attribute names are spelled in one place, and each output call
 * closes the element it started.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * What a file characterization tool reported about a file, as the DRS administrative metadata of
 * the file keeps it: identities of its format, and status elements (well-formed, valid, message),
 * each with the tool that reported it.
 */
public class FITS {

    /**
     * Every output method below calls this, so each element names its tool under the same two
     * attribute names. It passes whatever values it is given, nulls included, to
     * XmlNode.attribute.
     */
    private static void toolAttributes(XMLStreamWriter w, String name, String version) throws XMLStreamException {
        XmlNode.attribute(w, "toolname", name);
        XmlNode.attribute(w, "toolversion", version);
    }

    /** A tool, by name and version. */
    public static class Tool {
        private String toolName;
        private String toolVersion;

        public Tool() {
        }

        /**
         * Reads only the two tool attributes of n. Subclasses call this first and then take what
         * they add from the same node.
         */
        Tool(XmlNode n) {
            toolName = n.attr("toolname");
            toolVersion = n.attr("toolversion");
        }

        public String getToolName() {
            return toolName;
        }

        public void setToolName(String toolName) {
            this.toolName = toolName;
        }

        public String getToolVersion() {
            return toolVersion;
        }

        public void setToolVersion(String toolVersion) {
            this.toolVersion = toolVersion;
        }

        /**
         * The caller supplies the local name, so one Tool can be written as tool or under any
         * other name in the NS namespace.
         */
        void output(XMLStreamWriter w, String local) throws XMLStreamException {
            XmlNode.start(w, HulDrsAdminMD.NS, local);
            toolAttributes(w, toolName, toolVersion);
            w.writeEndElement();
        }
    }

    /** A value that a tool reported. */
    public static class Version extends Tool {
        private String value;

        public Version() {
        }

        Version(XmlNode n) {
            super(n);
            // The value is the text content of the same element whose attributes super read.
            value = n.text();
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        void output(XMLStreamWriter w, String local) throws XMLStreamException {
            XmlNode.start(w, HulDrsAdminMD.NS, local);
            toolAttributes(w, getToolName(), getToolVersion());
            // A null value is written as an empty string, so writeCharacters is always called and
            // the element always gets text content.
            w.writeCharacters(value == null ? "" : value);
            w.writeEndElement();
        }
    }

    /** An identifier of the format in a registry, e.g. a PRONOM puid, as a tool reported it. */
    public static class ExternalIdentifier extends Version {
        private String type;

        public ExternalIdentifier() {
        }

        ExternalIdentifier(XmlNode n) {
            super(n);
            // type is read after super has taken the tool attributes and the text, so one element
            // fills all four fields.
            type = n.attr("type");
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Repeats Version's steps instead of calling super.output, because the type attribute must
         * be written before the text. A StAX writer accepts attributes only before any content of
         * the element.
         */
        void output(XMLStreamWriter w, String local) throws XMLStreamException {
            XmlNode.start(w, HulDrsAdminMD.NS, local);
            toolAttributes(w, getToolName(), getToolVersion());
            XmlNode.attribute(w, "type", type);
            w.writeCharacters(getValue() == null ? "" : getValue());
            w.writeEndElement();
        }
    }

    /** An identity of the format of the file: name, MIME type, the tools that agree, versions, identifiers. */
    public static class Identity extends Tool {
        private String format;
        private String mimetype;
        /**
         * The three child lists are final and start empty. The getters return them live, so
         * changes made through a getter or through the add methods both change what output writes.
         */
        private final List<Tool> tools = new ArrayList<>();
        private final List<Version> versions = new ArrayList<>();
        private final List<ExternalIdentifier> externalIdentifiers = new ArrayList<>();

        public Identity() {
        }

        /**
         * Children are gathered by name into one list per name. On a round trip, the tool, version
         * and externalIdentifier children come out grouped in that order, whatever their order in
         * the input.
         */
        Identity(XmlNode n) {
            super(n);
            format = n.attr("format");
            mimetype = n.attr("mimetype");
            n.all("tool").forEach(t -> tools.add(new Tool(t)));
            n.all("version").forEach(v -> versions.add(new Version(v)));
            n.all("externalIdentifier").forEach(x -> externalIdentifiers.add(new ExternalIdentifier(x)));
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getMimetype() {
            return mimetype;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public List<Tool> getTools() {
            return tools;
        }

        public void addTool(Tool tool) {
            tools.add(tool);
        }

        public List<Version> getVersions() {
            return versions;
        }

        public void addVersion(Version version) {
            versions.add(version);
        }

        public List<ExternalIdentifier> getExternalIdentifiers() {
            return externalIdentifiers;
        }

        public void addExternalIdentifier(ExternalIdentifier id) {
            externalIdentifiers.add(id);
        }

        /**
         * All attributes go first (format, mimetype, then the tool pair), since the writer accepts
         * attributes only before the first child. The children follow in list order.
         */
        void output(XMLStreamWriter w, String local) throws XMLStreamException {
            XmlNode.start(w, HulDrsAdminMD.NS, local);
            XmlNode.attribute(w, "format", format);
            XmlNode.attribute(w, "mimetype", mimetype);
            toolAttributes(w, getToolName(), getToolVersion());
            for (Tool t : tools) {
                t.output(w, "tool");
            }
            for (Version v : versions) {
                v.output(w, "version");
            }
            for (ExternalIdentifier x : externalIdentifiers) {
                x.output(w, "externalIdentifier");
            }
            w.writeEndElement();
        }
    }

    /** A status element (well-formed, valid, message) with its status and the tool that reported it. */
    public static class GenericFitsElement {
        private String name;
        private String value;
        private String status;
        private Tool tool;

        public GenericFitsElement() {
        }

        /**
         * name is the local name of the element read, e.g. well-formed, valid or message, and
         * output writes the element back under that same name.
         */
        GenericFitsElement(XmlNode n) {
            name = n.getLocalName();
            value = n.text();
            status = n.attr("status");
            // The tool comes from toolname and toolversion on this same element, not from a child
            // element.
            tool = new Tool(n);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Tool getTool() {
            return tool;
        }

        public void setTool(Tool tool) {
            this.tool = tool;
        }

        void output(XMLStreamWriter w) throws XMLStreamException {
            // The element name is the name field, so an element built with the no-arg constructor
            // needs setName before output. It also means the name decides the tag, not the list
            // the element sits in.
            XmlNode.start(w, HulDrsAdminMD.NS, name);
            XmlNode.attribute(w, "status", status);
            // Without a tool, only the status attribute is written.
            if (tool != null) {
                toolAttributes(w, tool.getToolName(), tool.getToolVersion());
            }
            w.writeCharacters(value == null ? "" : value);
            w.writeEndElement();
        }
    }
}
