/*
 * Pairs an agent term with a role string as a JAXB value object; under FIELD access the two
 * private fields, not the getters, are written into an agentEvent element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "agentEvent")
@XmlAccessorType(XmlAccessType.FIELD)
public class AgentEventDTO implements DTO
{
	private String agentRole;
	private TermDTO agent;
	/* Constructors
	 */
	public AgentEventDTO() {}

	/* Getters
	 */
	public TermDTO getAgent(){return agent;}
	public String getAgentRole(){return agentRole;}
	

	/* Setters
	 */
	public void setAgent(TermDTO a){agent=a;}	
	public void setAgentRole(String r){agentRole=r;}


}
