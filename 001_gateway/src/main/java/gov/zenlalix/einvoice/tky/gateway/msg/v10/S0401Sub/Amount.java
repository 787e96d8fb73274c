/*
 * Carries an allowance's tax and total as whole-number Long values in the S0401 namespace,
 * declared both as a named schema type and as a root element so it can be nested or marshalled
 * alone.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Amount", namespace =  "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlRootElement(name = "Amount", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {

	/**
	 * Boxed Long, so an absent TaxAmount stays null rather than 0; callers doing arithmetic on
	 * either field must check for null first.
	 */
	@XmlElement(name = "TaxAmount", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private Long taxAmount;

	@XmlElement(name = "TotalAmount", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private Long totalAmount;

	public Long getTaxAmount() {
		return taxAmount;
	}

	public Long getTotalAmount() {
		return totalAmount;
	}

	public void setTaxAmount(Long taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}
}
