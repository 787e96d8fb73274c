/*
 * Maps the Amount block of an A0401 3.2 message onto nine fields: seven BigDecimal figures plus
 * the TaxType and Currency strings. It does no arithmetic or validation, so values come out
 * exactly as read or set. Unlike the C0401 and E0502 Amount blocks, it has no free-tax or zero-tax
 * sales amounts.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * The amount block of the A0401 3.2 message. Binding is by field, so JAXB skips the getters and
 * setters, and logic added to them won't run during unmarshalling.
 */
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {

    /**
     * The amounts are BigDecimal in 3.2. They stay null when the element is absent, and a null
     * field is left out when marshalling.
     */
    @XmlElement(name = "SalesAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private java.math.BigDecimal salesAmount;

    /**
     * TaxType stays a free string; no code list is checked.
     */
    @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String taxType;

    /**
     * The rate keeps the scale written in the XML, so "5" and "5.0" are unequal under equals() and
     * have to be compared with compareTo.
     */
    @XmlElement(name = "TaxRate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private java.math.BigDecimal taxRate;

    @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private java.math.BigDecimal taxAmount;

    /**
     * Stored as given; nothing checks that it equals the sales amount plus the tax amount.
     */
    @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private java.math.BigDecimal totalAmount;

    @XmlElement(name = "DiscountAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private java.math.BigDecimal discountAmount;

    /**
     * The original-currency amount, exchange rate and currency are independent fields; nothing
     * here converts one into another.
     */
    @XmlElement(name = "OriginalCurrencyAmount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private java.math.BigDecimal originalCurrencyAmount;

    @XmlElement(name = "ExchangeRate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private java.math.BigDecimal exchangeRate;

    /**
     * Raw text from the XML; CurrencyCodeEnum.getCurrencyCodeEnum can normalise it, turning " usd
     * " into USD, but this class does not call it.
     */
    @XmlElement(name = "Currency", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String currency;

    public java.math.BigDecimal getSalesAmount() { return salesAmount; }
    public String getTaxType() { return taxType; }
    public java.math.BigDecimal getTaxRate() { return taxRate; }
    public java.math.BigDecimal getTaxAmount() { return taxAmount; }
    public java.math.BigDecimal getTotalAmount() { return totalAmount; }
    public java.math.BigDecimal getDiscountAmount() { return discountAmount; }
    public java.math.BigDecimal getOriginalCurrencyAmount() { return originalCurrencyAmount; }
    public java.math.BigDecimal getExchangeRate() { return exchangeRate; }
    public String getCurrency() { return currency; }

    /**
     * Setters store the value as given, null included, and each one changes only its own element
     * in the next marshalled output.
     */
    public void setSalesAmount(java.math.BigDecimal salesAmount) { this.salesAmount = salesAmount; }
    public void setTaxType(String taxType) { this.taxType = taxType; }
    public void setTaxRate(java.math.BigDecimal taxRate) { this.taxRate = taxRate; }
    public void setTaxAmount(java.math.BigDecimal taxAmount) { this.taxAmount = taxAmount; }
    public void setTotalAmount(java.math.BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public void setDiscountAmount(java.math.BigDecimal discountAmount) { this.discountAmount = discountAmount; }
    public void setOriginalCurrencyAmount(java.math.BigDecimal originalCurrencyAmount) { this.originalCurrencyAmount = originalCurrencyAmount; }
    public void setExchangeRate(java.math.BigDecimal exchangeRate) { this.exchangeRate = exchangeRate; }
    public void setCurrency(String currency) { this.currency = currency; }
}
