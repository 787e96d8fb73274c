/*
 * Holds the identity and contact details of one party in an e-invoice message and binds them to
 * XML through JAXB field access, so JAXB reads and writes the private fields directly and never
 * calls the accessors. Each of the nine String fields maps to one element whose local name is
 * shared across ten namespaces (versions 4.0 and 4.1 of five message types), so one object can be
 * filled from any of those documents. Values arrive either by unmarshalling, which builds the
 * object with the no-argument constructor and then sets fields, or through the two-argument
 * constructor and the setters. No field is checked or given a default, so any element absent from
 * the input stays null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

/**
 * 身分描述（RoleDescription）。
 * 
 * <p>已知使用此類別之電子發票訊息交換文件實體有A0101、B0101、E0504、F0401、G0401等五種。</p>
 */
@XmlRootElement(name="RoleDescription")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleDescription implements Serializable {
	
	/**
	 * Unmarshalling accepts an Identifier element in any of the ten listed namespaces and stores
	 * its text here. Supporting another message type or version means adding its namespace to this
	 * list and to each of the other eight lists below, or that field will not be read from such
	 * documents.
	 */
	@XmlElements({
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="Identifier", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
	})
    private String identifier; 
	
    /**
     * Takes the Name element from the same ten namespaces as identifier. This is one of only three
     * fields carrying the ChineseField marker, with address and personInCharge, so code that scans
     * for that annotation finds exactly these three.
     */
    @XmlElements({
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="Name", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
	@ChineseField
    private String name; 
    
    /**
     * Bound to Address in the same ten namespaces and, like name, marked with ChineseField; a
     * document without this element leaves it null.
     */
    @XmlElements({
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="Address", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
	@ChineseField
    private String address;
    
    /**
     * Bound to PersonInCharge in the same ten namespaces; the third and last field here that
     * carries ChineseField.
     */
    @XmlElements({
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="PersonInCharge", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
	@ChineseField
    private String personInCharge; 
    
    /**
     * Bound to TelephoneNumber in the same ten namespaces. It is kept as a String with no format
     * check, so leading zeros or separators pass through unchanged.
     */
    @XmlElements({
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="TelephoneNumber", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
    private String telephoneNumber; 
    
    /**
     * Bound to FacsimileNumber in the same ten namespaces; like the telephone number, it is stored
     * as plain text with no parsing.
     */
    @XmlElements({
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="FacsimileNumber", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
    private String facsimileNumber; 

    /**
     * Bound to EmailAddress in the same ten namespaces; nothing in this class validates the
     * address syntax.
     */
    @XmlElements({
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="EmailAddress", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
    private String emailAddress;  

    /**
     * Bound to CustomerNumber in the same ten namespaces and held as a String, so any digits or
     * letters in the element are kept as written.
     */
    @XmlElements({
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="CustomerNumber", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
    private String customerNumber; 
    
    /**
     * Bound to RoleRemark in the same ten namespaces; the last of the nine bound fields, all of
     * which share one namespace list in the same order.
     */
    @XmlElements({
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:E0504:4.0"),
        @XmlElement(name="RoleRemark", namespace="urn:GEINV:eInvoiceMessage:E0504:4.1")
    })
    private String roleRemark;
	
	/**
	 * JAXB needs this no-argument constructor to create the object before it fills the fields
	 * during unmarshalling; every field starts as null.
	 */
	public RoleDescription() {
	}

	/**
	 * Sets only identifier and name. The other seven fields stay null until their setters are
	 * called, so an object built with, for example, a tax ID and a company name yields XML with
	 * just those two elements.
	 */
	public RoleDescription(final String identifier, final String name) {
		this.identifier = identifier;
		this.name = name;
	}
	
	/**
	 * Each getter returns the stored reference as it stands, which is null when the element was
	 * missing from the input or the value was never set.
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

	/**
	 * The setters assign their argument without checks, so passing null clears the value, and
	 * marshalling will then leave that element out.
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

	/**
	 * Like the other setters, this replaces any earlier remark outright; nothing is appended or
	 * merged.
	 */
	public void setRoleRemark(String roleRemark) {
		this.roleRemark = roleRemark;
	}
	
}
