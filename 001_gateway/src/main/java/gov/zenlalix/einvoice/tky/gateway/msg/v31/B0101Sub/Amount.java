/*
 * Holds the two whole-number totals of a B0101 message, TaxAmount and TotalAmount. JAXB reads and
 * writes the fields directly through field access, so the field annotations, not the accessors,
 * set the element names and namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
public class Amount {

    /**
     * 應退稅額
     */
    @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private Long taxAmount;

    /**
     * 總退金額
     */
    @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private Long totalAmount;

    /**
     * Both totals are boxed Long, so null can mean an unset value; JAXB leaves a null field out of
     * the written XML instead of writing zero.
     */
    public Long getTaxAmount() {
        return taxAmount;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public void setTaxAmount(Long taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
