/*
 * Holds one begin/end number pair and a booklet count from an E0401 message's item list, bound to
 * XML by JAXB through its fields. Each field accepts its element under either the 4.0 or the 4.1
 * E0401 namespace, so one class reads both message versions. The getters and setters only read and
 * replace the fields, with no checks.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

@XmlRootElement(name = "BranchTrackItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class BranchTrackItem implements Serializable {

    /**
     * Kept as text exactly as the XML gives it; nothing here checks its length or that it comes
     * before the end number.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String invoiceBeginNo;
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String invoiceEndNo;
    /**
     * A Long rather than a long, so an absent element leaves null instead of 0, and callers must
     * check for null before unboxing.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private Long invoiceBooklet;
    
    public BranchTrackItem() {
    }

    public String getInvoiceBeginNo() {
        return invoiceBeginNo;
    }

    public String getInvoiceEndNo() {
        return invoiceEndNo;
    }

    public Long getInvoiceBooklet() {
        return invoiceBooklet;
    }

    public void setInvoiceBeginNo(String invoiceBeginNo) {
        this.invoiceBeginNo = invoiceBeginNo;
    }

    public void setInvoiceEndNo(String invoiceEndNo) {
        this.invoiceEndNo = invoiceEndNo;
    }

    public void setInvoiceBooklet(Long invoiceBooklet) {
        this.invoiceBooklet = invoiceBooklet;
    }
}
