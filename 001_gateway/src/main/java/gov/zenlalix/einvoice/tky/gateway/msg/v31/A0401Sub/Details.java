/*
 * Wraps the repeated ProductItem elements of an A0401 3.1 message in one list that JAXB binds
 * through the field.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

    /**
     * Starts as an empty list, so unmarshalling can append to it and the getter returns a list
     * unless a setter passes null. Each entry marshals as one ProductItem element, in list order,
     * with no extra wrapper element.
     */
    @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private List<ProductItem> productItemList = new ArrayList<>();

    public List<ProductItem> getProductItemList() { return productItemList; }
    public void setProductItemList(List<ProductItem> productItemList) { this.productItemList = productItemList; }
}
