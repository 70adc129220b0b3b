/*
 * Extends EventDTO with the agents and outcomes of the event, under root element eventExt, so an
 * event can be sent or received together with both lists.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.AgentEventDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.OutcomeDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling EventDTO with its agents and outcomes.
 */
@XmlRootElement(name = "eventExt")
@XmlAccessorType(XmlAccessType.FIELD)
public class EventDTOExt extends EventDTO {

    /**
     * Wrapped as agents with one agentEvent element per entry; a null list omits the wrapper,
     * while an empty list writes an empty one.
     */
    @XmlElementWrapper(name = "agents")
    @XmlElement(name = "agentEvent")
    private List<AgentEventDTO> agents;

    /**
     * Outcomes use the same wrapping, with one outcome element each.
     */
    @XmlElementWrapper(name = "outcomes")
    @XmlElement(name = "outcome")
    private List<OutcomeDTO> outcomes;

    public List<AgentEventDTO> getAgents() {
        return agents;
    }

    public List<OutcomeDTO> getOutcomes() {
        return outcomes;
    }

    public void setAgents( List<AgentEventDTO> agents ) {
        this.agents = agents;
    }

    public void setOutcomes( List<OutcomeDTO> outcomes ) {
        this.outcomes = outcomes;
    }
}
