/*
 * Binds one ProductItem line of an A0401 3.1 message, the element that Details repeats. Quantity,
 * unit price and amount are BigDecimal, so fractional values keep their exact digits, while the
 * sequence number stays a String. The free-text fields carry @ChineseField for code that reads
 * that annotation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

    @ChineseField
    @XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String description;

    /**
     * No arithmetic ties quantity, unitPrice and amount together in this class; each is stored and
     * written exactly as set. For example, quantity 2.5 and unitPrice 4 are kept as given, and
     * amount is not derived as 10.
     */
    @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private java.math.BigDecimal quantity;

    @ChineseField
    @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String unit;

    @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private java.math.BigDecimal unitPrice;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private java.math.BigDecimal amount;

    /**
     * The sequence number is text, so a value like 01 keeps its leading zero on output.
     */
    @XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String sequenceNumber;

    @ChineseField
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String remark;

    /**
     * This has the same element name as Main's RelateNumber but is bound separately here, once per
     * line item.
     */
    @ChineseField
    @XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String relateNumber;

    /**
     * Getters return the stored references. The BigDecimal values are immutable, so callers cannot
     * alter the stored numbers through them.
     */
    public String getDescription() { return description; }
    public java.math.BigDecimal getQuantity() { return quantity; }
    public String getUnit() { return unit; }
    public java.math.BigDecimal getUnitPrice() { return unitPrice; }
    public java.math.BigDecimal getAmount() { return amount; }
    public String getSequenceNumber() { return sequenceNumber; }
    public String getRemark() { return remark; }
    public String getRelateNumber() { return relateNumber; }

    public void setDescription(String description) { this.description = description; }
    public void setQuantity(java.math.BigDecimal quantity) { this.quantity = quantity; }
    public void setUnit(String unit) { this.unit = unit; }
    public void setUnitPrice(java.math.BigDecimal unitPrice) { this.unitPrice = unitPrice; }
    public void setAmount(java.math.BigDecimal amount) { this.amount = amount; }
    public void setSequenceNumber(String sequenceNumber) { this.sequenceNumber = sequenceNumber; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setRelateNumber(String relateNumber) { this.relateNumber = relateNumber; }
}
