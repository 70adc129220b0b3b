/*
 * Adds an owner's contacts, as TermDTO entries, to OwnerDTO under root element ownerExt, the same
 * name OwnersDTO uses for these entries inside a list.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling OwnerDTO with its contacts.
 */
@XmlRootElement(name = "ownerExt")
@XmlAccessorType(XmlAccessType.FIELD)
public class OwnerDTOExt extends OwnerDTO {

    /**
     * Wrapped as contacts with one contact element per entry; a null list writes no wrapper.
     */
    @XmlElementWrapper(name = "contacts")
    @XmlElement(name = "contact")
    private List<TermDTO> contacts;

    public List<TermDTO> getContacts() {
        return contacts;
    }

    public void setContacts( List<TermDTO> contacts ) {
        this.contacts = contacts;
    }
}
