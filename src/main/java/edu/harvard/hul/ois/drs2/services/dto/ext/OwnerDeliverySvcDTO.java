package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The owner as the delivery services see it.
 */
@XmlRootElement(name = "ownerDeliverySvc")
@XmlAccessorType(XmlAccessType.FIELD)
public class OwnerDeliverySvcDTO extends OwnerDTO {
}
