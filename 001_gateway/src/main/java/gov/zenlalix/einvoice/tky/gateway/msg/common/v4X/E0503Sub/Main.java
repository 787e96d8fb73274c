/*
 * Maps the header values of an E0503 message to fields by XML field access, all as unparsed
 * strings, with Lombok getters and setters. The first eight elements are read from either the 4.0
 * or 4.1 namespace into the same field, while the last two exist only in the 4.1 namespace. A
 * message in the 4.0 namespace therefore binds only the first eight fields, and the other two stay
 * null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0503")
@XmlRootElement(name = "Main")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main implements Serializable {

	/**
	 * Kept as a string, so leading zeros and any letters in the number survive unchanged.
	 */
	@XmlElements({
		@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String allowanceNumber;
	@XmlElements({
		@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String allowanceDate;
	/**
	 * No set of allowed values is checked here; whatever text the element holds is stored.
	 */
	@XmlElements({
		@XmlElement(name = "CurrentStatus", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "CurrentStatus", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String currentStatus;
	@XmlElements({
		@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String sellerId;
	@XmlElements({
		@XmlElement(name = "SellerName", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "SellerName", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String sellerName;
	@XmlElements({
		@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String buyerId;
	@XmlElements({
		@XmlElement(name = "BuyerName", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "BuyerName", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String buyerName;
	@XmlElements({
		@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String allowanceType;
	
	/**
	 * Declared only in the 4.1 namespace and marked not required, so its absence is no binding
	 * error and callers must expect null.
	 */
	@XmlElements({
		@XmlElement(name = "OriginalInvoiceSellerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1", required = false)
	})
	private String originalInvoiceSellerId;
	/**
	 * Same rule as the seller field above: 4.1 only, optional, and null when missing.
	 */
	@XmlElements({
		@XmlElement(name = "OriginalInvoiceBuyerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1", required = false)
	})
	private String originalInvoiceBuyerId;

}// end of class
