/*
 * Describes one product line of an E0503 detail, bound by XML field access with Lombok accessors
 * and gathered into the list held by Details. Every element is accepted from either the 4.0 or 4.1
 * namespace into the same field; identifiers, dates and codes stay strings, while quantity, unit
 * price, amount and tax are BigDecimal.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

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
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0503")
@XmlRootElement(name = "ProductItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem implements Serializable {

	/**
	 * The date and number of the original invoice are stored as the raw element text, without any
	 * parsing or format check.
	 */
	@XmlElements({
		@XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String originalInvoiceDate;
	@XmlElements({
		@XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String originalInvoiceNumber;
	/**
	 * Sequence numbers are strings, so a value such as "001" keeps its leading zeros, which a
	 * numeric type would reduce to 1.
	 */
	@XmlElements({
		@XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String originalSequenceNumber;
	/**
	 * Description and unit carry the ChineseField marker besides their XML binding; the other
	 * fields do not.
	 */
	@ChineseField
	@XmlElements({
		@XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String originalDescription;
	/**
	 * Quantity, unit price, amount and tax keep the scale of their text; "2.50" and "2.5" bind to
	 * BigDecimals that differ under equals but match under compareTo.
	 */
	@XmlElements({
		@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private BigDecimal quantity;
	@ChineseField
	@XmlElements({
		@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String unit;
	@XmlElements({
		@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private BigDecimal unitPrice;
	/**
	 * Amount and tax are bound independently; nothing here ties amount to quantity times unit
	 * price.
	 */
	@XmlElements({
		@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private BigDecimal amount;
	@XmlElements({
		@XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private BigDecimal tax;
	@XmlElements({
		@XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String allowanceSequenceNumber;
	@XmlElements({
		@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
	private String taxType;

}// end of class
