/*
 * Maps a seller's allowance-cancellation message (root element CancelAllowance) onto a flat bean
 * bound field by field through JAXB. The constructor registers the simple class name and "3.1"
 * with the parent payload. The overrides use the seller as sender and the buyer as receiver. They
 * also build a key from the cancelled allowance number and the cancel date. Every field is a raw
 * string that stays null until set.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

//D0501 賣方註銷折讓單 訊息
@XmlRootElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class D0501 extends EINVPayload {

    /**
     * The number of the allowance being cancelled is the first part of the identifying key.
     */
    @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String cancelAllowanceNumber;

    /**
     * This date is carried only as data; the key uses cancelDate, not this field.
     */
    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String allowanceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String cancelTime;

    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String cancelReason;

    @ChineseField
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1")
    private String remark;

    public D0501() {
        super(D0501.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // The sender is the seller identifier, returned with no null check.
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        // The receiver is the buyer identifier, also returned unchecked.
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // A null number becomes "" before the blank test, so a missing number and a
        // whitespace-only number both yield no key.
        if (Objects.toString(this.getCancelAllowanceNumber(), "").isBlank()) {
            return null;
        }
        // The cancel date is rejected only when null; an empty string passes through.
        if (this.getCancelDate() == null) {
            return null;
        }
        // Example: cancelled allowance number "A1" with cancel date "C1" gives "D0501A1C1".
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
