/*
 * Holds the repeated ProductItem entries of the B0401 3.1 Details element as one list, which JAXB
 * reads and writes directly on the field.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The list starts empty instead of null, so getProductItemList() can be appended to at once. Each
 * entry marshals as one ProductItem element and an empty list writes none. The 1 to 1000 bound is
 * not checked here.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
public class Details {
	
	/*
	 *	商品明細 1～1000 個	(必填) List<ProductItem>
	 */
	@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private List<ProductItem> productItemList = new ArrayList<>();

}
