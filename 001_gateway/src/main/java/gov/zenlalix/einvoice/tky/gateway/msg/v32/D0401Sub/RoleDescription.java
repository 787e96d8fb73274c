/*
 * Describes one party of an allowance and is used for both Seller and Buyer in Main. It holds an
 * identifier, name, address, person in charge, phone, fax, email, customer number and a remark.
 * JAXB binds the fields directly in the D0401 3.2 namespace. Every value is an unchecked string,
 * and any field left null is omitted when marshalling.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleDescription", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
@XmlRootElement(name ="RoleDescription", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
public class RoleDescription {
	/**
	 * Stored as given, with no length or format check.
	 */
	@XmlElement(name ="Identifier", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String identifier;
	
	/**
	 * Name, Address and PersonInCharge carry the ChineseField marker as well as their XML mapping;
	 * the contact and number fields below do not.
	 */
	@ChineseField
	@XmlElement(name ="Name", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String name;
	
	@ChineseField
	@XmlElement(name ="Address", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String address;
	
	@ChineseField
	@XmlElement(name ="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String personInCharge;
	
	/**
	 * Phone and fax numbers stay strings, so leading zeros and separators are kept as received.
	 */
	@XmlElement(name ="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String telephoneNumber;

	@XmlElement(name ="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String facsimileNumber;

	@XmlElement(name ="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String emailAddress;
	
	/**
	 * The customer number is text too, so it is not limited to digits.
	 */
	@XmlElement(name ="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String customerNumber;
	
	@XmlElement(name ="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String roleRemark;
	
	/**
	 * This accessor sits before the others but behaves the same way, returning the field as
	 * stored.
	 */
	public String getRoleRemark() {
		return roleRemark;
	}
	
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
	
	/**
	 * Like every setter here, it overwrites the field with no check; passing null drops the
	 * element on the next marshal.
	 */
	public void setRoleRemark(String roleRemark) {
		this.roleRemark = roleRemark;
	}
}
