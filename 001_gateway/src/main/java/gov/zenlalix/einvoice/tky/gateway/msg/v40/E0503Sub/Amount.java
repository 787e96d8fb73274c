/*
 * Holds the tax and total amounts of an E0503 message as an XML element bound by JAXB. Because of
 * field access, JAXB reads and writes the two fields directly, and the getters and setters serve
 * only Java callers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.math.BigDecimal;

@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {

    /**
     * BigDecimal keeps the scale it was read with, so a TaxAmount of 5.00 stays 5.00 and is not
     * reduced to 5; nothing here ties it to TotalAmount.
     */
    @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private BigDecimal taxAmount;

    @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private BigDecimal totalAmount;

    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }

    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
