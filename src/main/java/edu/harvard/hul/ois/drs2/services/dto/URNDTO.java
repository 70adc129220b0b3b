/*
 * Pairs a URN string with its delivery type and an id as a JAXB bean under the element urn, with
 * no checking of either string.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "urn")
@XmlAccessorType(XmlAccessType.FIELD)
public class URNDTO implements DTO {

    private Long id;

    private String urn;

    /**
     * Free-form string; no set of allowed values is enforced here.
     */
    private String deliveryType;

    public String getDeliveryType() {
        return deliveryType;
    }

    public Long getId() {
        return id;
    }

    public String getUrn() {
        return urn;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

}
