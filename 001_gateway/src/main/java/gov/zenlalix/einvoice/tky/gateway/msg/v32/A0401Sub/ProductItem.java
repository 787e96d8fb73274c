/*
 * Describes one line item of an A0401 invoice for JAXB: description, quantity, unit, unit price,
 * amount, sequence number, remark and related number. Details holds these in its ProductItem list,
 * one object per element. Values are stored as set, with no arithmetic or checks between them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {
    /**
     * Marked with ChineseField, like Unit, Remark and RelateNumber; the numeric fields and
     * SequenceNumber are not.
     */
    @XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String description;
    /**
     * Numeric values use BigDecimal, so the decimal text keeps its scale; for example, 2.50 is
     * read as 2.50, not 2.5.
     */
    @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private BigDecimal quantity;
    @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String unit;
    @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private BigDecimal unitPrice;
    /**
     * Amount is not derived from quantity times unitPrice here; with quantity 3 and unitPrice
     * 2.50, amount stays whatever was set, not 7.50.
     */
    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private BigDecimal amount;
    /**
     * Kept as a String, so its text, including any leading zeros, is carried unchanged.
     */
    @XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String sequenceNumber;
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String remark;
    @XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String relateNumber;

    /**
     * JAXB needs this no-argument constructor to instantiate each item during unmarshalling.
     */
    public ProductItem() {
    }

    public String getDescription() {
        return this.description;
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

    public String getSequenceNumber() {
        return this.sequenceNumber;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRelateNumber() {
        return this.relateNumber;
    }

    public void setDescription(String description) {
        this.description = description;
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
