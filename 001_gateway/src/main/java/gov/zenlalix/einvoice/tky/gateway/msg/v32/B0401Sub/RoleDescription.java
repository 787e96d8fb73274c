/*
 * Describes one party of a B0401 message and is used for both the Seller and the Buyer of Main.
 * Every element, from Identifier to RoleRemark, is bound by JAXB to a private String field in the
 * B0401 3.2 namespace, so the type stores text only and checks no format.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Because the root element is declared, a RoleDescription can also be marshalled on its own as a
 * RoleDescription element. Inside Main it appears under the Seller or Buyer element name instead.
 */
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleDescription {
    
    
    /**
     * Identifier is a String rather than a number, so an identifier such as "0012" keeps its
     * leading zeros.
     */
    @XmlElement(name = "Identifier", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String identifier;
    
    @XmlElement(name = "Name", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    @ChineseField
    private String name;
    
    @XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    @ChineseField
    private String address;
    
    @XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    @ChineseField
    private String personInCharge;
    
    /**
     * Telephone, fax and e-mail values are stored exactly as given, and a null in any of them
     * omits that element from the output rather than writing an empty tag.
     */
    @XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String telephoneNumber;
    
    @XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String facsimileNumber;
    
    @XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String emailAddress;
    
    /**
     * Nothing in this class requires any element, so a party missing CustomerNumber or RoleRemark
     * unmarshals with those fields left null.
     */
    @XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String customerNumber;
    
    @XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String roleRemark;

    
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

    
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    
    public void setName(final String name) {
        this.name = name;
    }

    
    public void setAddress(final String address) {
        this.address = address;
    }

    
    public void setPersonInCharge(final String personInCharge) {
        this.personInCharge = personInCharge;
    }

    
    public void setTelephoneNumber(final String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    
    public void setFacsimileNumber(final String facsimileNumber) {
        this.facsimileNumber = facsimileNumber;
    }

    
    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    
    public void setCustomerNumber(final String customerNumber) {
        this.customerNumber = customerNumber;
    }

    
    public void setRoleRemark(final String roleRemark) {
        this.roleRemark = roleRemark;
    }

    
}
