/*
 * Wraps the ProductItem entries of a G0401 Details element. The list is bound by field and starts
 * empty.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * G0401 / Details List <br>
 */
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

	/**
	 * Each list entry becomes one repeated ProductItem element in the G0401 namespace, in list
	 * order. An empty or null list yields none.
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	/**
	 * Replaces the list reference, so passing null leaves the getter returning null.
	 */
	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}

}
