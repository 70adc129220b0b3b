/*
 * Holds a PREMIS event as strings plus a list of linked objects: read fills them from an XmlNode,
 * the setters and setAgent change them, and output writes them back in PREMIS order. Only the
 * first eventIdentifier, eventOutcomeInformation and linkingAgentIdentifier are read, while every
 * linkingObjectIdentifier is kept.
 */
package edu.harvard.hul.ois.ots.schemas.premis.event;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.LinkingObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A PREMIS event: its identifier, type, date, detail and outcome, the agent that did it (by the
 * agent's identifier and role) and the objects it concerns.
 */
public class PremisEvent extends PremisContent {

    private String identifierType;
    private String identifierValue;
    private String type;
    /**
     * Kept as the text read, not parsed as a date.
     */
    private String dateTime;
    private String detail;
    private String outcome;
    /**
     * The three agent fields are set together, only through setAgent.
     */
    private String agentIdentifierType;
    private String agentIdentifierValue;
    private String agentRole;
    /**
     * Final and handed out by the getter, so callers add and remove linked objects in place.
     */
    private final List<LinkingObjectIdentifier> linkingObjectIdentifiers = new ArrayList<>();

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getAgentIdentifierValue() {
        return agentIdentifierValue;
    }

    /** The agent that did it, by the type and value of its identifier, and its role. */
    public void setAgent(String identifierType, String identifierValue, String role) {
        this.agentIdentifierType = identifierType;
        this.agentIdentifierValue = identifierValue;
        this.agentRole = role;
    }

    /** The objects it concerns, a live list. */
    public List<LinkingObjectIdentifier> getLinkingObjectIdentifiers() {
        return linkingObjectIdentifiers;
    }

    protected void read(XmlNode node) {
        XmlNode id = node.first("eventIdentifier");
        identifierType = (id == null) ? null : id.childText("eventIdentifierType");
        identifierValue = (id == null) ? null : id.childText("eventIdentifierValue");
        type = node.childText("eventType");
        dateTime = node.childText("eventDateTime");
        detail = node.childText("eventDetail");
        // The outcome is the eventOutcome inside the first eventOutcomeInformation; any other
        // content of that element is not read.
        outcome = (node.first("eventOutcomeInformation") == null) ? null : node.first("eventOutcomeInformation").childText("eventOutcome");
        XmlNode agent = node.first("linkingAgentIdentifier");
        if (agent != null) {
            // A missing child gives null for that part, e.g. no linkingAgentRole gives agentRole
            // null.
            setAgent(agent.childText("linkingAgentIdentifierType"), agent.childText("linkingAgentIdentifierValue"),
                agent.childText("linkingAgentRole"));
        }
        // Each linkingObjectIdentifier is added in document order to whatever the list already
        // holds.
        node.all("linkingObjectIdentifier").forEach(l -> linkingObjectIdentifiers.add(new LinkingObjectIdentifier(l)));
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "event");
        // eventIdentifier is always written, empty when both parts are null.
        identifier(w, "eventIdentifier", identifierType, identifierValue);
        XmlNode.element(w, NS, "eventType", type);
        XmlNode.element(w, NS, "eventDateTime", dateTime);
        XmlNode.element(w, NS, "eventDetail", detail);
        // The wrapper is written only with an outcome, so no empty eventOutcomeInformation
        // appears.
        if (outcome != null) {
            XmlNode.start(w, NS, "eventOutcomeInformation");
            XmlNode.element(w, NS, "eventOutcome", outcome);
            w.writeEndElement();
        }
        // The agent block depends on the identifier value alone: setAgent("local", null,
        // "executor") writes no linkingAgentIdentifier, while a value with a null type or role
        // writes just the parts present.
        if (agentIdentifierValue != null) {
            XmlNode.start(w, NS, "linkingAgentIdentifier");
            XmlNode.element(w, NS, "linkingAgentIdentifierType", agentIdentifierType);
            XmlNode.element(w, NS, "linkingAgentIdentifierValue", agentIdentifierValue);
            XmlNode.element(w, NS, "linkingAgentRole", agentRole);
            w.writeEndElement();
        }
        // Linked objects are written last, in list order.
        for (LinkingObjectIdentifier l : linkingObjectIdentifiers) {
            l.output(w);
        }
        w.writeEndElement();
    }
}
