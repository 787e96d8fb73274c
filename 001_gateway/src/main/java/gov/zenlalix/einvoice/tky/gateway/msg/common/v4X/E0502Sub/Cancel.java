/*
 * Holds the cancellation block of an E0502 message as a JAXB-bound bean. The access type is FIELD,
 * so JAXB reads and writes the private fields directly, and the getters and setters serve only
 * Java callers. Every field is a String, so dates, times and codes pass through unparsed and
 * unchecked. Each field lists one element name under both the 4.0 and the 4.1 namespace, so this
 * one class can read either message version.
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

@XmlType(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0502")
@XmlRootElement(name = "Cancel")
@XmlAccessorType(XmlAccessType.FIELD)
public class Cancel implements Serializable {

    /**
     * Two entries for one local name let unmarshalling match CancelDate in either the 4.0 or the
     * 4.1 namespace. A CancelDate in any other namespace does not match, and the field stays null.
     */
    @XmlElements({
        @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String cancelDate;

    @XmlElements({
        @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String cancelTime;

    @XmlElements({
        @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private String cancelReason;

    /**
     * Carries the ChineseField marker, as does cancelRemark. The date, time, reason and reserved
     * fields do not, so code that looks for that marker finds only these two.
     */
    @XmlElements({
        @XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    @ChineseField
    private String returnTaxDocumentNumber;

    @XmlElements({
        @XmlElement(name = "CancelRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "CancelRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    @ChineseField
    private String cancelRemark;

    /**
     * Reserved1 and Reserved2 are bound and round-tripped like the other fields, but nothing in
     * this class gives them a meaning.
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

    public String getCancelRemark() {
        return cancelRemark;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    /**
     * Setters store the value as given, with no validation. When marshalled, a null field is left
     * out of the output rather than written as an empty element.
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

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }
}
