/*
 * Holds the money totals of one R0401 message as a JAXB-bound bean, where each field maps to one
 * child element in the R0401 namespace and the getters and setters only read and replace those
 * fields. Because access is by field, the runtime fills and reads the fields directly during
 * unmarshalling and marshalling, so the accessors play no part in the XML mapping.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
@XmlRootElement(name = "Amount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
public class Amount {

    /**
     * Whole-number amounts use the Long wrapper rather than long, so an element missing from the
     * input stays null, and a null field is left out when marshalling instead of being written as
     * 0.
     */
    @XmlElement(name = "SalesAmount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private Long salesAmount;
    @XmlElement(name = "FreeTaxSalesAmount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private Long freeTaxSalesAmount;
    @XmlElement(name = "ZeroTaxSalesAmount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private Long zeroTaxSalesAmount;
    @XmlElement(name = "TaxType", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String taxType;
    /**
     * The rate and the foreign-currency fields below use BigDecimal, which keeps a decimal such as
     * 0.05 exact with its scale instead of rounding it to the nearest binary double.
     */
    @XmlElement(name = "TaxRate", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private BigDecimal taxRate;
    @XmlElement(name = "TaxAmount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private Long taxAmount;
    @XmlElement(name = "TotalAmount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private Long totalAmount;
    @XmlElement(name = "DiscountAmount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private Long discountAmount;
    @XmlElement(name = "OriginalCurrencyAmount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private BigDecimal originalCurrencyAmount;
    @XmlElement(name = "ExchangeRate", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private BigDecimal exchangeRate;
    /**
     * Currency is a plain string with no code list or format check here, so any text in the
     * element is copied through unchanged.
     */
    @XmlElement(name = "Currency", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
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
