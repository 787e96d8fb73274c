/*
 * Holds one begin/end number pair from an E0402 message's item list, with each field accepting its
 * element under either the 4.0 or the 4.1 E0402 namespace. Unlike the E0401 item it has no booklet
 * count, and both values stay strings with no range check.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

@XmlRootElement(name = "BranchTrackBlankItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class BranchTrackBlankItem implements Serializable {

    /**
     * An absent element leaves this field null; code reading the pair must handle either end being
     * missing.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private String invoiceBeginNo;
    
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private String invoiceEndNo;
    
    public BranchTrackBlankItem() {
    }

    public String getInvoiceBeginNo() {
        return invoiceBeginNo;
    }

    public String getInvoiceEndNo() {
        return invoiceEndNo;
    }

    public void setInvoiceBeginNo(String invoiceBeginNo) {
        this.invoiceBeginNo = invoiceBeginNo;
    }

    public void setInvoiceEndNo(String invoiceEndNo) {
        this.invoiceEndNo = invoiceEndNo;
    }
}
