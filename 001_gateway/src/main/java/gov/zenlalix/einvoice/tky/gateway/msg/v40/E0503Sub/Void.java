/*
 * Carries the void details of an E0503 message as raw strings: date, time, reason and remark. JAXB
 * binds them through field access, and this class does not validate them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Void {

    /**
     * The capitalised field names do not reach the XML, because each XmlElement gives its element
     * name explicitly.
     */
    @XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private String VoidDate;

    @XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private String VoidTime;

    @XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private String VoidReason;

    @XmlElement(name = "VoidRemark", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    @ChineseField
    private String VoidRemark;

    public String getVoidDate() {
        return this.VoidDate;
    }

    public String getVoidTime() {
        return this.VoidTime;
    }

    public String getVoidReason() {
        return this.VoidReason;
    }

    public String getVoidRemark() {
        return this.VoidRemark;
    }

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
}
