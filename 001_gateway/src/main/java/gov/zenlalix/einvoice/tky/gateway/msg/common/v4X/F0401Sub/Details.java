/*
 * Holds the product lines of an F0401 invoice message as a JAXB-bound bean. With field access,
 * JAXB fills productItemList directly from repeated ProductItem elements, one ProductItem object
 * per element, while Lombok supplies the accessors and the no-arg constructor used during
 * unmarshalling.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.F0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 明細內容
 */

@Getter
@Setter
@NoArgsConstructor
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:F0401")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable
{
	/**
	 * 品項資料
	 * @see gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.F0401Sub.ProductItem
	 */
	@XmlElements({
		// ProductItem elements in either namespace version bind to this same list. The list starts
		// empty, so a Details built with no items returns an empty list rather than null.
		@XmlElement(
			name = "ProductItem",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "ProductItem",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	private List<ProductItem> productItemList = new ArrayList<>();
}
