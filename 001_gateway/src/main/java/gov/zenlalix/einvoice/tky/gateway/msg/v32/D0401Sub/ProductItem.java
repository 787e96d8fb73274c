/*
 * Describes one line of an allowance, bound by JAXB field access to ProductItem elements in the
 * D0401 3.2 namespace. Each line points back to an original invoice by date, number and sequence
 * number. It then gives a description, quantity, unit, unit price, amount, tax, its own sequence
 * number and a tax type. Quantities and money values are BigDecimal, tax is a Long, and the
 * description and unit fields carry the ChineseField marker.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductItem", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
@XmlRootElement(name ="ProductItem", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
public class ProductItem {
	/**
	 * The three Original fields are plain strings and none are parsed, so dates and numbers keep
	 * whatever text was received.
	 */
	@XmlElement(name ="OriginalInvoiceDate", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String originalInvoiceDate;

	@XmlElement(name ="OriginalInvoiceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String originalInvoiceNumber;

	@XmlElement(name ="OriginalSequenceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String originalSequenceNumber;

	/**
	 * ChineseField marks this field next to its XML mapping; JAXB ignores annotations it does not
	 * know.
	 */
	@ChineseField
	@XmlElement(name ="OriginalDescription", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String originalDescription;

	/**
	 * Quantity, unit price and amount are separate decimals. Nothing here computes or checks
	 * amount against quantity times unit price, so a caller sets all three.
	 */
	@XmlElement(name ="Quantity", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private BigDecimal quantity;

	@ChineseField
	@XmlElement(name ="Unit", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String unit;

	@XmlElement(name ="UnitPrice", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private BigDecimal unitPrice;

	@XmlElement(name ="Amount", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private BigDecimal amount;

	/**
	 * A Long, unlike the decimal amounts, so tax holds whole numbers only; a null value is left
	 * out of the output.
	 */
	@XmlElement(name ="Tax", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private Long tax;

	@XmlElement(name ="AllowanceSequenceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String allowanceSequenceNumber;

	/**
	 * Tax type is free text with no validation in this class.
	 */
	@XmlElement(name ="TaxType", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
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
