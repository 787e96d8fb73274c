/*
 * Binds a CancelAllowance XML document in the B0201 3.1 namespace to plain string fields, and
 * derives the routing data that the base payload asks for. JAXB reads and writes the private
 * fields directly, so the getters and setters serve Java callers and do not shape the XML. The
 * buyer is the sender and the seller the receiver. The identifier joins the class name, the
 * cancel-allowance number and the cancel date. B0501 declares the same root element name and
 * fields, so only the namespace decides which of the two classes a document binds to.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0201 extends EINVPayload {

    @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    private String cancelAllowanceNumber;

    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    private String allowanceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    private String cancelTime;

    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    private String cancelReason;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1")
    @ChineseField
    private String remark;

    /**
     * Passes the simple class name "B0201" and the version "3.1" to the base payload. JAXB needs
     * this no-argument constructor to create instances while unmarshalling.
     */
    public B0201() {
        super(B0201.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // A missing BuyerId element leaves the field null, so the sender is null too.
        return this.buyerId;
    }

    @Override
    public String getToBan() {
        return this.sellerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // The blank check rejects null, empty and whitespace-only numbers, but the cancel date
        // below is rejected only when null. Number "A1" with cancel date "X" gives "B0201A1X", and
        // the same number with an empty date gives "B0201A1". The prefix comes from the runtime
        // class, so a subclass would change it. Neither allowanceDate nor cancelTime takes part in
        // the key.
        if (Objects.toString(this.getCancelAllowanceNumber(), "").isBlank()) {
            return null;
        }

        if (this.getCancelDate() == null) {
            return null;
        }

        return this.getClass().getSimpleName() +
                this.getCancelAllowanceNumber() +
                this.getCancelDate();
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
