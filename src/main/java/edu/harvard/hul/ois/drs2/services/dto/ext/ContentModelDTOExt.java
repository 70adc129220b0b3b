/*
 * Extends ContentModelDTO with its list of aliases under root element contentModel, so a content
 * model and its aliases go out as one document.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.AliasDTO;
import edu.harvard.hul.ois.drs2.services.dto.ContentModelDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling ContentModelDTO together with its aliases.
 */
@XmlRootElement(name = "contentModel")
@XmlAccessorType(XmlAccessType.FIELD)
public class ContentModelDTOExt extends ContentModelDTO {

    /**
     * Written as an aliases wrapper that holds one alias element per AliasDTO; a null list writes
     * no wrapper.
     */
    @XmlElementWrapper(name = "aliases")
    @XmlElement(name = "alias")
    private List<AliasDTO> aliases;

    public List<AliasDTO> getAliases() {
        return aliases;
    }

    public void setAliases( List<AliasDTO> aliases ) {
        this.aliases = aliases;
    }
}
