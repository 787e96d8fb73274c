/*
 * Describes one allowance line in the S0401 namespace, tying it back to an original invoice line
 * by date, number and sequence and giving quantity, unit, prices, tax and tax type. Quantity and
 * money fields use BigDecimal so decimal text survives without rounding, while tax is a
 * whole-number Long. JAXB binds every field directly, and the accessors neither compute nor check
 * anything, so amount is not derived from quantity times unit price here.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlRootElement(name = "ProductItem", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

	/**
	 * The Original fields are strings kept exactly as received, so leading zeros in numbers
	 * survive and no date format is enforced.
	 */
	@XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String originalInvoiceDate;

	@XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String originalInvoiceNumber;

	@XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String originalSequenceNumber;
	
	@XmlElement(name = "OriginalDescription", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	@ChineseField
	private String originalDescription;

	/**
	 * BigDecimal keeps scale, so a quantity read as 2.50 is written back as 2.50, not 2.5.
	 */
	@XmlElement(name = "Quantity", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private BigDecimal quantity;

	@XmlElement(name = "Unit", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	@ChineseField
	private String unit;

	@XmlElement(name = "UnitPrice", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private BigDecimal unitPrice;

	@XmlElement(name = "Amount", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private BigDecimal amount;

	/**
	 * Unlike the BigDecimal fields above, a Long holds only whole numbers; an absent Tax element
	 * leaves it null.
	 */
	@XmlElement(name = "Tax", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private Long tax;

	/**
	 * A string like OriginalSequenceNumber; no relation between the two is checked here.
	 */
	@XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String allowanceSequenceNumber;

	@XmlElement(name = "TaxType", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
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
