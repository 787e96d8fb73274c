/*
 * Collects the product lines of a G0401 message into an ordered list, with one ProductItem for
 * each repeated ProductItem element in either the 4.0 or the 4.1 namespace.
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
import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:G0401")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable {
    /**
     * Starts as an empty list, so a message with no item elements yields an empty list rather than
     * null, unless a setter call replaces it.
     */
    @XmlElements({
            @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private List<ProductItem> productItemList = new ArrayList<>();
}
