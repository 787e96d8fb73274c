/*
 * Holds the money figures of an A0101 3.2 message in fields that JAXB reads and writes directly,
 * so JAXB never calls the getters and setters declared above the fields and their position has no
 * effect. With no propOrder, the reference runtime writes elements in field declaration order,
 * here from SalesAmount to Currency, so reordering the fields can change the XML.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * All amount fields are BigDecimal in 3.2, so they keep fractional digits. Nothing in this class checks that
 * SalesAmount 100 plus TaxAmount 5 gives TotalAmount 105; each value is stored as given.
 */
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {
	public BigDecimal getSalesAmount() {
		return salesAmount;
	}
	
	/**
	 * TaxType comes back as the raw String, with no code list applied.
	 */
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
	 * Each setter assigns its argument directly, so passing null removes that element from the
	 * next marshal.
	 */
	public void setSalesAmount(BigDecimal salesAmount) {
		this.salesAmount = salesAmount;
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


	/**
	 * Stored as given, and nothing here subtracts DiscountAmount from another amount.
	 */
	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}
	
	public void setOriginalCurrencyAmount(BigDecimal originalCurrencyAmount) {
		this.originalCurrencyAmount = originalCurrencyAmount;
	}

	/**
	 * Not checked against the other amounts, so a rate of 30 with OriginalCurrencyAmount 10 and
	 * TotalAmount 100 is kept as it is.
	 */
	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	/**
	 * Boxed types leave an unset value null. A null field is left out of the XML rather than
	 * written as 0.
	 */
	@XmlElement(name = "SalesAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal salesAmount;
	
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String taxType;
	
	/**
	 * BigDecimal keeps the scale from the XML, so 5 and 5.00 are unequal under equals() and should
	 * be compared with compareTo.
	 */
	@XmlElement(name = "TaxRate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal taxRate;
	
	@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal taxAmount;
	
	@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal totalAmount;
	
	@XmlElement(name = "DiscountAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal discountAmount;
	
	@XmlElement(name = "OriginalCurrencyAmount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal originalCurrencyAmount;
		
	@XmlElement(name = "ExchangeRate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal exchangeRate;
	
	/**
	 * Currency is free text, with no currency code list enforced.
	 */
	@XmlElement(name = "Currency", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String currency;
	
}
