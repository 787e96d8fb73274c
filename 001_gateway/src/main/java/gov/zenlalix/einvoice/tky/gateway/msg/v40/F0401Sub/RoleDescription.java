/*
 * Binds a party block of an F0401 message, holding an identifier, naming and address details,
 * contact values, a customer number and a remark, all as plain strings under the F0401 4.0
 * namespace. JAXB uses the fields directly, so renaming a getter or setter leaves the XML
 * unchanged, while changing an annotation's element name does change it. When this type is nested
 * in another element, that element's field annotation supplies the tag instead of RoleDescription.
 * Name, Address and PersonInCharge carry the ChineseField annotation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Role Description <br>
 */
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleDescription {

	// Identifier
	@XmlElement(name = "Identifier", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String identifier;

	// Name
	@XmlElement(name = "Name", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String name;

	// Address
	@XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String address;

	// PersonInCharge
	@XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String personInCharge;

	// TelephoneNumber
	@XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String telephoneNumber;

	// FacsimileNumber
	@XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String facsimileNumber;

	// EmailAddress
	@XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String emailAddress;

	// CustomerNumber
	@XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String customerNumber;

	// RoleRemark
	@XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String roleRemark;

	/**
	 * Returns the identifier as parsed or set. No format or length rule is applied to it here.
	 */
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

	/**
	 * Telephone, fax and email are free text. JAXB keeps whatever characters the element held, and
	 * each getter returns null when its element was missing.
	 */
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
	 * Setters only store the reference. An empty string is kept and written as an empty element,
	 * while null leaves the element out.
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
