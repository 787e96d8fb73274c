/*
 * Binds the VoidInvoice XML element of the C0701 3.2 namespace to flat string fields, one per
 * child element, and exposes them through the EINVPayload contract. Under FIELD access, JAXB reads
 * and writes the private fields directly rather than going through the getters and setters. The
 * overrides map the seller id to the from side and the buyer id to the to side. They build a
 * lookup key from the void number and the void date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 *
 * (發票作廢進入點訊息)
 */
@XmlRootElement(name = "VoidInvoice", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class C0701 extends EINVPayload {

    /**
     * Every element is qualified with the same C0701 3.2 namespace as the root, so a child element
     * carrying a different namespace would not bind to these fields.
     */
    @XmlElement(name = "VoidInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    private String voidInvoiceNumber;

    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    private String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    private String sellerId;

    @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    private String voidDate;

    @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    private String voidTime;

    @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    private String voidReason;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2")
    @ChineseField
    private String remark;

    /**
     * Passes the simple class name and version 3.2 to the parent, the same version that ends each
     * namespace string above.
     */
    public C0701() {
        super(C0701.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        return this.buyerId;
    }

    /**
     * Returns null unless the void number has non-whitespace text and the void date is non-null;
     * the date is checked only for null, not for blankness. Otherwise it joins the runtime class
     * name, number and date with no separator, so number N and date D give C0701ND. The prefix
     * comes from getClass, so a subclass would produce its own name here.
     */
    @Override
    public String getInvoiceIdentifier() {
        if (Objects.toString(this.getVoidInvoiceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getVoidDate() == null) {
            return null;
        }

        return this.getClass().getSimpleName() + this.getVoidInvoiceNumber() + this.getVoidDate();
    }

    public String getVoidInvoiceNumber() {
        return voidInvoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getSellerId() {
        return sellerId;

    }

    public String getVoidDate() {
        return voidDate;
    }

    public String getVoidTime() {
        return voidTime;
    }

    public String getVoidReason() {
        return voidReason;
    }

    public String getRemark() {
        return remark;
    }

    public void setVoidInvoiceNumber(String voidInvoiceNumber) {
        this.voidInvoiceNumber = voidInvoiceNumber;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setVoidDate(String voidDate) {
        this.voidDate = voidDate;
    }

    public void setVoidTime(String voidTime) {
        this.voidTime = voidTime;
    }

    public void setVoidReason(String voidReason) {
        this.voidReason = voidReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
