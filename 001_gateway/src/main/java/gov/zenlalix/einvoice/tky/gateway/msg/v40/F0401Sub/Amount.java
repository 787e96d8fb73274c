package gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 
 * 發票金額區段
 *
 */
@XmlType(name = "Amount", 
		namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount  implements Serializable
{
	/**
	 * 銷售額合計
	 */
	// Each field is bound in the 4.0 namespace only; an element in another namespace is not
	// bound and leaves the field null.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "SalesAmount")
	private BigDecimal salesAmount;

	/**
	 * 免稅銷售額合計
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "FreeTaxSalesAmount")
	private BigDecimal freeTaxSalesAmount;

	/**
	 * 零稅率銷售額合計
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "ZeroTaxSalesAmount")
	private BigDecimal zeroTaxSalesAmount;
	
	/**
	 * 課稅別
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "TaxType")
	private String taxType;
	
	/**
	 * 稅率
	 */	
	// Decimals keep the scale written in the XML. "5" and "5.00" unmarshal to BigDecimal
	// values that equals() treats as different, so compare them with compareTo.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "TaxRate")
	private BigDecimal taxRate;
	
	/**
	 * 稅額合計
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "TaxAmount")
	private BigDecimal taxAmount;
	
	/**
	 * 總計金額
	 */
	// No total is computed here. totalAmount holds whatever was read or set, even when it
	// differs from salesAmount plus taxAmount.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "TotalAmount")
	private BigDecimal totalAmount;
	
	/**
	 * 折扣金額
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "DiscountAmount")
	private BigDecimal discountAmount;
	
	/**
	 * 原幣總計
	 */
	// originalCurrencyAmount, exchangeRate and currency are separate fields. Nothing here
	// converts one amount into another or checks that they agree.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "OriginalCurrencyAmount")
	private BigDecimal originalCurrencyAmount;
	
	/**
	 * 匯率
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "ExchangeRate")
	private BigDecimal exchangeRate;
	
	/**
	 * 原幣幣別
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", name = "Currency")
	private String currency;

	/**
	 * @return the salesAmount
	 */
	public BigDecimal getSalesAmount() {
		// With FIELD access JAXB reads and writes the fields directly. Marshalling does not use
		// these accessors, and changing them does not change the XML.
		return salesAmount;
	}

	/**
	 * @return the taxType
	 */
	public String getTaxType() {
		return taxType;
	}

	/**
	 * @return the taxRate
	 */
	public BigDecimal getTaxRate() {
		return taxRate;
	}

	/**
	 * @return the taxAmount
	 */
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	/**
	 * @return the totalAmount
	 */
	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @return the discountAmount
	 */
	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	/**
	 * @return the originalCurrencyAmount
	 */
	public BigDecimal getOriginalCurrencyAmount() {
		return originalCurrencyAmount;
	}

	/**
	 * @return the exchangeRate
	 */
	public BigDecimal getExchangeRate() {
		return exchangeRate;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @param salesAmount the salesAmount to set
	 */
	public void setSalesAmount(BigDecimal salesAmount) {
		// A null value leaves the element out of the marshalled output. A value passed in is
		// stored as given, with no rounding or scale change.
		this.salesAmount = salesAmount;
	}

	/**
	 * @param taxType the taxType to set
	 */
	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	/**
	 * @param taxRate the taxRate to set
	 */
	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	/**
	 * @param taxAmount the taxAmount to set
	 */
	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	/**
	 * @param totalAmount the totalAmount to set
	 */
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @param discountAmount the discountAmount to set
	 */
	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * @param originalCurrencyAmount the originalCurrencyAmount to set
	 */
	public void setOriginalCurrencyAmount(BigDecimal originalCurrencyAmount) {
		this.originalCurrencyAmount = originalCurrencyAmount;
	}

	/**
	 * @param exchangeRate the exchangeRate to set
	 */
	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getFreeTaxSalesAmount() {
		return freeTaxSalesAmount;
	}

	public void setFreeTaxSalesAmount(BigDecimal freeTaxSalesAmount) {
		this.freeTaxSalesAmount = freeTaxSalesAmount;
	}

	public BigDecimal getZeroTaxSalesAmount() {
		return zeroTaxSalesAmount;
	}

	public void setZeroTaxSalesAmount(BigDecimal zeroTaxSalesAmount) {
		this.zeroTaxSalesAmount = zeroTaxSalesAmount;
	}
}
