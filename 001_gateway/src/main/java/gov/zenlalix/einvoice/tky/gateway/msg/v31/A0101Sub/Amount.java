/*
 * Holds the amount block of an A0101 3.1 message as a JAXB-bound bean. Each private field maps to
 * one element in the urn:GEINV:eInvoiceMessage:A0101:3.1 namespace, and the getters and setters
 * only read and write those fields. No arithmetic or check links the sales, tax, discount and
 * total figures, so whoever fills the object must keep them consistent.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * FIELD access makes JAXB bind the annotated private fields directly, so the accessors below play
 * no part in marshalling and can be changed without altering the XML.
 */
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {
	public Long getSalesAmount() {
		return salesAmount;
	}
	
	public String getTaxType() {
		return taxType;
	}
	
	public BigDecimal getTaxRate() {
		return taxRate;
	}
	
	public Long getTaxAmount() {
		return taxAmount;
	}
	
	public Long getTotalAmount() {
		return totalAmount;
	}
	public Long getDiscountAmount() {
		return discountAmount;
	}
	
	public BigDecimal getOriginalCurrencyAmount() {
		return originalCurrencyAmount;
	}
	
	public BigDecimal getExchangeRate() {
		return exchangeRate;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public void setSalesAmount(Long salesAmount) {
		this.salesAmount = salesAmount;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public void setTaxAmount(Long taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}


	public void setDiscountAmount(Long discountAmount) {
		this.discountAmount = discountAmount;
	}
	
	public void setOriginalCurrencyAmount(BigDecimal originalCurrencyAmount) {
		this.originalCurrencyAmount = originalCurrencyAmount;
	}

	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	/**
	 * Whole-number amounts use boxed Long rather than long, so an element absent from the XML
	 * stays null after unmarshalling, and a null field is left out when marshalling.
	 */
	@XmlElement(name = "SalesAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private Long salesAmount;
	
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String taxType;
	
	/**
	 * BigDecimal keeps a decimal rate exactly as written, without binary rounding; nothing here
	 * limits its scale or range, and the same holds for the currency amount and exchange rate.
	 */
	@XmlElement(name = "TaxRate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private BigDecimal taxRate;
	
	@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private Long taxAmount;
	
	@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private Long totalAmount;
	
	@XmlElement(name = "DiscountAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private Long discountAmount;
	
	@XmlElement(name = "OriginalCurrencyAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private BigDecimal originalCurrencyAmount;
		
	@XmlElement(name = "ExchangeRate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private BigDecimal exchangeRate;
	
	@XmlElement(name = "Currency", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String currency;
	
}
