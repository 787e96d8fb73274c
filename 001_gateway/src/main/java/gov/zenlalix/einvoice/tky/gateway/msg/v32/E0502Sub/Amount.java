/*
 * Holds the Amount block of an E0502 3.2 message with the same eleven fields as the C0401 Amount
 * block, but bound in the E0502 namespace, so an Amount element from one namespace does not fill
 * the other class. Values pass through untouched, with no arithmetic or validation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * Tax and total figures of a E0502 message, bound field by field in the E0502 3.2 namespace. JAXB
 * reads and writes the fields directly, so logic added to the getters or setters would not affect
 * the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
public class Amount {

	/**
	 * All amounts are BigDecimal in 3.2, so an unset value stays null and its element is left out
	 * of the output.
	 */
	@XmlElement(name = "SalesAmount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal salesAmount;

	/**
	 * Free-tax and zero-tax sales are kept apart from salesAmount; no field here is a sum of the
	 * others.
	 */
	@XmlElement(name = "FreeTaxSalesAmount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal freeTaxSalesAmount;

	@XmlElement(name = "ZeroTaxSalesAmount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal zeroTaxSalesAmount;

	/**
	 * Raw text with no code-list check.
	 */
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String taxType;

	/**
	 * Rate and foreign-currency values are BigDecimal, so fractional values keep their exact
	 * digits.
	 */
	@XmlElement(name = "TaxRate", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal taxRate;

	/**
	 * Nothing multiplies salesAmount by taxRate to fill this; the value is whatever was read or
	 * set.
	 */
	@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal taxAmount;

	/**
	 * Likewise never recomputed from the sales, tax or discount figures.
	 */
	@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal totalAmount;

	@XmlElement(name = "DiscountAmount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal discountAmount;

	/**
	 * The original amount, exchange rate and currency are independent; no conversion happens here.
	 */
	@XmlElement(name = "OriginalCurrencyAmount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal originalCurrencyAmount;

	@XmlElement(name = "ExchangeRate", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal exchangeRate;

	/**
	 * CurrencyCodeEnum.getCurrencyCodeEnum could turn " eur " into EUR and return null for an
	 * unknown code, but this class stores the text unchecked.
	 */
	@XmlElement(name = "Currency", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String currency;

	/**
	 * Getters return the stored values, and an unset field reads as null, so arithmetic such as
	 * getTaxAmount().add(x) throws NullPointerException when the element was absent.
	 */
	public BigDecimal getSalesAmount() {
		return salesAmount;
	}

	public BigDecimal getFreeTaxSalesAmount() {
		return freeTaxSalesAmount;
	}

	public BigDecimal getZeroTaxSalesAmount() {
		return zeroTaxSalesAmount;
	}

	public String getTaxType() {
		return taxType;
	}

	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public BigDecimal getDiscountAmount() {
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

	/**
	 * Setters take any value, null included, and touch only their own field.
	 */
	public void setSalesAmount(BigDecimal salesAmount) {
		this.salesAmount = salesAmount;
	}

	public void setFreeTaxSalesAmount(BigDecimal freeTaxSalesAmount) {
		this.freeTaxSalesAmount = freeTaxSalesAmount;
	}

	public void setZeroTaxSalesAmount(BigDecimal zeroTaxSalesAmount) {
		this.zeroTaxSalesAmount = zeroTaxSalesAmount;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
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
