/*
 * JAXB-bound invoice rejection message of type A0301 version 3.2, carrying the rejected invoice
 * number, both parties, and when and why it was rejected. Like the confirmation messages, it
 * reports the buyer as sender and the seller as receiver. The identifier combines the rejected
 * invoice number with the reject date, not the invoice date.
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
 * The root element is RejectInvoice under the A0301 namespace.
 */
@XmlRootElement(namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2", name = "RejectInvoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0301 extends EINVPayload {

    @XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    private String rejectInvoiceNumber;

    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    private String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    private String sellerId;

    @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    private String rejectDate;

    @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    private String rejectTime;

    /**
     * Both RejectReason and Remark are marked ChineseField.
     */
    @XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    @ChineseField
    private String rejectReason;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2")
    @ChineseField
    private String remark;

    public A0301() {
        // Passes "A0301", taken from the class's simple name, and version 3.2.
        super(A0301.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        // The buyer is the sender; this is null when BuyerId is unset.
        return this.buyerId;
    }

    @Override
    public String getToBan() {
        // The seller is the receiver.
        return this.sellerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Requires a non-blank reject invoice number; a number made only of whitespace counts as
        // blank.
        if (Objects.toString(this.getRejectInvoiceNumber(), "").isBlank()) {
            return null;
        }
        // Only null is rejected here, so an empty reject date yields "A0301" + N with nothing
        // after it.
        if (this.getRejectDate() == null) {
            return null;
        }
        // Number N and reject date R give "A0301" + N + R, taking the prefix from the runtime
        // class's simple name.
        return this.getClass().getSimpleName()
                + this.getRejectInvoiceNumber()
                + this.getRejectDate();
    }

    public String getRejectInvoiceNumber() {
        return rejectInvoiceNumber;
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

    public String getRejectDate() {
        return rejectDate;
    }

    public String getRejectTime() {
        return rejectTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRejectInvoiceNumber(String rejectInvoiceNumber) {
        this.rejectInvoiceNumber = rejectInvoiceNumber;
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

    public void setRejectDate(String rejectDate) {
        this.rejectDate = rejectDate;
    }

    public void setRejectTime(String rejectTime) {
        this.rejectTime = rejectTime;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
