/*
 * Wraps the ProductItem lines of a C0401 3.2 message: each repeated ProductItem element becomes
 * one list entry, in document order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
public class Details {

	/**
	 * Starts as an empty list, so the getter hands back a list callers can add lines to before
	 * marshalling, unless setProductItemList(null) was called.
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private List<ProductItem> productItemList = new ArrayList();

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}

}
