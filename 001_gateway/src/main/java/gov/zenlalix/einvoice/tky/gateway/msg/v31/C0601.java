/*
 * Maps a rejected-invoice XML message (root element RejectInvoice) onto a plain bean. JAXB field
 * binding means parsing and writing read and set the private fields directly, so the accessors
 * serve application code only. The constructor passes the class's simple name and "3.1" to the
 * parent payload type. The three overrides then report the sending party, the receiving party and
 * an identifying key taken from these fields. Every field starts null and stays null until a
 * setter or unmarshalling fills it.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

//C0601 退回發票 訊息
@XmlRootElement(name = "RejectInvoice", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class C0601 extends EINVPayload {

    /**
     * Every element is bound under the same namespace as the root, so an element arriving under a
     * different namespace does not match these fields.
     */
    @XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String rejectInvoiceNumber;

    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String sellerId;

    @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String rejectDate;

    @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String rejectTime;

    @ChineseField
    @XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String rejectReason;

    @ChineseField
    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:C0601:3.1")
    private String remark;

    public C0601() {
        super(C0601.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // The sending side is the seller identifier exactly as stored, with no null or blank
        // check, so an unset seller gives null.
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        // The receiving side is the buyer identifier, returned as stored, mirroring getFromBan.
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // A null number is first turned into "", so null, empty and whitespace-only numbers all
        // stop here with no key.
        if (Objects.toString(this.getRejectInvoiceNumber(), "").isBlank()) {
            return null;
        }
        // Only a null reject date is refused; an empty date passes, and the key then ends right
        // after the number.
        if (this.getRejectDate() == null) {
            return null;
        }
        // Example: number "AB12345678" with reject date "D1" gives "C0601AB12345678D1". Because
        // getClass() is used, a subclass would put its own simple name in front instead.
        return this.getClass().getSimpleName() + this.getRejectInvoiceNumber() + this.getRejectDate();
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
}
