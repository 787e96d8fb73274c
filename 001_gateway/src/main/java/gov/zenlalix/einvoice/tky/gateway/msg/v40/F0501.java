/*
 * Binds the F0501 CancelInvoice XML message, version 4.0, as a flat record of eleven string
 * fields, each mapped to one element in the F0501 namespace, with no nested parts. JAXB field
 * access binds the protected and private fields alike, so their visibility does not change what is
 * marshalled. The sender and receiver come straight from sellerId and buyerId. The identifier is
 * keyed on the cancelled invoice number and the cancel date rather than the invoice date.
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
 * F0501.作廢存證資料
 * <pre>
 * <b>XmlRootElement 可用於宣告及描述一種根元素的名稱。</b>
 * - 此註釋可加以設定根元素的名稱及 namespace。
 * <b>XmlAccessorType 可用於控制預設情況下此類別或 Enum 中的欄位或屬性繫結。</b>
 * - XmlAccessType.FIELD: 繫結所有非 static、非 transient 且未用 @XmlTransient 註釋的欄位。
 * </pre>
 */
@XmlRootElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class F0501 extends EINVPayload {

    /** 作廢發票號碼 */
    @XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    protected String cancelInvoiceNumber;

    /** 發票日期 */
    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    protected String invoiceDate;

    /** 買方營業人統一編號 */
    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    protected String buyerId;

    /** 賣方營業人統一編號 */
    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    protected String sellerId;

    /** 作廢日期 */
    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    protected String cancelDate;

    /** 作廢時間 */
    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    protected String cancelTime;

    /** 作廢原因 */
    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    protected String cancelReason;

    /** 退回或折讓證明單號碼 */
    @XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    @ChineseField
    protected String returnTaxDocumentNumber;

    /** 備註 */
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    @ChineseField
    protected String remark;

    /** 保留欄位1 */
    @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    private String reserved1;

    /** 保留欄位2 */
    @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0")
    private String reserved2;

    /**
     * F0501
     */
    public F0501() {
        // Passes "F0501" and "4.0" to the superclass; JAXB creates instances through this
        // no-argument constructor.
        super(F0501.class.getSimpleName(), "4.0");
    }

    // getter/setter --------------------------------------------------

    @Override
    public String getFromBan() {
        // Returns the raw sellerId field, which is null when the element was absent.
        return sellerId;
    }

    @Override
    public String getToBan() {
        // Returns the raw buyerId field, with the same null rule.
        return buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Objects.toString turns a null number into an empty string, so null and whitespace-only
        // numbers both pass isBlank and yield null.
        if( Objects.toString( getCancelInvoiceNumber(), "").isBlank()) return null;
        // The cancel date is checked only for null, so an empty cancel date still produces an
        // identifier.
        if( getCancelDate() == null) return null;
        // Uses the cancel date, not invoiceDate: number AB12345678 with cancel date text D yields
        // "F0501AB12345678D".
        return getClass().getSimpleName() + getCancelInvoiceNumber() + getCancelDate();
    }

    public String getCancelInvoiceNumber() {
        return cancelInvoiceNumber;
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

    public String getCancelDate() {
        return cancelDate;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getReturnTaxDocumentNumber() {
        return returnTaxDocumentNumber;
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

    /**
     * Setting the cancel date to null makes getInvoiceIdentifier return null even when a number is
     * set.
     */
    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setReturnTaxDocumentNumber(String returnTaxDocumentNumber) {
        this.returnTaxDocumentNumber = returnTaxDocumentNumber;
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
