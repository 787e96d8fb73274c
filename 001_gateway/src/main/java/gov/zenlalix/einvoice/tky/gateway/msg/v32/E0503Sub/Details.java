/*
 * Wraps the repeated ProductItem elements of an E0503 version 3.2 message in a single JAXB-bound
 * list.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name="Details", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
	/**
	 * ProductItem here resolves to the E0503 class in this package. Each list entry becomes one
	 * ProductItem element. The list starts empty, so a new Details marshals with no items, and the
	 * getter returns this live list, so adding to it changes the output. Passing null to the
	 * setter makes the getter return null.
	 */
	@XmlElement(name="ProductItem", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();

	//Getter method
	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	//Setter method
	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}
}
