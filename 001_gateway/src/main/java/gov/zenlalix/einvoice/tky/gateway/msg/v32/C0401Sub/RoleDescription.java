/*
 * Holds one party's identity and contact details as JAXB-bound text fields in the C0401 3.2
 * namespace, each field mapped to a fixed element name. The accessors only read or store field
 * values, with no trimming or validation, so whatever a caller sets is what gets marshalled.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Party details used for both Seller and Buyer in Main. The same element set is written for either
 * role, and unset fields are left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
public class RoleDescription {

	/**
	 * Identifier is kept as text, so leading zeros survive; no length or format check is made
	 * here.
	 */
	@XmlElement(name = "Identifier", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String identifier;

	@XmlElement(name = "Name", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String name;

	@XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String address;

	@XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String personInCharge;

	/**
	 * Telephone, facsimile and email values are free strings; no pattern is checked before they
	 * are written.
	 */
	@XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String telephoneNumber;

	@XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String facsimileNumber;

	@XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String emailAddress;

	@XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String customerNumber;

	@XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String roleRemark;

	/**
	 * Plain accessors. JAXB uses the fields directly, so getters and setters can change without
	 * changing the XML binding.
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Getters return the stored String as is, so a null here means the element was absent when
	 * unmarshalled or was never set.
	 */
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

	/**
	 * Setters store the value as given: null drops the element from the output, while an empty
	 * String still writes an empty element.
	 */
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
