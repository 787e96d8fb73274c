/*
 * Binds a CancelAllowanceConfirm XML document in the B0202 3.1 namespace to string fields, which
 * JAXB accesses directly rather than through the accessors. It carries the same allowance and
 * cancel data as B0201 but no cancel reason, and its routing runs the other way: the seller is the
 * sender and the buyer the receiver. The identifier joins the class name, the cancel-allowance
 * number and the cancel date, and it is null when either of those is missing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "CancelAllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0202 extends EINVPayload {

    @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
    private String cancelAllowanceNumber;

    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
    private String allowanceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
    private String cancelTime;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1")
    @ChineseField
    private String remark;

    /**
     * Registers the payload under type "B0202" and version "3.1". JAXB calls this no-argument form
     * when unmarshalling.
     */
    public B0202() {
        super(B0202.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // Sender and receiver are swapped relative to B0201: sellerId is returned here as the
        // sender, and buyerId below as the receiver.
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // A null, empty or whitespace-only number yields null, but the cancel date is rejected
        // only when null. Number "A1" with cancel date "X" gives "B0202A1X". AllowanceDate and
        // cancelTime take no part in the key.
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
