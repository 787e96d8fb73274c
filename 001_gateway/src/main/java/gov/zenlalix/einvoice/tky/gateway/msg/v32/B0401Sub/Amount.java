/*
 * Holds the two money totals of a B0401 message, TaxAmount and TotalAmount, as a JAXB-bound bean
 * in the urn:GEINV:eInvoiceMessage:B0401:3.2 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * With field access, JAXB reads and writes the private fields directly, so the getters and setters
 * serve only application code, and logic added to them would not change marshalling.
 */
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {
    @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private BigDecimal taxAmount;
    @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private BigDecimal totalAmount;

    
    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }

    
    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    
    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    
    public void setTotalAmount(final BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    
}
