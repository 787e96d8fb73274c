/*
 * Binds the CancelAllowanceConfirm root element of the B0202 4.0 namespace through JAXB field
 * access. Its fields match B0201 except that it has no cancel reason. The constructor registers
 * the class name and "4.0" with EINVPayload. getFromBan always returns sellerId and getToBan
 * always returns buyerId, the reverse of B0201. getInvoiceIdentifier uses the same
 * number-and-cancel-date rule as B0201.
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
 * 註銷專二聯發票折讓證明單確認檔 Xml message
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "CancelAllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
public class B0202 extends EINVPayload {

    @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
    private String cancelAllowanceNumber;

    /**
     * Not part of the identifier key. Only the cancel allowance number and cancel date are used
     * there.
     */
    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
    private String allowanceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
    private String cancelTime;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0")
    @ChineseField
    private String remark;

    /**
     * Registers "B0202" and "4.0". The literal class reference keeps the name fixed for
     * subclasses.
     */
    public B0202() {
        super(B0202.class.getSimpleName(), "4.0");
    }

    /**
     * The direction is fixed, seller to buyer, and does not depend on any field.
     */
    @Override
    public String getFromBan() {
        return this.sellerId;
    }

    /**
     * Always buyerId, the opposite side from getFromBan. It is null only when buyerId is unset.
     */
    @Override
    public String getToBan() {
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Null, empty and whitespace-only numbers give null, because Objects.toString maps null to
        // "". cancelDate only needs to be non-null, so "" passes.
        if (Objects.toString(this.getCancelAllowanceNumber(), "")
                .isBlank()) {
            return null;
        }
        if (this.getCancelDate() == null) {
            return null;
        }
        // Example: number "C1" and cancel date "D1" give "B0202C1D1". getClass() means a subclass
        // would put its own name first.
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
