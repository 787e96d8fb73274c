/*
 * Describes one line of a B0401 message. It ties the line to an original invoice line by date,
 * invoice number and sequence number, and gives the line's description, quantity, unit, unit
 * price, amount, tax, its own sequence number and tax type. JAXB binds each private field directly
 * to an element in the B0401 3.2 namespace, and the getters and setters only let application code
 * fill or read the fields.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {
    
    
    /**
     * The original invoice date, number and sequence number are plain Strings, so leading zeros
     * and any format survive untouched and no value is parsed or validated here.
     */
    @XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String originalInvoiceDate;
    
    @XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String originalInvoiceNumber;
    
    @XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String originalSequenceNumber;
    
    @XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    @ChineseField
    private String originalDescription;
    
    /**
     * Quantity, UnitPrice and Amount are independent BigDecimals, and nothing in this class checks
     * that Amount equals Quantity times UnitPrice, so a line with Quantity 2, UnitPrice 10.5 and
     * Amount 30 is kept and marshalled unchanged.
     */
    @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private BigDecimal quantity;
    
    @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    @ChineseField
    private String unit;
    
    @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private BigDecimal unitPrice;
    
    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private BigDecimal amount;
    
    /**
     * Tax is a boxed Long, so it holds whole numbers only, and a null leaves the Tax element out
     * of the XML. Unlike the BigDecimal amounts, it cannot store a fractional value such as 5.5.
     */
    @XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private Long tax;
    
    /**
     * AllowanceSequenceNumber is text like the original sequence number, so a value such as "001"
     * keeps its leading zeros.
     */
    @XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String allowanceSequenceNumber;
    
    @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String taxType;

    
    public String getOriginalInvoiceDate() {
        return this.originalInvoiceDate;
    }

    
    public String getOriginalInvoiceNumber() {
        return this.originalInvoiceNumber;
    }

    
    public String getOriginalSequenceNumber() {
        return this.originalSequenceNumber;
    }

    
    public String getOriginalDescription() {
        return this.originalDescription;
    }

    
    public BigDecimal getQuantity() {
        return this.quantity;
    }

    
    public String getUnit() {
        return this.unit;
    }

    
    public BigDecimal getUnitPrice() {
        return this.unitPrice;
    }

    
    public BigDecimal getAmount() {
        return this.amount;
    }

    
    public Long getTax() {
        return this.tax;
    }

    
    public String getAllowanceSequenceNumber() {
        return this.allowanceSequenceNumber;
    }

    
    public String getTaxType() {
        return this.taxType;
    }

    
    public void setOriginalInvoiceDate(final String originalInvoiceDate) {
        this.originalInvoiceDate = originalInvoiceDate;
    }

    
    public void setOriginalInvoiceNumber(final String originalInvoiceNumber) {
        this.originalInvoiceNumber = originalInvoiceNumber;
    }

    
    public void setOriginalSequenceNumber(final String originalSequenceNumber) {
        this.originalSequenceNumber = originalSequenceNumber;
    }

    
    public void setOriginalDescription(final String originalDescription) {
        this.originalDescription = originalDescription;
    }

    
    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }

    
    public void setUnit(final String unit) {
        this.unit = unit;
    }

    
    public void setUnitPrice(final BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    
    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    
    public void setTax(final Long tax) {
        this.tax = tax;
    }

    
    public void setAllowanceSequenceNumber(final String allowanceSequenceNumber) {
        this.allowanceSequenceNumber = allowanceSequenceNumber;
    }

    
    public void setTaxType(final String taxType) {
        this.taxType = taxType;
    }

    
}
