/*
 * Holds one line of an E0503 version 3.2 message as a JAXB bean bound through field access in the
 * E0503 namespace. Each line points back to an original invoice by date, number and sequence
 * number, and it carries its own quantity, unit price, amount, tax, sequence number and tax type.
 * Money and quantity are BigDecimal, and every other value stays a string. This class and the
 * E0502 ProductItem share a simple name, so code using both must fully qualify one of them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.math.BigDecimal;

/**
 * The namespace differs from that of the E0502 ProductItem, so XML written for one does not
 * unmarshal into the other.
 */
@XmlRootElement(name="ProductItem", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

	/**
	 * The three Original fields refer to a line on an earlier invoice. They are strings, so
	 * leading zeros in the numbers and the date format are kept as given.
	 */
	@XmlElement(name="OriginalInvoiceDate", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String originalInvoiceDate;
	
	@XmlElement(name="OriginalInvoiceNumber", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String originalInvoiceNumber;

	@XmlElement(name="OriginalSequenceNumber", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String originalSequenceNumber;

	/**
	 * OriginalDescription and Unit carry ChineseField. None of the other fields in this class do.
	 */
	@XmlElement(name="OriginalDescription", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	@ChineseField
	private String originalDescription;
	
	/**
	 * Quantity, UnitPrice, Amount and Tax keep the scale of their XML text; for example, Tax
	 * parsed from 5.00 is not equal to 5 under equals, only under compareTo.
	 */
	@XmlElement(name="Quantity", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private BigDecimal quantity;

	@XmlElement(name="Unit", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	@ChineseField
	private String unit;
	
	@XmlElement(name="UnitPrice", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private BigDecimal unitPrice;
	
	@XmlElement(name="Amount", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private BigDecimal amount;

	/**
	 * Tax has its own element, so it is stored independently of Amount, and nothing here derives
	 * either value from the other.
	 */
	@XmlElement(name="Tax", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private BigDecimal tax;

	/**
	 * AllowanceSequenceNumber is a string, distinct from OriginalSequenceNumber; it numbers this
	 * line, while the other points at the original invoice line.
	 */
	@XmlElement(name="AllowanceSequenceNumber", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String allowanceSequenceNumber;

	/**
	 * TaxType is an unchecked code string; the setter accepts any value, including null.
	 */
	@XmlElement(name="TaxType", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String taxType;

	// Getter Methods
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
	public BigDecimal getTax() {
		return tax;
	}
	public String getAllowanceSequenceNumber() {
		return allowanceSequenceNumber;
	}
	public String getTaxType() {
		return taxType;
	}

	// Setter Methods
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
