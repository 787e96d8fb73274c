/*
 * Describes one party of a D0401 allowance, with an identifier, name, address and contact details
 * as plain strings; Main uses it for both the seller and the buyer. JAXB binds the fields
 * directly, and the getters and setters only copy references. Because one type serves both roles,
 * a change to any field or tag here alters the Seller and Buyer elements alike.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The root-element annotation lets a RoleDescription be marshalled on its own. Inside Main,
 * though, it appears under the Seller and Buyer tags named there, not under RoleDescription.
 */
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class RoleDescription {

	/**
	 * The identifier and the telephone, fax and email fields get no format check: any string is
	 * stored and written unchanged, and a null field produces no element.
	 */
	@XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String identifier;
	
	@XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	@ChineseField
	private String name;
	
	@XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	@ChineseField
	private String address;
	
	@XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	@ChineseField
	private String personInCharge;
	
	@XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String telephoneNumber;
	
	@XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String facsimileNumber;
	
	@XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String emailAddress;
	
	/**
	 * Leaving CustomerNumber or RoleRemark null leaves those tags out of the output rather than
	 * writing empty ones.
	 */
	@XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String customerNumber;
	
	@XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String roleRemark;

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPersonInCharge() {
		return personInCharge;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public String getFacsimileNumber() {
		return facsimileNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public String getRoleRemark() {
		return roleRemark;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPersonInCharge(String personInCharge) {
		this.personInCharge = personInCharge;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public void setFacsimileNumber(String facsimileNumber) {
		this.facsimileNumber = facsimileNumber;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public void setRoleRemark(String roleRemark) {
		this.roleRemark = roleRemark;
	}
	
	
}
