/*
 * Describes one party of an allowance in the S0401 namespace; Main uses it for both seller and
 * buyer. All nine children are optional strings bound straight to fields, so an element missing on
 * unmarshal leaves its field null and a null field is left out when marshalling. Name, address and
 * person in charge carry the ChineseField marker; the others do not.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RoleDescription", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleDescription {
	/**
	 * Kept as text, so an identifier with leading zeros round-trips unchanged; its length and
	 * format are not checked here.
	 */
	@XmlElement(name = "Identifier", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String identifier;

	@XmlElement(name = "Name", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	@ChineseField
	private String name;

	@XmlElement(name = "Address", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	@ChineseField
	private String address;

	@XmlElement(name = "PersonInCharge", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	@ChineseField
	private String personInCharge;

	/**
	 * Phone, fax, email and customer number are stored as given; this class validates none of
	 * their formats.
	 */
	@XmlElement(name = "TelephoneNumber", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String telephoneNumber;

	@XmlElement(name = "FacsimileNumber", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String facsimileNumber;

	@XmlElement(name = "EmailAddress", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String emailAddress;

	@XmlElement(name = "CustomerNumber", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String customerNumber;

	/**
	 * Like every setter here, setRoleRemark overwrites without checks, so a caller building a
	 * party sets only the fields it needs.
	 */
	@XmlElement(name = "RoleRemark", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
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
