/*
 * Pairs a file record with its parent object for XML output under drsFileDownloadSvc. With access
 * type NONE, only the annotated getter adds an element beyond DRSFileDTO's own mapping.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsFileDownloadSvc")
@XmlAccessorType( value = XmlAccessType.NONE )
public class DRSFileDownloadSvcDTO extends DRSFileDTO 
{
	private DRSObjectDeliverySvcDTO drsObject;

	/**
	 * A null object leaves the drsObjectDeliverySvc element out.
	 */
	@XmlElement(name="drsObjectDeliverySvc")
	public DRSObjectDeliverySvcDTO getDrsObject() {
		return drsObject;
	}

	public void setDrsObject(DRSObjectDeliverySvcDTO drsObject) {
		this.drsObject = drsObject;
	}

}
