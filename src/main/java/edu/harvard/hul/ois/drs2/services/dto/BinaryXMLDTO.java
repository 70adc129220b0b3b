/*
 * A flat JAXB value object for a binaryXml element, holding an object's identifiers and
 * descriptive strings as fields that are written directly. Related owner, billing and content
 * model records are held as integer ids rather than nested DTOs. By contrast, BillingDTO nests its
 * owner in full.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "binaryXml")
@XmlAccessorType(XmlAccessType.FIELD)
public class BinaryXMLDTO implements DTO
{
	private Long id;
	/**
	 * Under field access each element is named after its field, underscores included, so renaming
	 * a field renames its XML element.
	 */
	private Integer owner_id;
	private Integer billing_id;
	private Integer content_model_id;
	private String ois_urn;
	private String owner_supplied_name;
	private String caption_behavior;	
	private String caption_unit_name;
	private String caption_description;
	private String label;
	private String view_text;
	private String processing_level;
	private String message_id;
	/**
	 * Held as a single String, so any structure it carries is not parsed or checked here.
	 */
	private String structure_map;

	
	/* Constructors
	 */
	public BinaryXMLDTO() {}

	/* Getters
	 */
	public Long getId(){return id;}
	public Integer getOwner_id(){return owner_id;}
	public Integer getBilling_id(){return billing_id;}
	public Integer getContent_model_id(){return content_model_id;}
	public String getOis_urn(){return ois_urn;}
	public String getOwner_supplied_name(){return owner_supplied_name;}
	public String getCaption_behavior(){return caption_behavior;}
	public String getCaption_unit_name(){return caption_unit_name;}
	public String getCaption_description(){return caption_description;}
	public String getLabel(){return label;}
	public String getView_text(){return view_text;}
	public String getProcessing_level(){return processing_level;}
	public String getMessage_id(){return message_id;}
	public String getStructure_map(){return structure_map;}

	
	/* Setters
	 */
	public void setId(Long id){this.id=id;}
	/**
	 * Each setter stores its argument as given, with no validation, so any field may be set to
	 * null.
	 */
	public void setOwner_id(Integer id){this.owner_id=id;}
	public void setBilling_id(Integer id){this.billing_id=id;}
	public void setContent_model_id(Integer cm){this.content_model_id=cm;}	
	public void setOis_urn(String urn){this.ois_urn=urn;}
	public void setOwner_supplied_name(String name){this.owner_supplied_name=name;}
	public void setCaption_behavior(String cap){this.caption_behavior=cap;}
	public void setCaption_unit_name(String cap){this.caption_unit_name=cap;}	
	public void setCaption_description(String cap){this.caption_description=cap;}	
	public void setLabel(String l){this.label=l;}
	public void setView_text(String view){this.view_text=view;}
	public void setProcessing_level(String proc){this.processing_level=proc;}
	public void setMessage_id(String m){this.message_id=m;}
	public void setStructure_map(String s){this.structure_map=s;}

}
