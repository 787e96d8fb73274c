/*
 * Holds the rejection block of an E0502 message, bound by JAXB through its private fields, and
 * each field accepts its element in either the 4.0 or the 4.1 namespace. It has the same shape as
 * the cancellation block except that it has no return tax document number, and only rejectRemark
 * carries the ChineseField marker. All values are Strings stored as received, and the date and
 * time are not parsed.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlType(name = "Reject", namespace = "urn:GEINV:eInvoiceMessage:E0502")
@XmlRootElement(name = "Reject")
@XmlAccessorType(XmlAccessType.FIELD)
public class Reject implements Serializable {

    /**
     * RejectDate and RejectTime are separate text fields. Nothing here combines or checks them, so
     * a malformed date passes through unchanged.
     */
    @XmlElements({
        @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String rejectDate;
    @XmlElements({
        @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String rejectTime;
    /**
     * RejectReason has no marker, unlike rejectRemark below, so code keyed on ChineseField treats
     * the two fields differently.
     */
    @XmlElements({
        @XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String rejectReason;
    @XmlElements({
        @XmlElement(name = "RejectRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "RejectRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    @ChineseField
    private String rejectRemark;
    /**
     * The reserved fields are bound and round-tripped, but this class gives them no meaning.
     */
    @XmlElements({
        @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String reserved1;
    @XmlElements({
        @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String reserved2;

    public String getRejectDate() {
        return rejectDate;
    }

    public String getRejectTime() {
        return rejectTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRejectRemark() {
        return rejectRemark;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    /**
     * Setters assign without checks, and a null field is left out of the marshalled output.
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

    public void setRejectRemark(String rejectRemark) {
        this.rejectRemark = rejectRemark;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

}
