/*
 * Holds the repeated ProductItem elements of an A0101 Details block, read and written by JAXB
 * through the field. Each ProductItem element maps to one list entry, in document order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

	/**
	 * Starts as an empty list, so the getter returns null only after setProductItemList(null).
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private List<ProductItem> productItemList = new ArrayList<>();

	public Details() {
	}

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}

}
