/*
 * Groups the repeated ProductItem lines of a B0401 message into one Details element for JAXB.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
    
    
    /**
     * Starts empty, so callers can add items straight to the list the getter returns, and each
     * entry becomes one ProductItem child. After a null is set here, the getter returns null.
     */
    @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private List<ProductItem> productItemList = new ArrayList<ProductItem>();

    public List<ProductItem> getProductItemList() {
        return this.productItemList;
    }

    public void setProductItemList(final List<ProductItem> productItemList) {
        this.productItemList = productItemList;
    }

    
}
