/*
 * Binds the CancelAllowance root of the D0501 3.2 namespace to flat string fields, one per child
 * element, which JAXB accesses directly. The seller and buyer ids become the from and to sides.
 * The cancel allowance number together with the cancel date forms the lookup key. The layout
 * mirrors C0701, with cancel fields in place of void fields.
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
 * (發票折讓作廢進入點訊息)
 */
@XmlRootElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class D0501 extends EINVPayload {

    @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    private String cancelAllowanceNumber;

    /**
     * AllowanceDate travels with the message but takes no part in the identifier, which uses
     * CancelDate instead.
     */
    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    private String allowanceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    private String cancelTime;

    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    private String cancelReason;

    /**
     * Among these fields, only Remark carries the ChineseField marker.
     */
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2")
    @ChineseField
    private String remark;

    /**
     * Hands the parent the simple class name D0501 and version 3.2, the same pair encoded in each
     * namespace string.
     */
    public D0501() {
        super(D0501.class.getSimpleName(), "3.2");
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
     * Gives null when the cancel allowance number is null, empty or whitespace, or when the cancel
     * date is null; an empty cancel date still passes. Otherwise the runtime class name, number
     * and date are joined without separators, so number N and date D yield D0501ND. Because the
     * prefix comes from getClass, a subclass would produce its own name rather than D0501.
     */
    @Override
    public String getInvoiceIdentifier() {
        if (Objects.toString(this.getCancelAllowanceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getCancelDate() == null) {
            return null;
        }

        return this.getClass().getSimpleName() + this.getCancelAllowanceNumber() + this.getCancelDate();
    }

    public String getCancelAllowanceNumber() {
        return cancelAllowanceNumber;
    }

    public String getAllowanceDate() {
        return allowanceDate;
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

    public String getRemark() {
        return remark;
    }

    public void setCancelAllowanceNumber(String cancelAllowanceNumber) {
        this.cancelAllowanceNumber = cancelAllowanceNumber;
    }

    public void setAllowanceDate(String allowanceDate) {
        this.allowanceDate = allowanceDate;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
