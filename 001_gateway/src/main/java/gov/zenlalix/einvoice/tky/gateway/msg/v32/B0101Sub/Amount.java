/*
 * Holds the two money totals of a B0101 message as an XML-bound bean. JAXB reads and writes the
 * fields directly, and Lombok supplies the accessors that other code uses.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;

@Setter
@Getter
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
public class Amount {
    /**
     * BigDecimal keeps the decimal text exact, so 5.00 stays 5.00 instead of becoming a binary
     * fraction.
     */
    @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private BigDecimal taxAmount;

    @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private BigDecimal totalAmount;
}
