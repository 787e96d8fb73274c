/*
 * Binds the F0601 RejectInvoice XML message, version 4.0, as a flat record of ten private string
 * fields, each mapped to one element in the F0601 namespace, with no nested parts. The sender and
 * receiver are the raw sellerId and buyerId. The identifier joins the class name, the rejected
 * invoice number and the reject date. The getters and setters pass the strings through unchanged,
 * so this class does no trimming or format check.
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
 * F0601.退回存證資料
 * <pre>
 * <b>XmlRootElement 可用於宣告及描述一種根元素的名稱。</b>
 * - 此註釋可加以設定根元素的名稱及 namespace。
 * <b>XmlAccessorType 可用於控制預設情況下此類別或 Enum 中的欄位或屬性繫結。</b>
 * - XmlAccessType.FIELD: 繫結所有非 static、非 transient 且未用 @XmlTransient 註釋的欄位。
 * </pre>
 */
@XmlRootElement(name = "RejectInvoice", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class F0601 extends EINVPayload {

    /** 退回發票號碼 */
    @XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String rejectInvoiceNumber;

    /** 發票日期 */
    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String invoiceDate;

    /** 買方營業人統一編號 */
    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String buyerId;

    /** 賣方營業人統一編號 */
    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String sellerId;

    /** 退回日期 */
    @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String rejectDate;

    /** 退回時間 */
    @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String rejectTime;

    /** 退回原因 */
    @XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    @ChineseField
    private String rejectReason;

    /** 備註 */
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    @ChineseField
    private String remark;

    /** 保留欄位1 */
    @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String reserved1;

    /** 保留欄位2 */
    @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:F0601:4.0")
    private String reserved2;

    /**
     * F0601
     */
    public F0601() {
        // Passes "F0601" and "4.0" to the superclass; this is also the no-argument constructor
        // JAXB needs for unmarshalling.
        super(F0601.class.getSimpleName(), "4.0");
    }

    // getter/setter --------------------------------------------------

    @Override
    public String getFromBan() {
        // Returns the raw sellerId, which is null when it was not set or not present in the XML.
        return sellerId;
    }

    @Override
    public String getToBan() {
        // Returns the raw buyerId, with the same null rule.
        return buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Objects.toString turns a null reject number into an empty string, so null and
        // whitespace-only numbers both yield null.
        if( Objects.toString( getRejectInvoiceNumber(), "").isBlank()) return null;
        // The reject date is checked only for null; an empty string passes.
        if( getRejectDate() == null) return null;
        // Keyed on rejectDate, not invoiceDate: number AB12345678 with reject date text D gives
        // "F0601AB12345678D".
        return getClass().getSimpleName() + getRejectInvoiceNumber() + getRejectDate();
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

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    /**
     * A null or blank number set here makes getInvoiceIdentifier return null.
     */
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

    /**
     * A null reject date makes getInvoiceIdentifier return null even when the number is set.
     */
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

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

}
