/*
 * Wraps a file-role record with the file it applies to, for XML under drsFileRole. FIELD access
 * makes the drsFile field an element of that name, which is left out while it is null.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileRoleDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="drsFileRole")
@XmlAccessorType(XmlAccessType.FIELD)
public class DRSFileRoleDTOExt extends DRSFileRoleDTO 
{
	private DRSFileDTO drsFile;

	public DRSFileRoleDTOExt() 
	{
	}

	public DRSFileDTO getDrsFile() {
		return drsFile;
	}

	public void setDrsFile(DRSFileDTO drsFile) {
		this.drsFile = drsFile;
	}
}
