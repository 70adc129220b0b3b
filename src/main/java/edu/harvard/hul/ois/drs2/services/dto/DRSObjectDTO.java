/*
 * Describes a DRS object as the drsObject root element, adding caption, depositing system, label,
 * message, URN, owner, processing level, role and view text values to those inherited from
 * DRSContentDTO. Access type is NONE, so only the getters marked @XmlElement are bound, and each
 * setter is the write side of one of them. The nested enum declares constants that name object
 * fields.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "drsObject")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSObjectDTO extends DRSContentDTO
{
	/**
	 * Some constants, such as MODS, OBJECT_LIST or STRUCTURE_MAP, have no matching property in
	 * this class, so the constants do not mirror the properties below one to one.
	 */
	public enum DRSObjectField
	{
		BILLING, CAPTION_BEHAVIOR, CAPTION_DESCRIPTION, CAPTION_UNIT_NAME, HARVARD_METADATA, LABEL, MESSAGE_ID,
		MODS, OBJECT_LIST, OWNER, OWNER_SUPPLIED_NAME, PROCESSING_LEVEL, RELATED_LINKS, ROLES, STRUCTURE_MAP,
		VIEW_TEXT
	}

	private String captionBehavior;
	private String captionDescription;
	private String captionUnitName;

	private String depositingSystem;

	private String label;

	private String messageId;
	private String oisUrn;
	private OwnerDTO owner;
	private String ownerSuppliedName;
	private String processingLevel;
	private List<String> roles;

	private String viewText;

	@XmlElement
	public String getCaptionBehavior ()
	{
		return captionBehavior;
	}

	@XmlElement
	public String getCaptionDescription ()
	{
		return captionDescription;
	}

	@XmlElement
	public String getCaptionUnitName ()
	{
		return captionUnitName;
	}

	@XmlElement
	public String getDepositingSystem ()
	{
		return depositingSystem;
	}

	@XmlElement
	public String getLabel ()
	{
		return label;
	}

	@XmlElement
	public String getMessageId ()
	{
		return messageId;
	}

	@XmlElement
	public String getOisUrn ()
	{
		return oisUrn;
	}

	/**
	 * The owner is written as a nested element using OwnerDTO's own bindings; when it is null, the
	 * element is left out.
	 */
	@XmlElement
	public OwnerDTO getOwner ()
	{
		return owner;
	}

	@XmlElement
	public String getOwnerSuppliedName ()
	{
		return ownerSuppliedName;
	}

	@XmlElement
	public String getProcessingLevel ()
	{
		return processingLevel;
	}

	/**
	 * Writes the role strings inside a roles wrapper with one role child per entry, so two roles
	 * give a roles element holding two role elements. A null list leaves the wrapper out entirely.
	 */
	@XmlElementWrapper(name = "roles")
	@XmlElement(name = "role")
	public List<String> getRoles ()
	{
		return roles;
	}

	@XmlElement
	public String getViewText ()
	{
		return viewText;
	}

	public void setCaptionBehavior (String captionBehavior)
	{
		this.captionBehavior = captionBehavior;
	}

	public void setCaptionDescription (String captionDescription)
	{
		this.captionDescription = captionDescription;
	}

	public void setCaptionUnitName (String captionUnitName)
	{
		this.captionUnitName = captionUnitName;
	}

	public void setDepositingSystem (String depositingSystem)
	{
		this.depositingSystem = depositingSystem;
	}

	public void setLabel (String label)
	{
		this.label = label;
	}

	public void setMessageId (String messageId)
	{
		this.messageId = messageId;
	}

	public void setOisUrn (String oisUrn)
	{
		this.oisUrn = oisUrn;
	}

	public void setOwner (OwnerDTO owner)
	{
		this.owner = owner;
	}

	public void setOwnerSuppliedName (String ownerSuppliedName)
	{
		this.ownerSuppliedName = ownerSuppliedName;
	}

	public void setProcessingLevel (String processingLevel)
	{
		this.processingLevel = processingLevel;
	}

	public void setRoles (List<String> roles)
	{
		this.roles = roles;
	}

	public void setViewText (String viewText)
	{
		this.viewText = viewText;
	}
}
