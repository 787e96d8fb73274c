/*
 * Describes one party of a B0101 message and serves as both the Seller and Buyer elements of Main.
 * It holds an identifier, name, address and contact details as plain strings. The name, address
 * and person in charge are tagged ChineseField. JAXB binds each field under its own element name
 * in the shared namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
public class RoleDescription {

    /**
     * Kept as a String, so an identifier with leading zeros such as 01234567 keeps them, which a
     * numeric type would drop.
     */
    @XmlElement(name = "Identifier", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String identifier;

    @XmlElement(name = "Name", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    @ChineseField
    private String name;

    @XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    @ChineseField
    private String address;

    @XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    @ChineseField
    private String personInCharge;
    
    /**
     * Telephone, fax and email are stored as given text with no format checks, and a null value is
     * left out on write.
     */
    @XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String telephoneNumber;

    @XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String facsimileNumber;

    @XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String emailAddress;
    
    @XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String customerNumber;

    @XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String roleRemark;
}
