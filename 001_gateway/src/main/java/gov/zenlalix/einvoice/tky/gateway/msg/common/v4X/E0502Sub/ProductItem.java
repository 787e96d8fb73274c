/*
 * Carries one product line of an E0502 message as a JAXB bean bound field by field, and each
 * element is accepted under the 4.0 or the 4.1 namespace. Quantity, UnitPrice and Amount map to
 * BigDecimal, so JAXB parses them as decimal text, while every other field stays a String. No
 * method relates the fields to one another, so amount is stored as given and is not derived from
 * quantity times unit price.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0502")
@XmlRootElement(name = "ProductItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem implements Serializable {

    @XmlElements({
        @XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    @ChineseField
    private String description;
    /**
     * BigDecimal keeps the scale written in the XML, so 2.50 reads back with scale 2. Its equals
     * method treats 2.50 and 2.5 as different values, so compare amounts with compareTo.
     */
    @XmlElements({
        @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private BigDecimal quantity;
    @XmlElements({
        @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    @ChineseField
    private String unit;
    @XmlElements({
        @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private BigDecimal unitPrice;
    /**
     * TaxType is plain text here, and nothing in this class limits it to a set of codes.
     */
    @XmlElements({
        @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String taxType;
    @XmlElements({
        @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private BigDecimal amount;
    /**
     * SequenceNumber is kept as a String, so text such as 001 keeps its leading zeros. Sorting
     * these values as strings puts 10 before 9.
     */
    @XmlElements({
        @XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String sequenceNumber;
    @XmlElements({
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    @ChineseField
    private String remark;
    /**
     * RelateNumber carries the ChineseField marker, as do description, unit and remark, for four
     * marked fields in all.
     */
    @XmlElements({
        @XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    @ChineseField
    private String relateNumber;

    /**
     * Getters return the stored references. String and BigDecimal are immutable, so callers cannot
     * alter this item through the returned values.
     */
    public String getDescription() {
        return description;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public String getTaxType() {
        return taxType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getRelateNumber() {
        return relateNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Numeric setters accept null and any scale. A null value leaves its element out when the item
     * is marshalled.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRelateNumber(String relateNumber) {
        this.relateNumber = relateNumber;
    }
}
