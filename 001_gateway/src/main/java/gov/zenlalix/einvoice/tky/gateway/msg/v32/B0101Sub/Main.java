/*
 * Carries the header of a B0101 message: the allowance number, date and type as plain text, plus
 * Seller and Buyer blocks that both use RoleDescription. Every element shares one namespace, and a
 * field left null is omitted when writing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub;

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
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
public class Main {
    
    @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String allowanceNumber;

    /**
     * Kept as a String, so the date passes through exactly as written, with no parsing or format
     * check.
     */
    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String allowanceDate;

    @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private RoleDescription seller;

    /**
     * Same type as seller; only the element name tells the two parties apart.
     */
    @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private RoleDescription buyer;
    
    @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String allowanceType;

    @XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String attachment;
}
