/*
 * Holds a batch's id, name, directory, dropbox and load, start and end times as a JAXB value
 * object written from its fields into a batch element. The getters and setters only read and write
 * these fields with no checks, so any value may be null.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "batch")
@XmlAccessorType(XmlAccessType.FIELD)
public class BatchDTO implements DTO
{
	/**
	 * Boxed Long, so the id stays null until one is set.
	 */
	private Long id;
	private String name;
	private String directory;
	private String dropbox;
	private Date loadDate;
	private Date startTime;
	private Date endTime;
	
	/* Constructors
	 */
	public BatchDTO() {}

	/* Getters
	 */
	public String getDirectory(){return directory;}
	public String getDropbox(){return dropbox;}
	public Date getEndTime(){return endTime;}
	public Long getId(){return id;}
	public Date getLoadDate(){return loadDate;}
	public String getName(){return name;}
	public Date getStartTime(){return startTime;}	
	

	/* Setters
	 */
	public void setDirectory(String d){directory=d;}
	public void setDropbox(String d){dropbox=d;}
	public void setEndTime(Date d){endTime=d;}
	public void setId(Long id){this.id=id;}
	public void setLoadDate(Date d){loadDate=d;}
	public void setName(String name){this.name=name;}
	public void setStartTime(Date d){startTime=d;}

}
