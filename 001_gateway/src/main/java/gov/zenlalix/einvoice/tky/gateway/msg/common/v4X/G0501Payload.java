/*
 * Holds a G0501 allowance-cancellation message that JAXB binds by field, with every element
 * declared under both the 4.0 and 4.1 G0501 namespaces. Besides plain getters and setters, it
 * supplies the base payload's routing and identity hooks. getFromBan and getToBan choose between
 * buyerId and sellerId according to allowanceType. getInvoiceIdentifier builds a key from the
 * class name, the cancel allowance number and the cancel date. The setters do no validation, so
 * these hooks return null until the fields they read are filled.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * FIELD access makes JAXB read and write the private fields directly, so the getters and setters
 * below take no part in binding.
 */
@XmlRootElement(name = "CancelAllowance")
@XmlAccessorType(XmlAccessType.FIELD)
public class G0501Payload extends EINVPayload {

    /**
     * Every field carries the same pair of declarations, one per namespace version, so one class
     * covers both the 4.0 and the 4.1 schema; supporting another version means adding a line to
     * each field.
     */
    @XmlElements({
        @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String cancelAllowanceNumber;

    @XmlElements({
        @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String allowanceType;

    @XmlElements({
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String allowanceDate;

    @XmlElements({
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String buyerId;

    @XmlElements({
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String sellerId;

    @XmlElements({
        @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String cancelDate;

    @XmlElements({
        @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String cancelTime;

    @XmlElements({
        @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    private String cancelReason;

    @XmlElements({
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1")
    })
    @ChineseField
    private String remark;

    /**
     * Passes the type and version straight to the base class; use it when a payload must carry
     * something other than the defaults below.
     */
    public G0501Payload(String messageType, String messageVersion) {
        super(messageType, messageVersion);
    }

    /**
     * Defaults to G0501 version 4.1, while G0701Payload's no-argument constructor defaults to
     * version 4.0.
     */
    public G0501Payload() {
        super("G0501", "4.1");
    }

    @Override
    public String getFromBan() {
        // Objects.toString turns a null allowanceType into an empty string so the comparison never
        // sees null; type "1" makes the buyer the sender, and type "2" makes the seller the
        // sender.
        if ("1".equals(Objects.toString(allowanceType, ""))) {
            return buyerId;
        } else if ("2".equals(Objects.toString(allowanceType, ""))) {
            return sellerId;
        } else {
            // Any other allowanceType, including null or blank, gives no sender.
            return null;
        }
    }

    @Override
    public String getToBan() {
        // Mirrors getFromBan: for type "1" the seller receives, for type "2" the buyer receives,
        // and for anything else the result is null.
        if ("1".equals(Objects.toString(allowanceType, ""))) {
            return sellerId;
        } else if ("2".equals(Objects.toString(allowanceType, ""))) {
            return buyerId;
        } else {
            return null;
        }
    }

    @Override
    public String getInvoiceIdentifier() {
        // A null, empty or whitespace-only number gives no identifier, because isBlank covers all
        // three once null has become an empty string.
        if (Objects.toString(getCancelAllowanceNumber(), "").isBlank()) {
            return null;
        }

        // Only a null cancel date is rejected here; an empty one still passes and adds nothing to
        // the key.
        if (getCancelDate() == null) {
            return null;
        }

        // Joins the parts with no separator, so number "N1" and date "D1" give "G0501PayloadN1D1";
        // getSimpleName uses the runtime class, so a subclass gets its own prefix.
        return this.getClass().getSimpleName() + getCancelAllowanceNumber() + getCancelDate();
    }

    public String getCancelAllowanceNumber() {
        return cancelAllowanceNumber;
    }

    public String getAllowanceType() {
        return allowanceType;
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

    public void setAllowanceType(String allowanceType) {
        this.allowanceType = allowanceType;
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
