/*
 * Carries a file-processing record together with the file it concerns, written as XML under
 * drsFileProcessing. FIELD access binds the drsFile field directly as an element named drsFile, so
 * no getter annotations are needed.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileProcessingDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsFileProcessing")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSFileProcessingDTOExt extends DRSFileProcessingDTO 
{
	private DRSFileDTO drsFile;

	public DRSFileProcessingDTOExt() 
	{
	}

	public DRSFileDTO getDrsFile() {
		return drsFile;
	}

	public void setDrsFile(DRSFileDTO drsFile) {
		this.drsFile = drsFile;
	}
}
