/*
 * Holds the line items of an A0401 invoice message as a JAXB-bound list, read and written as
 * repeated ProductItem elements in the urn:GEINV:eInvoiceMessage:A0401:3.2 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
    /**
     * Each ProductItem element maps to one list entry, kept in document order; an empty or null
     * list writes no ProductItem elements.
     */
    @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private List<ProductItem> productItemList = new ArrayList<>();

    public Details() {
    }

    /**
     * Returns the live list, so entries a caller adds here are included when the object is
     * marshalled.
     */
    public List<ProductItem> getProductItemList() {
        return this.productItemList;
    }

    public void setProductItemList(List<ProductItem> productItemList) {
        this.productItemList = productItemList;
    }
}
