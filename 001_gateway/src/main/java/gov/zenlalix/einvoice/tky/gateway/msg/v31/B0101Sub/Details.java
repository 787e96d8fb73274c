/*
 * Wraps the ProductItem entries of a B0101 message. JAXB writes each list entry as its own
 * ProductItem element directly under Details, with no extra wrapping element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
public class Details {

    @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private List<ProductItem> productItemList;

    /**
     * Starting with an empty list keeps the getter non-null unless null is passed to the setter.
     * An empty list writes no ProductItem elements.
     */
    public Details() {
        productItemList = new ArrayList<>();
    }

    /**
     * Returns the live list, so items added to it go into this message.
     */
    public List<ProductItem> getProductItemList() {
        return productItemList;
    }

    public void setProductItemList(
        List<ProductItem> productItemList) {
        this.productItemList = productItemList;
    }
}
