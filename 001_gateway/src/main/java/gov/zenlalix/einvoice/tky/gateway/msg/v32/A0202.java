/*
 * JAXB-bound cancellation confirmation of type A0202 version 3.2, with the same number, date and
 * party fields as A0201 but no reason fields. It reports the buyer as sender and the seller as
 * receiver, the reverse of A0201. Its identifier uses the same number-plus-cancel-date scheme as
 * A0201, so for the same cancellation the two differ only in prefix.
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
 * The root element is CancelInvoiceConfirm, and fields are bound by field access.
 */
@XmlRootElement(namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2", name = "CancelInvoiceConfirm")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0202 extends EINVPayload {

    @XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2")
    private String cancelInvoiceNumber;

    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2")
    private String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2")
    private String cancelTime;

    /**
     * Remark is the only field marked ChineseField in this message.
     */
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2")
    @ChineseField
    private String remark;

    public A0202() {
        // The type code comes from the class's simple name, "A0202".
        super(A0202.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        // The buyer is the sender; this is null if BuyerId is unset.
        return this.buyerId;
    }

    @Override
    public String getToBan() {
        return this.sellerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Returns null unless the cancel invoice number is non-blank and the cancel date is
        // non-null; an empty cancel date still passes. Number N and cancel date C give "A0202" + N
        // + C.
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
     * invoiceDate is carried in the message but not used in the identifier.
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
