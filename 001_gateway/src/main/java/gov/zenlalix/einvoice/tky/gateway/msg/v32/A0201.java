/*
 * JAXB-bound invoice cancellation message of type A0201 version 3.2, carrying the cancelled
 * invoice number, both parties, and when and why it was cancelled. The seller is reported as
 * sender and the buyer as receiver, the same as A0101. Its fields are protected rather than
 * private, so a subclass can read or set them directly.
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
 * Field access binds protected fields the same way as private ones.
 */
@XmlRootElement(namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2", name = "CancelInvoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0201 extends EINVPayload {

    @XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    protected String cancelInvoiceNumber;

    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    protected String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    protected String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    protected String sellerId;

    /**
     * The cancel date, not the invoice date, goes into the message identifier.
     */
    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    protected String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    protected String cancelTime;

    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    protected String cancelReason;

    /**
     * Marked with ChineseField, as Remark below is.
     */
    @XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    @ChineseField
    protected String returnTaxDocumentNumber;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2")
    @ChineseField
    protected String remark;

    public A0201() {
        // The type code comes from the class's simple name, "A0201".
        super(A0201.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        // The seller is the sender, the reverse of the confirmation messages.
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Returns null unless the cancel invoice number is non-blank and the cancel date is
        // non-null. Number N and cancel date C give "A0201" + N + C. Because the cancel date takes
        // the place of the invoice date, a missing invoiceDate never affects the result.
        if (Objects.toString(this.getCancelInvoiceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getCancelDate() == null) {
            return null;
        }
        return this.getClass().getSimpleName()
                + this.getCancelInvoiceNumber()
                + this.getCancelDate();
    }

    public String getCancelInvoiceNumber() {
        return cancelInvoiceNumber;
    }

    /**
     * invoiceDate is carried in the message but is neither checked nor used by
     * getInvoiceIdentifier.
     */
    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getReturnTaxDocumentNumber() {
        return returnTaxDocumentNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setCancelInvoiceNumber(String cancelInvoiceNumber) {
        this.cancelInvoiceNumber = cancelInvoiceNumber;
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

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setReturnTaxDocumentNumber(String returnTaxDocumentNumber) {
        this.returnTaxDocumentNumber = returnTaxDocumentNumber;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
