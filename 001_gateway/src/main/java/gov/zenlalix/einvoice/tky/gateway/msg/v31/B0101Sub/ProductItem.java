/*
 * Describes one returned or discounted line of a B0101 message. It links back to an original
 * invoice by date, number and sequence number, and gives the returned quantity, unit, unit price,
 * amount, tax, tax type and allowance sequence number. Instances sit in the list inside Details.
 * JAXB fills and writes them through the fields, so the accessors do no checks or conversions.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * Identifier-like numbers, such as the original invoice number and both sequence numbers, are
 * Strings, so a value like "0001" keeps its leading zeros through a read and write.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
public class ProductItem {

    /**
     * 原發票日期
     */
    @XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String originalInvoiceDate;

    /**
     * 原發票號碼
     */
    @XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String originalInvoiceNumber;

    /**
     * 原符合折讓條件序號
     */
    @XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String originalSequenceNumber;

    /**
     * 原品名文字敘述
     */
    @XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    @ChineseField
    private String originalDescription;

    /**
     * 退貨數量
     */
    @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private BigDecimal quantity;

    /**
     * 退貨單位
     */
    @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    @ChineseField
    private String unit;

    /**
     * 退貨單價
     */
    @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private BigDecimal unitPrice;

    /**
     * 退貨金額
     */
    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private BigDecimal amount;

    /**
     * 折讓營業稅額
     */
    @XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private Long tax;

    /**
     * 折讓單序號
     */
    @XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String allowanceSequenceNumber;

    /**
     * 課稅別
     */
    @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String taxType;


    /**
     * Each getter returns the stored field as it is, which is null when the element was missing
     * from the XML that was read.
     */
    public String getOriginalInvoiceDate() {
        return originalInvoiceDate;
    }

    public String getOriginalInvoiceNumber() {
        return originalInvoiceNumber;
    }

    public String getOriginalSequenceNumber() {
        return originalSequenceNumber;
    }

    /**
     * originalDescription and unit are the only fields of this class that carry the ChineseField
     * marker.
     */
    public String getOriginalDescription() {
        return originalDescription;
    }

    /**
     * Quantity, unit price and amount are BigDecimal, so decimal values keep their exact scale,
     * while tax is a whole-number Long.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    /**
     * The amount is stored as given and never derived here. With quantity 2 and unit price 15.5,
     * the amount stays whatever was set, so a caller that wants 31 must compute 2 × 15.5 and pass
     * it to setAmount.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public Long getTax() {
        return tax;
    }

    public String getAllowanceSequenceNumber() {
        return allowanceSequenceNumber;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setOriginalInvoiceDate(String originalInvoiceDate) {
        this.originalInvoiceDate = originalInvoiceDate;
    }

    public void setOriginalInvoiceNumber(String originalInvoiceNumber) {
        this.originalInvoiceNumber = originalInvoiceNumber;
    }

    public void setOriginalSequenceNumber(String originalSequenceNumber) {
        this.originalSequenceNumber = originalSequenceNumber;
    }

    public void setOriginalDescription(String originalDescription) {
        this.originalDescription = originalDescription;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * A null tax leaves the Tax element out of the written XML rather than writing zero.
     */
    public void setTax(Long tax) {
        this.tax = tax;
    }

    public void setAllowanceSequenceNumber(String allowanceSequenceNumber) {
        this.allowanceSequenceNumber = allowanceSequenceNumber;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }
}
