/*
 * Maps an XML message with root element CancelInvoice, in the 4.0 or 4.1 F0501 namespace, onto
 * flat string fields rather than nested parts. Field-level JAXB access reads and writes the fields
 * directly, so the setters are for code that builds a payload by hand. The sender and receiver are
 * the seller and buyer IDs as read. The identifier joins the cancelled invoice number with the
 * cancel date and is worked out again on every call.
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

@XmlRootElement(name = "CancelInvoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class F0501Payload extends EINVPayload {

    /**
     * If this is null or blank, getInvoiceIdentifier returns null; otherwise it comes right after
     * the class name in the identifier.
     */
    @XmlElements({ @XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String cancelInvoiceNumber;

    /**
     * Not part of the identifier, which uses the cancel date instead.
     */
    @XmlElements({ @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String invoiceDate;

    /**
     * getToBan returns this unchanged, so it is null if the element was absent.
     */
    @XmlElements({ @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String buyerId;

    /**
     * getFromBan returns this unchanged, with no fallback when it is null.
     */
    @XmlElements({ @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String sellerId;

    /**
     * The second part of the identifier. It is only checked for null, so an empty string still
     * gives an identifier.
     */
    @XmlElements({ @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String cancelDate;

    @XmlElements({ @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String cancelTime;

    @XmlElements({ @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String cancelReason;

    @XmlElements({ @XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    @ChineseField
    private String returnTaxDocumentNumber;

    @XmlElements({ @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    @ChineseField
    private String remark;

    @XmlElements({ @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String reserved1;

    @XmlElements({ @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"), @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1") })
    private String reserved2;

    public F0501Payload(String MessageID, String Version) {
        super(MessageID, Version);
    }

    /**
     * No-argument constructor that JAXB calls when unmarshalling; it sets message ID F0501 and
     * version 4.0.
     */
    public F0501Payload() {
        super("F0501", "4.0");
    }

    @Override
    public String getFromBan() {
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Objects.toString maps null to an empty string, so one isBlank call rejects null, empty
        // and whitespace-only numbers.
        if (Objects.toString(getCancelInvoiceNumber(), "").isBlank()) {
            return null;
        }
        if(getCancelDate()  == null){
            return null;
        }
        // There is no separator between the parts. For example, number AB00000001 and cancel date
        // X give F0501PayloadAB00000001X. getSimpleName reads the runtime class, so a subclass
        // changes the prefix.
        return this.getClass().getSimpleName() + getCancelInvoiceNumber() + getCancelDate();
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
     * Setting a blank number here makes later getInvoiceIdentifier calls return null.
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
     * The identifier is computed on each call rather than stored, so changing the cancel date
     * changes every later result.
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
