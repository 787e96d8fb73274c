/*
 * Holds the amount block of an A0401 3.1 message as a JAXB-bound bean. Field access means the
 * binder reads and writes the private fields directly, and the getters and setters serve only Java
 * callers. Whole amounts are boxed Long and rate or currency figures are BigDecimal, so an absent
 * element stays null rather than reading as zero.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * No propOrder is given, so the order of child elements on output is left to the JAXB
 * implementation rather than fixed by this class.
 */
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {

    /**
     * Every element uses the same namespace URI as the type. An input element in another
     * namespace, or an unqualified one, does not match and leaves its field null.
     */
    @XmlElement(name = "SalesAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private Long salesAmount;

    @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String taxType;

    /**
     * BigDecimal keeps the decimal digits as parsed, so a rate such as 0.05 is held exactly rather
     * than as a rounded binary double.
     */
    @XmlElement(name = "TaxRate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private java.math.BigDecimal taxRate;

    @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private Long taxAmount;

    @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private Long totalAmount;

    /**
     * A null Long is not written on output because the element is not declared nillable. Set 0
     * explicitly to emit a zero amount.
     */
    @XmlElement(name = "DiscountAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private Long discountAmount;

    @XmlElement(name = "OriginalCurrencyAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private java.math.BigDecimal originalCurrencyAmount;

    @XmlElement(name = "ExchangeRate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private java.math.BigDecimal exchangeRate;

    @XmlElement(name = "Currency", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String currency;

    public Long getSalesAmount() { return salesAmount; }
    public String getTaxType() { return taxType; }
    public java.math.BigDecimal getTaxRate() { return taxRate; }
    public Long getTaxAmount() { return taxAmount; }
    public Long getTotalAmount() { return totalAmount; }
    public Long getDiscountAmount() { return discountAmount; }
    public java.math.BigDecimal getOriginalCurrencyAmount() { return originalCurrencyAmount; }
    public java.math.BigDecimal getExchangeRate() { return exchangeRate; }
    public String getCurrency() { return currency; }

    public void setSalesAmount(Long salesAmount) { this.salesAmount = salesAmount; }
    public void setTaxType(String taxType) { this.taxType = taxType; }
    public void setTaxRate(java.math.BigDecimal taxRate) { this.taxRate = taxRate; }
    public void setTaxAmount(Long taxAmount) { this.taxAmount = taxAmount; }
    public void setTotalAmount(Long totalAmount) { this.totalAmount = totalAmount; }
    public void setDiscountAmount(Long discountAmount) { this.discountAmount = discountAmount; }
    public void setOriginalCurrencyAmount(java.math.BigDecimal originalCurrencyAmount) { this.originalCurrencyAmount = originalCurrencyAmount; }
    public void setExchangeRate(java.math.BigDecimal exchangeRate) { this.exchangeRate = exchangeRate; }
    public void setCurrency(String currency) { this.currency = currency; }
}
