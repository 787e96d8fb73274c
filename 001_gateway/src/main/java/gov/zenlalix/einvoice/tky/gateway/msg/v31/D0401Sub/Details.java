/*
 * Wraps the repeated ProductItem elements of a D0401 message in one list, which JAXB fills when
 * unmarshalling and writes back as one element per entry.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

	/**
	 * Starts as an empty list so callers can add items through the getter without a null check. An
	 * empty list marshals no ProductItem elements, and passing null to the setter brings the null
	 * case back.
	 */
	@XmlElement(name="ProductItem", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private List<ProductItem> productItemList = new ArrayList<ProductItem>();

	public List<ProductItem> getProductItemList() {
		return productItemList;
	}

	public void setProductItemList(List<ProductItem> productItemList) {
		this.productItemList = productItemList;
	}

	
}
