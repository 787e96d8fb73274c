/*
 * Describes one party of an R0401 message and is reused for both the seller and the buyer in the
 * header, so a change to this class alters the structure of both elements. Fields bind straight to
 * child elements through field access, and the getters and setters only read and replace them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleDescription", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
public class RoleDescription {

    /**
     * Identifier is kept as a string, so leading zeros survive, and this class does no length or
     * checksum validation.
     */
    @XmlElement(name = "Identifier", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String identifier;
    @XmlElement(name = "Name", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String name;
    @XmlElement(name = "Address", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String address;
    @XmlElement(name = "PersonInCharge", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String personInCharge;
    /**
     * The contact fields are free text with no format check here. An empty string is marshalled as
     * an empty element, while null leaves the element out.
     */
    @XmlElement(name = "TelephoneNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String telephoneNumber;
    @XmlElement(name = "FacsimileNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String facsimileNumber;
    @XmlElement(name = "EmailAddress", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String emailAddress;
    @XmlElement(name = "CustomerNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String customerNumber;
    /**
     * RoleRemark, like every field here, defaults to null, so a newly built object marshals to an
     * element with no children until its setters are called.
     */
    @XmlElement(name = "RoleRemark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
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
