/*
 * Binds the CancelAllowance root element of the B0201 4.0 namespace to flat string fields through
 * JAXB field access. The constructor registers the class name and "4.0" with EINVPayload. There is
 * no type field, so getFromBan always returns buyerId and getToBan always returns sellerId.
 * getInvoiceIdentifier keys the message on the cancel allowance number and the cancel date, not
 * the allowance date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * 註銷專二聯發票折讓證明單 Xml message
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
public class B0201 extends EINVPayload {

    @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    private String cancelAllowanceNumber;

    /**
     * Carried in the XML but not used by getInvoiceIdentifier, which reads cancelDate instead.
     */
    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    private String allowanceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    private String cancelTime;

    /**
     * Present in this message but absent from B0202.
     */
    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    private String cancelReason;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0")
    @ChineseField
    private String remark;

    /**
     * Registers "B0201" and "4.0". The literal class reference keeps the name fixed even if the
     * class is subclassed.
     */
    public B0201() {
        super(B0201.class.getSimpleName(), "4.0");
    }

    /**
     * The direction is fixed, buyer to seller, with no dependence on any field value. It returns
     * null only when buyerId itself is unset.
     */
    @Override
    public String getFromBan() {
        return this.buyerId;
    }

    /**
     * Always the seller side, the counterpart of getFromBan.
     */
    @Override
    public String getToBan() {
        return this.sellerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Objects.toString turns null into "", so a null, empty or blank number returns null.
        // cancelDate is only checked for null, so an empty cancel date still produces a key.
        if (Objects.toString(this.getCancelAllowanceNumber(), "")
                .isBlank()) {
            return null;
        }
        if (this.getCancelDate() == null) {
            return null;
        }
        // Example: number "C1" and cancel date "D1" give "B0201C1D1". The class-name prefix means
        // B0201 and B0202 for the same cancellation yield different keys.
        return this.getClass().getSimpleName()
                + this.getCancelAllowanceNumber()
                + this.getCancelDate();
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
