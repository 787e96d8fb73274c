/*
 * Binds a CancelInvoice XML document in the C0501 3.1 namespace to string fields that JAXB reads
 * and writes directly. Routing runs from the seller to the buyer, the same direction as C0401. The
 * identifier is built from the cancel-invoice number and the cancel date, not the invoice date,
 * and the class-name prefix keeps it distinct from a C0401 key that has the same number. The
 * return tax document number and the remark carry the ChineseField marker, as the remark does in
 * the other cancel messages.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class C0501 extends EINVPayload {

    @XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    private String cancelInvoiceNumber;

    @XmlElement(name = "InvoiceDate",namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    private String invoiceDate;

    @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    private String buyerId;

    @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    private String sellerId;

    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    private String cancelTime;

    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    private String cancelReason;

    @XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    @ChineseField
    private String returnTaxDocumentNumber;

    @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1")
    @ChineseField
    private String remark;

    /**
     * Registers type "C0501" and version "3.1" with the base payload. JAXB needs this no-argument
     * constructor to build the object while unmarshalling.
     */
    public C0501() {
        super(C0501.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // The seller is the sender, the same direction as C0401 and B0202 and opposite to B0201
        // and B0501. A missing SellerId element leaves this null.
        return this.sellerId;
    }

    @Override
    public String getToBan() {
        return this.buyerId;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Number "A1" with cancel date "X" gives "C0501A1X", and invoiceDate is never part of the
        // key. A null, empty or whitespace-only number gives null, while an empty cancel date
        // still gives "C0501A1".
        if (Objects.toString(this.getCancelInvoiceNumber(), "").isBlank()) {
            return null;
        }

        if (this.getCancelDate() == null) {
            return null;
        }

        return this.getClass().getSimpleName() +
                this.getCancelInvoiceNumber() +
                this.getCancelDate();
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
}
