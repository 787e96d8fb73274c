/*
 * Binds the list of product items of a B0101 message, with each ProductItem element, in the 4.0 or
 * 4.1 namespace, becoming one entry of the list.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable {

    /**
     * Starts as an empty list so a message with no items gives an empty list rather than null; the
     * setter below can still store null.
     */
    @XmlElements({
        @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
        @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private List<ProductItem> productItemList = new ArrayList<>();

    public List<ProductItem> getProductItemList() {
        return this.productItemList;
    }

    public void setProductItemList(List<ProductItem> productItemList) {
        this.productItemList = productItemList;
    }

}
