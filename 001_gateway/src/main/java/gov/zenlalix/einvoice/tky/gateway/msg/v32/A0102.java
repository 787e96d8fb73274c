/*
 * JAXB-bound invoice confirmation message of type A0102 version 3.2, made of flat string elements
 * under one namespace. Unlike A0101, it reports the buyer as sender and the seller as receiver, so
 * the message goes the opposite way. Its identifier is built from the confirmed invoice's number
 * and date, so for the same invoice it matches the A0101 identifier except for the prefix.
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
 * Field access means JAXB reads and writes the private fields directly, not through the getters.
 */
@XmlRootElement(namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2", name="InvoiceConfirm")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0102 extends EINVPayload {

    @XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String invoiceNumber;

    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String sellerId;

    @XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String receiveDate;

    @XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String receiveTime;

    /**
     * Held as a raw string; BuyerRemarkEnum.getBuyerRemarkEnum can map codes "1" to "4" to
     * constants.
     */
    @XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String buyerRemark;

    /**
     * Marked with ChineseField; it is the only field in this message so marked.
     */
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    @ChineseField
    private String remark;

    /**
     * BondedAreaConfirm is kept as a raw string and is used in neither the identifier nor the
     * sender and receiver values.
     */
    @XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2")
    private String bondedAreaConfirm;

    public A0102() {
        // The type code comes from the class's simple name, "A0102".
        super(A0102.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        // The buyer is the sender; this is null if BuyerId was never set.
        return this.buyerId;
    }

    @Override
    public String getToBan() {
        return this.sellerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Returns null unless the invoice number is non-blank and the date is non-null. Number N
        // and date D give "A0102" + N + D.
        if (Objects.toString(this.getInvoiceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getInvoiceDate() == null) {
            return null;
        }
        return this.getClass().getSimpleName()
                + this.getInvoiceNumber()
                + this.getInvoiceDate();
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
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

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public String getRemark() {
        return remark;
    }

    public String getBondedAreaConfirm() {
        return bondedAreaConfirm;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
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

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBondedAreaConfirm(String bondedAreaConfirm) {
        this.bondedAreaConfirm = bondedAreaConfirm;
    }
}
