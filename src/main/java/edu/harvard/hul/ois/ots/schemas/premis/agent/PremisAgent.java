/*
 * Reads a PREMIS agent from an XmlNode into four strings and writes them back in the order
 * agentIdentifier, agentName, agentType, in the PREMIS namespace; XmlContent.of creates it for an
 * agent element and calls read.
 */
package edu.harvard.hul.ois.ots.schemas.premis.agent;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A PREMIS agent: a person, organization or software, by its identifier, name and type.
 */
public class PremisAgent extends PremisContent {

    private String identifierType;
    private String identifierValue;
    private String name;
    private String type;

    public String getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public String getIdentifierValue() {
        return identifierValue;
    }

    public void setIdentifierValue(String identifierValue) {
        this.identifierValue = identifierValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected void read(XmlNode node) {
        // Only the first agentIdentifier is used; without one, both identifier fields are null.
        XmlNode id = node.first("agentIdentifier");
        identifierType = (id == null) ? null : id.childText("agentIdentifierType");
        identifierValue = (id == null) ? null : id.childText("agentIdentifierValue");
        // Child texts are trimmed, and null when the child is absent.
        name = node.childText("agentName");
        type = node.childText("agentType");
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        // As a root, start also writes the namespace and schemaLocation declarations.
        start(w, "agent");
        // The agentIdentifier element is written even with both parts null, then empty; name and
        // type are left out when null.
        identifier(w, "agentIdentifier", identifierType, identifierValue);
        XmlNode.element(w, NS, "agentName", name);
        XmlNode.element(w, NS, "agentType", type);
        w.writeEndElement();
    }
}
