/*
 * Maps an XML message with root element VoidInvoice, in the 4.0 or 4.1 F0701 namespace, onto flat
 * string fields. The seller and buyer IDs serve directly as sender and receiver. The identifier
 * joins the void invoice number with the void date. Field-level JAXB access binds the fields
 * without going through the setters.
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

@XmlRootElement(name = "VoidInvoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class F0701Payload extends EINVPayload {

    /**
     * This is the first part of the identifier after the class name; if it is null or blank,
     * getInvoiceIdentifier returns null.
     */
    @XmlElements({ @XmlElement(name = "VoidInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "VoidInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String voidInvoiceNumber;

    /**
     * Read and written, but not used in the identifier.
     */
    @XmlElements({ @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String invoiceDate;

    /**
     * getToBan returns this as it is, so it is null when the element is absent.
     */
    @XmlElements({ @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String buyerId;

    /**
     * getFromBan returns this as it is.
     */
    @XmlElements({ @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String sellerId;

    /**
     * The second part of the identifier, checked only for null.
     */
    @XmlElements({ @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String voidDate;

    @XmlElements({ @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String voidTime;

    @XmlElements({ @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String voidReason;

    @XmlElements({ @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    @ChineseField
    private String remark;

    @XmlElements({ @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String reserved1;

    @XmlElements({ @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"), @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1") })
    private String reserved2;

    public F0701Payload(String MessageID, String Version) {
        super(MessageID, Version);
    }

    /**
     * Constructor that JAXB calls when unmarshalling; it defaults to message ID F0701 and version
     * 4.0.
     */
    public F0701Payload() {
        super("F0701", "4.0");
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
        // A null number first becomes an empty string, so isBlank rejects null, empty and
        // whitespace-only values alike.
        if (Objects.toString(getVoidInvoiceNumber(), "").isBlank()) {
            return null;
        }
        // An empty void date passes this check and leaves the identifier ending right after the
        // number.
        if(getVoidDate()  == null){
            return null;
        }
        // For example, number AB00000001 and void date X give F0701PayloadAB00000001X, with the
        // class name taken from the runtime type.
        return this.getClass().getSimpleName() + getVoidInvoiceNumber() + getVoidDate();
    }

    public String getVoidInvoiceNumber() {
        return voidInvoiceNumber;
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

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    /**
     * The identifier is recomputed on every call, so changing the number or the void date changes
     * later results.
     */
    public void setVoidInvoiceNumber(String voidInvoiceNumber) {
        this.voidInvoiceNumber = voidInvoiceNumber;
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

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

}
