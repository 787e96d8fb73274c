/*
 * Describes one allowance line of an E0503 message. It refers back to an original invoice by date,
 * number and sequence number, and it gives quantity, unit, unit price, amount, tax and tax type.
 * Numeric values use BigDecimal, so decimal amounts are read and written without binary rounding,
 * while identifiers stay strings. The class only stores values and neither derives nor
 * cross-checks any of them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.math.BigDecimal;

@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {
	@XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String originalInvoiceDate;

	@XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String originalInvoiceNumber;

	/**
	 * Kept as a string, so a sequence number such as 001 keeps its leading zeros.
	 */
	@XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String originalSequenceNumber;

	/**
	 * The description and the unit are the only two fields here marked ChineseField.
	 */
	@XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	@ChineseField
	private String originalDescription;

	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private BigDecimal quantity;

	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	@ChineseField
	private String unit;

	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private BigDecimal unitPrice;

	/**
	 * Amount is not derived from Quantity times UnitPrice. With a quantity of 2 and a unit price
	 * of 50, the object still holds whatever amount was set, for example 90, so no consistency
	 * check is made here.
	 */
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private BigDecimal amount;

	/**
	 * Tax is likewise stored as given and is not computed from Amount or TaxType.
	 */
	@XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private BigDecimal tax;

	/**
	 * Also kept as a string, so any leading zeros in the sequence number survive the round trip.
	 */
	@XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String allowanceSequenceNumber;

	/**
	 * TaxType is free text, and no allowed values are checked here.
	 */
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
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
		return this.quantity;
	}

	public String getUnit() {
		return this.unit;
	}

	public BigDecimal getUnitPrice() {
		return this.unitPrice;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public BigDecimal getTax() {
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

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	public void setAllowanceSequenceNumber(String allowanceSequenceNumber) {
		this.allowanceSequenceNumber = allowanceSequenceNumber;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

}
