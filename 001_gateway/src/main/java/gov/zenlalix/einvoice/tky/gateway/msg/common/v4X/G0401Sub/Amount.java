/*
 * Holds the tax and total amounts of a G0401 message as a JAXB-bound bean. Lombok supplies the
 * accessors, and each field reads its element under either the 4.0 or the 4.1 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.G0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;

@Getter
@Setter
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401")
@XmlRootElement(name = "Amount")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount implements Serializable {
    /**
     * BigDecimal keeps the scale of the text, so "50.00" stays at scale 2 and compareTo, not
     * equals, is needed to match "50". An absent element leaves the field null.
     */
    @XmlElements({
            @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private BigDecimal taxAmount;

    @XmlElements({
            @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private BigDecimal totalAmount;
}
