/*
 * Carries the cancel details of an E0503 message as raw text: date, time, reason and remark, with
 * no parsing or checks. JAXB binds the fields directly under the E0503 4.0 namespace, and a field
 * left null is left out when the object is marshalled.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Cancel {

    /**
     * Date and time are separate strings, so any combining or validating of them happens outside
     * this class.
     */
    @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private String cancelDate;

    @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private String cancelTime;

    @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private String cancelReason;

    /**
     * In this class only the remark carries the ChineseField marker; date, time and reason do not.
     */
    @XmlElement(name = "CancelRemark", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    @ChineseField
    private String cancelRemark;

    public String getCancelDate() {
        return this.cancelDate;
    }

    public String getCancelTime() {
        return this.cancelTime;
    }

    public String getCancelReason() {
        return this.cancelReason;
    }

    public String getCancelRemark() {
        return this.cancelRemark;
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

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }
}
