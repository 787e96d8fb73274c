/*
 * Describes one line of a D0401 allowance, tying it back to a line of an earlier invoice through
 * the original date, number and sequence fields, and giving the allowed quantity, price, amount
 * and tax. Instances live in the list held by Details, and JAXB binds them through their fields.
 * No arithmetic links quantity, unit price, amount and tax here; whatever values are set are
 * written as given.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {
	
	/**
	 * Kept as a String, so the date format is whatever the sender supplies; this class does no
	 * parsing.
	 */
	@XmlElement(name="OriginalInvoiceDate", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String originalInvoiceDate;

	@XmlElement(name="OriginalInvoiceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String originalInvoiceNumber;

	@XmlElement(name="OriginalSequenceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String originalSequenceNumber;

	/**
	 * Text fields like this one carry ChineseField alongside the XML binding, the same marker used
	 * on the party name, address and contact person in RoleDescription.
	 */
	@XmlElement(name="OriginalDescription", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	@ChineseField
	private String originalDescription;

	/**
	 * BigDecimal keeps the digits and scale exactly as read, so a quantity of 1.50 round-trips as
	 * 1.50 rather than as a binary approximation.
	 */
	@XmlElement(name="Quantity", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private BigDecimal quantity;

	@XmlElement(name="Unit", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	@ChineseField
	private String unit;

	@XmlElement(name="UnitPrice", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private BigDecimal unitPrice;

	@XmlElement(name="Amount", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private BigDecimal amount;

	/**
	 * Tax is a whole-number Long while Amount is a BigDecimal, so a fractional tax cannot be
	 * stored here. A null tax drops the Tax element from the output.
	 */
	@XmlElement(name="Tax", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private Long tax;

	/**
	 * Sequence numbers are strings, so values such as 1 and 01 count as different and no numeric
	 * ordering applies.
	 */
	@XmlElement(name="AllowanceSequenceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String allowanceSequenceNumber;

	@XmlElement(name="TaxType", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String taxType;

	
	public String getOriginalInvoiceDate() {
		return originalInvoiceDate;
	}
	public String getOriginalInvoiceNumber() {
		return originalInvoiceNumber;
	}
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
	public BigDecimal getAmount() {
		return amount;
	}
	public Long getTax() {
		return tax;
	}
	public String getAllowanceSequenceNumber() {
		return allowanceSequenceNumber;
	}
	public String getTaxType() {
		return taxType;
	}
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
