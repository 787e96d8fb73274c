/*
 * Carries the tax amount and total amount of an E0503 version 3.2 message as BigDecimal values,
 * bound by JAXB through field access in the E0503 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.math.BigDecimal;

@XmlRootElement(name="Amount", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {
	/**
	 * Both values keep the scale of the XML text, so 100 and 100.00 are equal only under
	 * compareTo, not equals.
	 */
	@XmlElement(name="TaxAmount", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private BigDecimal taxAmount;
	
	@XmlElement(name="TotalAmount", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private BigDecimal totalAmount;

	//Getter methods
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}
	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	//Setter methods
	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
}
