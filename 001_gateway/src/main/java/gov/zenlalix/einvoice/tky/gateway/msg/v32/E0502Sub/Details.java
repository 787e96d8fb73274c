package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Details of E0502
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
public class Details {

	/**
	 * Element ‘Details’ could have multiple ‘ProductItem’ sub-elements
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();


	/**
	 * @return the productItemList
	 */
	public List<ProductItem> getProductItemList() {
		// This is the live list, initially empty. Each ProductItem is written as one element, in
		// list order. setProductItemList keeps the caller's list by reference, and null makes this
		// getter return null.
		return productItemList;
	}

	/**
	 * @param productItemList the productItemList to set
	 */
	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}
}
