/*
 * Binds the AllowanceConfirm root element of the B0102 4.0 namespace through JAXB field access.
 * Unlike B0101 it uses flat string fields, not child objects. The constructor registers the class
 * name and "4.0" with EINVPayload. getFromBan and getToBan choose between sellerId and buyerId
 * according to allowanceType, in the reverse direction from B0101 for the same type.
 * getInvoiceIdentifier joins the class name, allowance number and allowance date into one key.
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
 * 折讓證明單確認檔 Xml message
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "AllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
public class B0102 extends EINVPayload {

    @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    private String allowanceNumber;

    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    private String allowanceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    private String sellerId;

    @XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    private String receiveDate;

    @XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    private String receiveTime;

    /**
     * Only the exact strings "1" and "2" steer the from/to choice. Any other value, or none, makes
     * both getters return null.
     */
    @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    private String allowanceType;

    /**
     * Remark is the only field here tagged with ChineseField.
     */
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0")
    @ChineseField
    private String remark;

    /**
     * Registers "B0102" and version "4.0" with the superclass. The literal class reference keeps
     * the name fixed for subclasses.
     */
    public B0102() {
        super(B0102.class.getSimpleName(), "4.0");
    }

    @Override
    public String getFromBan() {
        // Type "1" sends from sellerId and type "2" from buyerId. This is the mirror of B0101,
        // where type "1" starts at the buyer. Comparing against the literal tolerates a null
        // allowanceType.
        if ("1".equals(allowanceType)) {
            return this.sellerId;
        } else if ("2".equals(allowanceType)) {
            return this.buyerId;
        }
        return null;
    }

    @Override
    public String getToBan() {
        // Always the party that getFromBan does not return for the same type. Both methods give
        // null together when the type is unrecognised.
        if ("1".equals(allowanceType)) {
            return this.buyerId;
        } else if ("2".equals(allowanceType)) {
            return this.sellerId;
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Null, empty and blank allowance numbers all give null, because Objects.toString maps
        // null to "". The date only has to be non-null.
        if (Objects.toString(this.getAllowanceNumber(), "")
                .isBlank()) {
            return null;
        }
        if (this.getAllowanceDate() == null) {
            return null;
        }
        // Example: number "N1" and date "D1" give "B0102N1D1". The class-name prefix keeps this
        // key distinct from B0101's key for the same allowance.
        return this.getClass().getSimpleName()
                + this.getAllowanceNumber()
                + this.getAllowanceDate();
    }

    public String getAllowanceNumber() {
        return allowanceNumber;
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

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getAllowanceType() {
        return allowanceType;
    }

    public String getRemark() {
        return remark;
    }

    public void setAllowanceNumber(String allowanceNumber) {
        this.allowanceNumber = allowanceNumber;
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

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setAllowanceType(String allowanceType) {
        this.allowanceType = allowanceType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
