/*
 * Holds a G0701 allowance-void message that JAXB binds by field, with every element declared under
 * both the 4.0 and 4.1 G0701 namespaces. Apart from getters and setters, it answers the base
 * payload's hooks. The seller is always the sender and the buyer always the receiver, whatever
 * allowanceType holds. The invoice identifier joins the class name, the void allowance number and
 * the void date, and is null while either of the last two is missing.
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
 * With FIELD access, JAXB fills the private fields directly instead of calling the setters.
 */
@XmlRootElement(name = "VoidAllowance")
@XmlAccessorType(XmlAccessType.FIELD)
public class G0701Payload extends EINVPayload {

    /**
     * Each field lists one element declaration per namespace version, so a 4.0 or a 4.1 document
     * maps to the same field; every field needs a matching line when another version is added.
     */
    @XmlElements({
        @XmlElement(name = "VoidAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "VoidAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String voidAllowanceNumber;

    @XmlElements({
        @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String allowanceType;

    @XmlElements({
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String allowanceDate;

    @XmlElements({
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String buyerId;

    @XmlElements({
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String sellerId;

    @XmlElements({
        @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String voidDate;

    @XmlElements({
        @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String voidTime;

    @XmlElements({
        @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private String voidReason;

    @XmlElements({
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    @ChineseField
    private String remark;

    /**
     * Hands the given type and version to the base class unchanged, for payloads that must not use
     * the defaults below.
     */
    public G0701Payload(String messageType, String messageVersion) {
        super(messageType, messageVersion);
    }

    /**
     * Defaults to G0701 version 4.0, unlike G0501Payload, whose no-argument constructor uses 4.1.
     */
    public G0701Payload() {
        super("G0701", "4.0");
    }

    /**
     * Unlike G0501Payload, the direction ignores allowanceType; a null sellerId simply yields a
     * null sender.
     */
    @Override
    public String getFromBan() {
        return sellerId;
    }

    /**
     * The buyer is always the receiver, so a payload without buyerId has no receiver.
     */
    @Override
    public String getToBan() {
        return buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Null, empty or whitespace-only numbers all give no identifier, since null is first
        // turned into an empty string and then tested with isBlank.
        if (Objects.toString(getVoidAllowanceNumber(), "").isBlank()) {
            return null;
        }

        // Only null is refused; an empty void date is accepted and leaves the date part of the key
        // empty.
        if (getVoidDate() == null) {
            return null;
        }

        // Joins the parts with no separator, so number "N1" and date "D1" give "G0701PayloadN1D1";
        // the prefix comes from the runtime class, so a subclass would produce a different key.
        return this.getClass().getSimpleName() + getVoidAllowanceNumber() + getVoidDate();
    }

    public String getVoidAllowanceNumber() {
        return voidAllowanceNumber;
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

    public void setVoidAllowanceNumber(String voidAllowanceNumber) {
        this.voidAllowanceNumber = voidAllowanceNumber;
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
