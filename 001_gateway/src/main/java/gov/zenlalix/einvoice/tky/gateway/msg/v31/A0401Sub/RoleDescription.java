/*
 * Describes one party of an A0401 3.1 message. Main uses it for both the Seller and Buyer
 * elements, with this type's child elements nested inside each. All nine fields are Strings bound
 * by JAXB field access, and name, address and person in charge carry @ChineseField for code that
 * reads that annotation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Being a root element lets a party block be marshalled on its own. Inside Main, the element name
 * comes from Main's field (Seller or Buyer), not from this annotation.
 */
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleDescription {

    /**
     * The identifier is text, so leading zeros and fixed length stay as given; nothing here checks
     * its format.
     */
    @XmlElement(name = "Identifier", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String identifier;

    @ChineseField
    @XmlElement(name = "Name", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String name;

    @ChineseField
    @XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String address;

    @ChineseField
    @XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String personInCharge;

    /**
     * The contact fields are plain strings with no pattern check. An unset one is null and is
     * omitted from the output.
     */
    @XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String telephoneNumber;

    @XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String facsimileNumber;

    @XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String emailAddress;

    /**
     * Like the contact fields, customer number and role remark are plain text, and a null value
     * writes no element.
     */
    @XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String customerNumber;

    @XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String roleRemark;

    public String getIdentifier() { return identifier; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getPersonInCharge() { return personInCharge; }
    public String getTelephoneNumber() { return telephoneNumber; }
    public String getFacsimileNumber() { return facsimileNumber; }
    public String getEmailAddress() { return emailAddress; }
    public String getCustomerNumber() { return customerNumber; }
    public String getRoleRemark() { return roleRemark; }

    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public void setName(String name) { this.name = name; }
    public void setAddress(String address) { this.address = address; }
    public void setPersonInCharge(String personInCharge) { this.personInCharge = personInCharge; }
    public void setTelephoneNumber(String telephoneNumber) { this.telephoneNumber = telephoneNumber; }
    public void setFacsimileNumber(String facsimileNumber) { this.facsimileNumber = facsimileNumber; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
    public void setCustomerNumber(String customerNumber) { this.customerNumber = customerNumber; }
    public void setRoleRemark(String roleRemark) { this.roleRemark = roleRemark; }
}
