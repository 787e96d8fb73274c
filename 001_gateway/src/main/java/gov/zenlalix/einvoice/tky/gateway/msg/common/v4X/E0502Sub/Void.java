/*
 * Holds the void block of an E0502 message for JAXB and binds each private field to one element in
 * the 4.1 namespace only. Child elements in the 4.0 namespace therefore do not match and leave the
 * fields null. The capitalised field names do not affect the XML, because each element name comes
 * from its annotation. Within this package the class name Void shadows java.lang.Void, so code
 * here that needs the standard type must use its full name.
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

@XmlType(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0502")
@XmlRootElement(name = "Void")
@XmlAccessorType(XmlAccessType.FIELD)
public class Void implements Serializable {

    @XmlElements(
            @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1"))
    private String VoidDate;
    @XmlElements(
            @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1"))
    private String VoidTime;
    @XmlElements(
            @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1"))
    private String VoidReason;
    /**
     * VoidRemark is the only field in this class with the ChineseField marker.
     */
    @XmlElements(
            @XmlElement(name = "VoidRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1"))
    @ChineseField
    private String VoidRemark;
    @XmlElements(
            @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1"))
    private String Reserved1;
    @XmlElements(
            @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1"))
    private String Reserved2;

    public String getVoidDate() {
        return VoidDate;
    }

    public String getVoidTime() {
        return VoidTime;
    }

    public String getVoidReason() {
        return VoidReason;
    }

    public String getVoidRemark() {
        return VoidRemark;
    }

    public String getReserved1() {
        return Reserved1;
    }

    public String getReserved2() {
        return Reserved2;
    }

    /**
     * Setter parameters reuse the capitalised field names, so the this qualifier is needed to
     * assign to the field.
     */
    public void setVoidDate(String VoidDate) {
        this.VoidDate = VoidDate;
    }

    public void setVoidTime(String VoidTime) {
        this.VoidTime = VoidTime;
    }

    public void setVoidReason(String VoidReason) {
        this.VoidReason = VoidReason;
    }

    public void setVoidRemark(String VoidRemark) {
        this.VoidRemark = VoidRemark;
    }

    public void setReserved1(String Reserved1) {
        this.Reserved1 = Reserved1;
    }

    public void setReserved2(String Reserved2) {
        this.Reserved2 = Reserved2;
    }

}
