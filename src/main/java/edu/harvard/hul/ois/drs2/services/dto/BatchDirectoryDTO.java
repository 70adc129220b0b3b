/*
 * Describes a dropbox batch directory and the progress of loading it, for XML output under a
 * batchdir element. Because the access type is NONE, only values exposed through the @XmlElement
 * getters are written and the fields themselves are not bound. A new field therefore stays out of
 * the XML until its getter is annotated. Several numeric fields start at -1 and the two dates at
 * null, so a reader can tell a value that was never set from a real zero.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *  This class provides information about the contents of a dropbox.(Batch).
 *  It contains information about the progress of the batch load
 *  as well.
 */
@XmlRootElement(name = "batchdir")
@XmlAccessorType(XmlAccessType.NONE)
public class BatchDirectoryDTO implements DTO
{
	private String name;
	private String batchName;
	private String depositAgent;
	private int numObjects;
	private String boxName;
	private Date estFinishTime=null;
	/**
	 * Starts at -1 rather than 0, so an unset load time is told apart from a zero-second load.
	 */
	private long loadSeconds=-1;
	private Date dropoffTime=null;
	/**
	 * Starts at -1 like the other unset counters, and the getter exposes it as an int element.
	 */
	int elapsedTime=-1;
	private long fileSizeInMB=-1;
	private boolean loading;
	private boolean ignored;
	/**
	 * Starts at -1, so a batch whose files were never counted reads differently from one with zero
	 * files.
	 */
	private int numFiles=-1;



	/* Constructors
	 */
	public BatchDirectoryDTO() {}

	/* Getters
	 */
   @XmlElement
    public String getName(){return name;}
   @XmlElement
    public String getBatchName(){return batchName;}
   @XmlElement
   public String getDepositAgent(){return depositAgent;}
   @XmlElement
   	public int getNumObjects(){return numObjects;}
   @XmlElement
   	public Date getDropoffTime(){return dropoffTime;}
   @XmlElement
   	public int getElapsedTime(){return elapsedTime;}
   @XmlElement
   	public Date getEstFinishTime(){return estFinishTime;}
   @XmlElement
	public long getLoadSeconds() {return loadSeconds;	}   
   @XmlElement
   	public long getFileSizeInMB(){return fileSizeInMB;}
   @XmlElement
   	public String getBoxName(){return boxName;}
   /**
    * The names are given explicitly, so the element stays loading or ignored even if the getter is
    * renamed.
    */
   @XmlElement(name = "loading")
	public boolean getLoading() { return loading; }
   @XmlElement(name = "ignored")
	public boolean getIgnored() { return ignored; }	
   @XmlElement
	public int getNumFiles() {return numFiles;	}

    /* Setters
	 */
    public void setName(String n){name=n;}
    public void setBatchName(String n){batchName=n;}
    public void setDepositAgent(String ag){depositAgent=ag;}
	public void setNumObjects(int n){numObjects=n;}
	public void setDropoffTime(Date d){dropoffTime=d;}
	public void setElapsedTime(int tim){elapsedTime=tim;}
	public void setEstFinishTime(Date e){estFinishTime=e;}   	
	public void setLoadSeconds(long s){loadSeconds=s;}
	public void setFileSizeInMB(long s){fileSizeInMB=s;}
	public void setBoxName(String n){boxName=n;}
	public void setLoading(boolean ld){loading=ld;}	
	public void setIgnored(boolean ig){ignored=ig;}	
	public void setNumFiles(int n){numFiles=n;}	
	
}
