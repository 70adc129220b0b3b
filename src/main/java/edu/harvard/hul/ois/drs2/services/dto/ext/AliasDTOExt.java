/*
 * Pairs an alias with its content model so JAXB writes both under one alias root element; with
 * field access the contentModel field becomes a child element of that name, omitted when null.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.AliasDTO;
import edu.harvard.hul.ois.drs2.services.dto.ContentModelDTO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling AliasDTO together with its content model.
 */
@XmlRootElement(name = "alias")
@XmlAccessorType(XmlAccessType.FIELD)
public class AliasDTOExt extends AliasDTO {

    /**
     * Held by reference; setContentModel stores the caller's object without copying it.
     */
    private ContentModelDTO contentModel;

    // ========================================================
    // Bean setters and getters
    // ========================================================

    public ContentModelDTO getContentModel() {
        return contentModel;
    }

    public void setContentModel( ContentModelDTO contentModel ) {
        this.contentModel = contentModel;
    }

}
