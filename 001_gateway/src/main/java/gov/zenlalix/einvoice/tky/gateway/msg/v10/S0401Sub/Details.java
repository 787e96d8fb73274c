/*
 * Wraps an allowance's line items: each ProductItem in the list becomes one repeated ProductItem
 * child, in list order, with no extra wrapper element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlRootElement(name = "Details", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

	@XmlElement(name = "ProductItem", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}
}
