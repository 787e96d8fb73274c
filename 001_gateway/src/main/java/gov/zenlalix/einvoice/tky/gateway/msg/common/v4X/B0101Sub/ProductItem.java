/*
 * Binds one line item of a B0101 message's details. It points back to an original invoice by date,
 * number and sequence number, and it carries the description, quantity, unit, unit price, amount,
 * tax, tax type and its own sequence number. Details holds a list of these, one per ProductItem
 * element. Each field accepts its element under the 4.0 or the 4.1 namespace, and JAXB fills the
 * fields directly, so the accessors are only for the rest of the code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.B0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101")
@XmlRootElement(name = "ProductItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem implements Serializable {

    /**
     * Dates are kept as element text without parsing, so any format the message carries is stored
     * unchanged.
     */
    @XmlElements({
            @XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private String originalInvoiceDate;
    @XmlElements({
            @XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private String originalInvoiceNumber;
    /**
     * Sequence numbers are Strings rather than numbers, so the text is kept as written: a value of
     * 001 stays 001 instead of turning into 1.
     */
    @XmlElements({
            @XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private String originalSequenceNumber;
    /**
     * Only this field and unit carry the ChineseField marker; the other fields of this class are
     * not marked.
     */
    @XmlElements({
            @XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    @ChineseField
    private String originalDescription;
    /**
     * Quantity, unit price and amount are BigDecimal, which keeps the scale given in the XML. For
     * example, 2.50 is stored with scale 2 and is not equal to 2.5 by equals, though compareTo
     * returns 0.
     */
    @XmlElements({
            @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private BigDecimal quantity;
    @XmlElements({
            @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    @ChineseField
    private String unit;
    @XmlElements({
            @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private BigDecimal unitPrice;
    @XmlElements({
            @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private BigDecimal amount;
    /**
     * Unlike the amount fields, tax is a Long, so it holds only whole numbers. A wrapper type is
     * used so that an absent element leaves it null instead of 0.
     */
    @XmlElements({
            @XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private Long tax;
    @XmlElements({
            @XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private String allowanceSequenceNumber;
    /**
     * The tax type is kept as plain text, and no values are checked here.
     */
    @XmlElements({
            @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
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
        return amount;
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

    /**
     * Setters assign the value directly with no validation, so keeping quantity, unit price and
     * amount consistent is left to the caller.
     */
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
     * Setting null leaves the field empty, so the Tax element is omitted when the item is written.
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
