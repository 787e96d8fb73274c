/*
 * Wraps the list of ProductItem entries that JAXB binds, with field access, under a Details
 * element in the D0401 3.2 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
@XmlRootElement(name ="Details", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
public class Details {
	/**
	 * Each entry becomes one repeated ProductItem element with no extra wrapper, and an empty list
	 * writes none. The getter returns the live list, so callers add items to it directly.
	 */
	@XmlElement(name = "ProductItem",namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private List<ProductItem> productItemList = new ArrayList<>();

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	/**
	 * The list passed in is stored as is, replacing the starting empty one.
	 */
	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}
}
