/*
 * Describes one product line of the E0502 4.0 message. Description, unit, tax type, sequence
 * number, remark and RelateNumber are text, while quantity, unit price and amount are decimals.
 * JAXB reads and writes the fields directly, and E0502Sub.Details holds a list of these items.
 * Description, Unit, Remark and RelateNumber carry the ChineseField annotation, which JAXB itself
 * does not act on.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.math.BigDecimal;

@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {
    @XmlElement(name="Description", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    @ChineseField
    private String description;
    /**
     * BigDecimal keeps the exact decimal value, so a quantity of 0.1 stays 0.1 instead of becoming
     * a nearby binary fraction, as it would in a double.
     */
    @XmlElement(name="Quantity", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    private BigDecimal quantity;
    @XmlElement(name="Unit", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    @ChineseField
    private String unit;
    @XmlElement(name="UnitPrice", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    private BigDecimal unitPrice;
    @XmlElement(name="TaxType", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    private String taxType;
    /**
     * Amount is an independent field: setting quantity 3 and unit price 10.5 does not fill it with
     * 31.5. Whatever is set here is what gets marshalled.
     */
    @XmlElement(name="Amount", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    private BigDecimal amount;
    /**
     * SequenceNumber is a String, not a number, so its text, leading zeros included, is kept
     * exactly as received.
     */
    @XmlElement(name="SequenceNumber", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    private String sequenceNumber;
    @XmlElement(name="Remark", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    @ChineseField
    private String remark;
    @XmlElement(name="RelateNumber", namespace="urn:GEINV:eInvoiceMessage:E0502:4.0")
    @ChineseField
    private String relateNumber;
    public ProductItem() {
    }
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
