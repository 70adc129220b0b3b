/*
 * Locates a bitstream by a begin value and a length value, each paired with its own unit string,
 * written from its fields into a bitstream element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "bitstream")
@XmlAccessorType(XmlAccessType.FIELD)
public class BitstreamDTO implements DTO
{
	private Long id;
	/**
	 * Values and units are stored separately and never converted, so beginVal must be read with
	 * beginUnit, and lengthVal with lengthUnit.
	 */
	private Long beginVal;
	private String beginUnit;
	private Long lengthVal;
	private String lengthUnit;


	/* Constructors
	 */
	public BitstreamDTO() {}

	/* Getters
	 */
	public String getBeginUnit(){return beginUnit;}
	public Long getBeginVal(){return beginVal;}
	public Long getId(){return id;}
	public String getLengthUnit(){return lengthUnit;}
	public Long getLengthVal(){return lengthVal;}


	/* Setters
	 */
	public void setBeginUnit(String beginUnit){this.beginUnit=beginUnit;}
	public void setBeginVal(Long beginVal){this.beginVal=beginVal;}
	public void setId(Long id){this.id=id;}
	public void setLengthUnit(String lengthUnit){this.lengthUnit=lengthUnit;}
	public void setLengthVal(Long lengthVal){this.lengthVal=lengthVal;}

}
