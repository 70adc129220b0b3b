/*
 * Records one past billing state as XML element billingHistory: an id, the BillingDTO that
 * applied, its status, and its creation and modification dates. JAXB binds the fields directly, so
 * the billing is written as a nested element.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Historical billing information
 */
@XmlRootElement(name = "billingHistory")
@XmlAccessorType(XmlAccessType.FIELD)
public class BillingHistoryDTO implements DTO {

	private Long id;
	/**
	 * A null billing leaves the billing element out of the XML.
	 */
	private BillingDTO billing;
	private String status;
	private Date createDate;
	private Date modDate;

	public Long getId() {
		return id;
	}

	public BillingDTO getBilling() {
		return billing;
	}

	public String getStatus() {
		return status;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Date getModDate() {
		return modDate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setBilling(BillingDTO billing) {
		this.billing = billing;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setModDate(Date modDate) {
		this.modDate = modDate;
	}
}
