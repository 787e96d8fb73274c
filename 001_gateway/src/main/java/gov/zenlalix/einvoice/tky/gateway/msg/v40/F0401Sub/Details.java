/*
 * Holds the ProductItem entries of an F0401 Details element, bound by JAXB straight through the
 * field under the F0401 4.0 namespace. The list starts empty, so a new instance marshals with no
 * ProductItem children until items are added.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Details element <br>
 */
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

	// ProductItem
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();

	/**
	 * Returns the stored list itself rather than a copy, so items added to it are the ones
	 * marshalled.
	 */
	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}

}
