/*
 * Gathers the repeated ProductItem elements of the E0502 4.0 message into one list. JAXB fills it
 * on unmarshal and, on marshal, writes one element per entry with no wrapper.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private List<ProductItem> productItemList;

	/**
	 * Starting with an empty list lets callers add items directly.
	 */
	public Details() {
		productItemList = new ArrayList<ProductItem>();
	}

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}
	
	
}
