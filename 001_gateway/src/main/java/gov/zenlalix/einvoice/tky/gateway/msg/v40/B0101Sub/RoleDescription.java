/*
 * Describes one party of a B0101 message as strings bound by JAXB in the B0101 4.0 namespace, with
 * FIELD access binding the fields directly. Main uses this type for both its Seller and Buyer
 * elements. Every property is a String, so no value is parsed or validated, and an absent element
 * leaves its field null. Name, address and person in charge carry the ChineseField marker; the
 * other six fields do not.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The RoleDescription root name is used only when an instance is marshalled by itself; inside
 * Main, the Seller or Buyer element name from Main's field is written instead.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
@XmlRootElement(name="RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
public class RoleDescription {    
 
   
    /**
     * Kept as text, so an identifier with leading zeros is not altered.
     */
    @XmlElement(name = "Identifier" , namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String identifier;

    @ChineseField  
    @XmlElement(name = "Name" , namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String name;
   
    @ChineseField  
    @XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String address;

    @ChineseField  
    @XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String personInCharge;
    
    /**
     * Contact fields are stored exactly as received; no phone or e-mail format is checked here.
     */
    @XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String telephoneNumber;
    
    @XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String facsimileNumber;
    
    @XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String emailAddress;
    
    @XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String customerNumber;
    
    @XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private String roleRemark;

	/**
	 * These accessors only read and write the fields; under FIELD access JAXB binds the fields
	 * without calling them.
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
