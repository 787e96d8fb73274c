/*
 * Holds the tax amount and total amount of a B0101 message as a JAXB-bound bean. JAXB fills and
 * reads the two fields directly, and the accessors serve the rest of the code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101")
@XmlRootElement(name = "Amount")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount implements Serializable {

	/**
	 * Both annotations use the same local name, one under the 4.0 namespace and one under 4.1, so
	 * this field binds to TaxAmount in either version. TotalAmount below follows the same pattern.
	 */
	@XmlElements({
		@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
		@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private BigDecimal taxAmount;
	@XmlElements({
		@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
		@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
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
