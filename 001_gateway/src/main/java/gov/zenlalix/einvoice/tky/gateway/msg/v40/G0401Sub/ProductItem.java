/*
 * Carries one allowance line of a G0401 Details list as a JAXB-bound bean in the G0401 4.0
 * namespace. It refers back to an earlier invoice line through the original invoice date, number,
 * sequence number and description. It then gives the allowance's own quantity, unit, unit price,
 * amount, tax, sequence number and tax type. Quantity, UnitPrice and Amount are BigDecimal, while
 * Tax is a Long and so holds whole numbers only. OriginalDescription and Unit carry the
 * ChineseField annotation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * G0401.Details.ProductItem <br>
 */
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

	// OriginalInvoiceDate
	@XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String originalInvoiceDate;

	// OriginalInvoiceNumber
	@XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String originalInvoiceNumber;

	// OriginalSequenceNumber
	@XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String originalSequenceNumber;

	// OriginalDescription
	@XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	@ChineseField
	private String originalDescription;

	// Quantity
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private BigDecimal quantity;

	// Unit
	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	@ChineseField
	private String unit;

	// UnitPrice
	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private BigDecimal unitPrice;

	// Amount
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private BigDecimal amount;

	// Tax
	@XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private Long tax;

	// AllowanceSequenceNumber
	@XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String allowanceSequenceNumber;

	// TaxType
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String taxType;

	/**
	 * The original invoice date and number are plain strings. Nothing here checks that they follow
	 * a date format or refer to an existing invoice.
	 */
	public String getOriginalInvoiceDate() {
		return originalInvoiceDate;
	}

	public String getOriginalInvoiceNumber() {
		return originalInvoiceNumber;
	}

	/**
	 * The original line's sequence number stays text, so a value such as 001 keeps its leading
	 * zeros.
	 */
	public String getOriginalSequenceNumber() {
		return originalSequenceNumber;
	}

	public String getOriginalDescription() {
		return originalDescription;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	/**
	 * Amount is not computed from quantity and unit price. For example, quantity 2 at unit price
	 * 50 with Amount 90 binds as given.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Tax is a whole-number Long, unlike the BigDecimal amounts. It is null when the element was
	 * absent, so unboxing it straight to long would throw NullPointerException.
	 */
	public Long getTax() {
		return tax;
	}

	/**
	 * The allowance's own sequence number, held apart from the original line's number, both as
	 * strings.
	 */
	public String getAllowanceSequenceNumber() {
		return allowanceSequenceNumber;
	}

	public String getTaxType() {
		return taxType;
	}

	/**
	 * Setters only store the value. A null field is left out of the XML on marshalling.
	 */
	public void setOriginalInvoiceDate(String originalInvoiceDate) {
		this.originalInvoiceDate = originalInvoiceDate;
	}

	public void setOriginalInvoiceNumber(String originalInvoiceNumber) {
		this.originalInvoiceNumber = originalInvoiceNumber;
	}

	public void setOriginalSequenceNumber(String originalSequenceNumber) {
		this.originalSequenceNumber = originalSequenceNumber;
	}

	public void setOriginalDescription(String originalDescription) {
		this.originalDescription = originalDescription;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setTax(Long tax) {
		this.tax = tax;
	}

	public void setAllowanceSequenceNumber(String allowanceSequenceNumber) {
		this.allowanceSequenceNumber = allowanceSequenceNumber;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

}
