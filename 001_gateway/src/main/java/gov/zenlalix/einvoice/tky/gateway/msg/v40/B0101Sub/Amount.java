/*
 * Holds the two totals of a B0101 message, tax amount and total amount, as BigDecimal fields that
 * JAXB reads and writes directly under FIELD access in the B0101 4.0 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
@XmlRootElement(name="Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
public class Amount {
        
 	/**
 	 * Nothing here ties the two values together: this class neither computes nor checks one from
 	 * the other, and either stays null if its element is missing.
 	 */
 	@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private BigDecimal taxAmount;
        
 	@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private BigDecimal totalAmount;

	public BigDecimal getTaxAmount() {
            return taxAmount;
        }

	public BigDecimal getTotalAmount() {
            return totalAmount;
        }

	public void setTaxAmount(BigDecimal taxAmount) {
            this.taxAmount = taxAmount;
        }

	public void setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
        }
        
}
