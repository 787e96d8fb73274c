/*
 * Holds the line items of a B0101 message: JAXB binds each ProductItem child element in the B0101
 * 4.0 namespace to one entry of a list.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
@XmlRootElement(name="Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
public class Details {

	/**
	 * Starts as an empty list, so a new instance with no items reads as empty rather than null,
	 * though the setter can still replace it with null.
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private List<ProductItem> productItemList = new ArrayList<>();

	/**
	 * Returns the live list, not a copy, so items added through it are included when the object is
	 * marshalled.
	 */
	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}		

}
