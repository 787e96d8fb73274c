/*
 * Describes one party of an A0401 invoice for JAXB; Main uses it for both its Seller and its Buyer
 * elements. It holds an identifier, name, address, person in charge, telephone and fax numbers,
 * email, customer number and a role remark, all as Strings stored exactly as given. Null fields
 * are omitted on marshalling, so a party can be written with only the elements that are set.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Although it is written as Seller or Buyer inside Main, the root-element mapping lets a
 * RoleDescription also stand alone as a RoleDescription element.
 */
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleDescription {
    /**
     * Identifier is plain text with no length or format check, so any value set here is written as
     * is.
     */
    @XmlElement(name = "Identifier", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String identifier;
    /**
     * Name, Address and PersonInCharge carry the ChineseField marker; the contact numbers, email
     * and remarks do not.
     */
    @XmlElement(name = "Name", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String name;
    @XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String address;
    @XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String personInCharge;
    /**
     * Phone and fax numbers are Strings, so separators, plus signs and leading zeros survive
     * unchanged.
     */
    @XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String telephoneNumber;
    @XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String facsimileNumber;
    @XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String emailAddress;
    @XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String customerNumber;
    @XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String roleRemark;

    /**
     * JAXB needs this no-argument constructor to create each Seller or Buyer while unmarshalling.
     */
    public RoleDescription() {
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public String getPersonInCharge() {
        return this.personInCharge;
    }

    public String getTelephoneNumber() {
        return this.telephoneNumber;
    }

    public String getFacsimileNumber() {
        return this.facsimileNumber;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public String getCustomerNumber() {
        return this.customerNumber;
    }

    public String getRoleRemark() {
        return this.roleRemark;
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
