/*
 * Maps a void-invoice XML message (root element VoidInvoice) onto a mutable bean whose private
 * fields JAXB binds directly. JAXB also needs the no-argument constructor to create instances, and
 * that constructor hands the simple class name and "3.1" to the parent payload. The overrides read
 * the seller, the buyer, and the void number plus void date. From these they derive the sender,
 * the receiver and an identifying key. Fields hold raw strings with no format checks.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

//C0701 發票作廢 訊息 
@XmlRootElement(name = "VoidInvoice", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class C0701 extends EINVPayload {

    /**
     * The void invoice number and the void date are the two fields that must be present before
     * getInvoiceIdentifier yields a key.
     */
    @XmlElement(name = "VoidInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String voidInvoiceNumber;

    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String sellerId;

    @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String voidDate;

    @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String voidTime;

    @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String voidReason;

    @ChineseField
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1")
    private String remark;

    public C0701() {
        super(C0701.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // The sender is the seller identifier, returned unchecked, so it is null until set.
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        // The receiver is the buyer identifier, returned unchecked in the same way.
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Objects.toString maps null to "", so a missing number and a blank one both lead to a
        // null key.
        if (Objects.toString(this.getVoidInvoiceNumber(), "").isBlank()) {
            return null;
        }
        // The void date is checked only for null; an empty string is accepted and adds nothing to
        // the key.
        if (this.getVoidDate() == null) {
            return null;
        }
        // Example: void number "XY00000001" and void date "V1" give "C0701XY00000001V1"; the
        // prefix is the runtime class name.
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
