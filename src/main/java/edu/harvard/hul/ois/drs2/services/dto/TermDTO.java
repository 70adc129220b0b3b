/*
 * Holds one term record (type, preferred value, URI, email) as a JAXB bean, marshalled under the
 * element term. Values are stored and returned as given, and each stays null until set.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With field access, the XML element names come from the field names below.
 */
@XmlRootElement(name = "term")
@XmlAccessorType(XmlAccessType.FIELD)
public class TermDTO implements DTO {

    /**
     * Integer, unlike the Long ids of the other DTOs in this package, so code that copies ids
     * between them must convert.
     */
    private Integer id;

    private String termType;

    private String preferredValue;

    private String uri;

    private String emailAddress;

    public String getEmailAddress() {
        return emailAddress;
    }

    public Integer getId() {
        return id;
    }

    public String getPreferredValue() {
        return preferredValue;
    }

    public String getTermType() {
        return termType;
    }

    public String getUri() {
        return uri;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPreferredValue(String preferredValue) {
        this.preferredValue = preferredValue;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
