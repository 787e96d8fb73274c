/*
 * Wraps the repeated ProductItem elements of an A0101 3.1 message in one list that JAXB fills and
 * writes through the field.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

	public List<ProductItem> getProductItemList() {
		return this.productItemList;
	}
	
	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}
	/**
	 * Starts as an empty ArrayList, so a new object returns a usable live list; each entry becomes
	 * one ProductItem element, and setting null makes the getter return null.
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();
}
