/*
 * Holds two decimal figures of an E0503 message, bound to XML by field access, with Lombok
 * supplying getters and setters; each value is read from either the 4.0 or 4.1 element namespace
 * into the same field.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503")
@XmlRootElement(name = "Amount")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount implements Serializable {

	/**
	 * BigDecimal keeps the scale of the element text, so "1050.50" binds with scale 2 and is not
	 * equals to 1050.5; compare such values with compareTo.
	 */
	@XmlElements({
		@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private BigDecimal taxAmount;
	@XmlElements({
		@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private BigDecimal totalAmount;

}// end of class
