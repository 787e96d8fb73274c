/*
 * Represents one line of the R0401 Details list as a JAXB-bound bean, mapping each field to a
 * child element in the R0401 namespace by direct field access; its getters and setters only read
 * and replace those fields.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductItem", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
@XmlRootElement(name = "ProductItem", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
public class ProductItem {

    @XmlElement(name = "Description", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String description;
    /**
     * Quantity, unit price and amount are BigDecimal, so fractional values such as 2.5 units at
     * 19.90 keep their exact digits. Amount is stored as given and is not computed here from
     * quantity times unit price.
     */
    @XmlElement(name = "Quantity", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private BigDecimal quantity;
    @XmlElement(name = "Unit", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String unit;
    @XmlElement(name = "UnitPrice", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private BigDecimal unitPrice;
    @XmlElement(name = "Amount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private BigDecimal amount;
    /**
     * SequenceNumber is a string, so a value such as 001 keeps its leading zeros. Numbers are not
     * reassigned or checked for duplicates within the list.
     */
    @XmlElement(name = "SequenceNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String sequenceNumber;
    @XmlElement(name = "Remark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String remark;
    @XmlElement(name = "RelateNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String relateNumber;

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
