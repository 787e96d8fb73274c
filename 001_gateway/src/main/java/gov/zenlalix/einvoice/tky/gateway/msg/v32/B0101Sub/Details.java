/*
 * Wraps the repeated ProductItem elements of a B0101 message in one list, which JAXB fills on
 * reading and walks in order on writing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

@Setter
@Getter
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
public class Details {

    /**
     * Starts as an empty list, so a Details read with no ProductItem elements gives an empty list
     * rather than null. Writing it then emits no items.
     */
    @XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private List<ProductItem> productItemList = new ArrayList<ProductItem>();
}
