/*
 * Wraps the product lines of an E0502 message. JAXB binds the private list directly and appends
 * one ProductItem per matching element, in document order, from either the 4.0 or the 4.1
 * namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0502")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable {

    @XmlElements({
        @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1")
    })
    private List<ProductItem> productItemList = new ArrayList<ProductItem>();

    /**
     * Returns the live list rather than a copy, so callers that add or remove items change what
     * gets marshalled.
     */
    public List<ProductItem> getProductItemList() {
        return productItemList;
    }

    public void setProductItemList(List<ProductItem> productItemList) {
        this.productItemList = productItemList;
    }

}
