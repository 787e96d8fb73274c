/*
 * Wraps the repeated ProductItem elements of an R0401 message in one list, with one entry per
 * element in document order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
@XmlRootElement(name = "Details", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
public class Details {
    /**
     * The list starts empty, so the getter returns null only after setProductItemList is called
     * with null. The getter hands out the live list, so items a caller adds are marshalled.
     */
    @XmlElement(name = "ProductItem", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private List<ProductItem> productItemList = new ArrayList<ProductItem>();

    public List<ProductItem> getProductItemList() {
        return productItemList;
    }

    public void setProductItemList(List<ProductItem> productItemList) {
        this.productItemList = productItemList;
    }
}
