/*
 * Holds two decimal totals, tax and overall, which JAXB binds as the TaxAmount and TotalAmount
 * children of an Amount element in the D0401 3.2 namespace. Binding reads and writes the fields
 * directly, so the getters and setters serve only Java callers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amount", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
@XmlRootElement(name ="Amount", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
public class Amount {
	/**
	 * Either total left null is omitted when marshalling, and nothing here ties TaxAmount to
	 * TotalAmount.
	 */
	@XmlElement(name ="TaxAmount", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private BigDecimal taxAmount;

	@XmlElement(name ="TotalAmount", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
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
