/*
 * Wraps the product lines of an E0503 message, with each ProductItem element directly under
 * Details becoming one list entry, in document order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
	/**
	 * Starts as an empty list, so callers can add to the live list the getter returns without a
	 * null check. An empty list marshals no ProductItem elements, and passing null to the setter
	 * makes the getter return null.
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}

}
