/*
 * Holds the money totals of one C0401 invoice message as a JAXB-bound bean: the XML reader fills
 * the fields straight from the Amount element's children and the writer reads them back out, so
 * the getters and setters serve only Java callers. Whole amounts are Long and rate-like values are
 * BigDecimal. Nothing here checks that the totals agree with each other.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * FIELD access binds the private fields directly, so a setter with extra logic would be bypassed
 * during unmarshalling; XmlRootElement also lets an Amount be marshalled on its own as a root
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
public class Amount {

	/**
	 * Long rather than long, so an absent SalesAmount element reads as null and a null value
	 * writes no element at all, which holds for every boxed amount in this class.
	 */
	@XmlElement(name = "SalesAmount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private Long salesAmount;

	@XmlElement(name = "FreeTaxSalesAmount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private Long freeTaxSalesAmount;

	@XmlElement(name = "ZeroTaxSalesAmount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private Long zeroTaxSalesAmount;

	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private String taxType;

	/**
	 * BigDecimal keeps the scale as written, so a TaxRate of 0.05 and one of 0.050 are unequal
	 * under equals but equal under compareTo.
	 */
	@XmlElement(name = "TaxRate", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private BigDecimal taxRate;

	@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private Long taxAmount;

	@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private Long totalAmount;

	@XmlElement(name = "DiscountAmount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private Long discountAmount;

	/**
	 * OriginalCurrencyAmount, ExchangeRate and Currency are stored independently; no conversion
	 * between them or into the Long amounts happens in this class.
	 */
	@XmlElement(name = "OriginalCurrencyAmount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private BigDecimal originalCurrencyAmount;

	@XmlElement(name = "ExchangeRate", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private BigDecimal exchangeRate;

	@XmlElement(name = "Currency", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
	private String currency;

	public Long getSalesAmount() {
		return salesAmount;
	}

	public Long getFreeTaxSalesAmount() {
		return freeTaxSalesAmount;
	}

	public Long getZeroTaxSalesAmount() {
		return zeroTaxSalesAmount;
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

	public void setFreeTaxSalesAmount(Long freeTaxSalesAmount) {
		this.freeTaxSalesAmount = freeTaxSalesAmount;
	}

	public void setZeroTaxSalesAmount(Long zeroTaxSalesAmount) {
		this.zeroTaxSalesAmount = zeroTaxSalesAmount;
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

}
