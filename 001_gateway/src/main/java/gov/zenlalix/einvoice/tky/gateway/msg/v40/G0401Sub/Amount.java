/*
 * Binds the G0401 Amount element, which holds the tax amount and the total amount as BigDecimal
 * values under the G0401 4.0 namespace, with field-level JAXB access.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * G0401.Amount <br>
 */
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {

	// TaxAmount
	@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private BigDecimal taxAmount;

	// TotalAmount
	@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private BigDecimal totalAmount;

	/**
	 * Not derived from the line items. It returns whatever value was set or parsed, or null if the
	 * element was absent.
	 */
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	/**
	 * Nothing here ties the total to the tax amount or to the line amounts.
	 */
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

}
