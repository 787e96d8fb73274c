/*
 * Wraps the repeated ProductItem elements of an E0503 message in one list bound by field access,
 * with Lombok accessors.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub;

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
import lombok.Setter;

@Getter
@Setter
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0503")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable {

	/**
	 * Items from both version namespaces collect into this one list in document order; the
	 * initializer keeps it non-null, so a Details built in code with no items returns an empty
	 * list.
	 */
	@XmlElements({
		@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private List<ProductItem> productItemList = new ArrayList<>();

}// end of class
