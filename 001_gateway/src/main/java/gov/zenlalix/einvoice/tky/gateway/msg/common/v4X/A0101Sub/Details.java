/*
 * Wraps the invoice detail section: each ProductItem element, under either the 4.0 or 4.1
 * namespace, is unmarshalled and added to one list in document order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.A0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 發票明細區段
 *
 */
@XmlType(name = "Details", 
		namespace = "urn:GEINV:eInvoiceMessage:A0101")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable
{
	/**
	 * 每一筆明細
	 */
	@XmlElements({
		// Starts as an empty list, so with no items the getter returns an empty list rather than
		// null.
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "ProductItem"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "ProductItem")
	})
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();

	/**
	 * @return the productItemList
	 */
	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	/**
	 * @param productItemList the productItemList to set
	 */
	public void setProductItemList(List<ProductItem> productItemList) {
		// Stores the caller's list reference itself, so later changes to that list show here;
		// passing null makes the getter return null.
		this.productItemList = productItemList;
	}
	
}
