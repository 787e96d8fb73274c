/*
 * Maps the header block of a G0401 message: the allowance number, date and type, the seller and
 * buyer as nested RoleDescription elements, and two original-invoice party ids. With field access,
 * JAXB reads and writes the private fields directly, while the Lombok getters and setters serve
 * the rest of the code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.G0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.RoleDescription;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:G0401")
@XmlRootElement(name = "Main")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main implements Serializable {
    /**
     * Each pair lists one local name in two versioned namespaces, so an element from either
     * version fills the same field. The type's own namespace carries no version.
     */
    @XmlElements({
            @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String allowanceNumber;

    /**
     * Kept as plain text, and nothing here checks or parses the date format.
     */
    @XmlElements({
            @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String allowanceDate;

    @XmlElements({
            @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private RoleDescription seller;

    @XmlElements({
            @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private RoleDescription buyer;

    @XmlElements({
            @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String allowanceType;

    /**
     * Bound only under the 4.1 namespace, so a 4.0 message leaves this field null. The same holds
     * for originalInvoiceBuyerId below.
     */
    @XmlElements({
            @XmlElement(name = "OriginalInvoiceSellerId", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String originalInvoiceSellerId;

    @XmlElements({
            @XmlElement(name = "OriginalInvoiceBuyerId", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String originalInvoiceBuyerId;
}
