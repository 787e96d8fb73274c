/*
 * Carries one line item of an F0401 Details list as a JAXB-bound bean in the F0401 4.0 namespace.
 * Because access is by field, JAXB reads and fills the private fields directly, and the accessors
 * below serve only Java callers. Quantity, UnitPrice and Amount are BigDecimal, so decimal text
 * keeps its exact value and scale. The other values, TaxType and SequenceNumber among them, stay
 * as text with no format check when bound. Description, Unit, Remark and RelateNumber carry the
 * ChineseField annotation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

/**
 * ProductItem element <br>
 */
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

	// Description
	@XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String description;

	// Quantity
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private BigDecimal quantity;

	// Unit
	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String unit;

	// UnitPrice
	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private BigDecimal unitPrice;

	// TaxType
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String taxType;

	// Amount
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private BigDecimal amount;

	// SequenceNumber
	@XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String sequenceNumber;

	// Remark
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String remark;

	// RelateNumber
	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String relateNumber;

	public String getDescription() {
		return description;
	}

	/**
	 * Null when the Quantity element was absent, so callers doing arithmetic on it need to check
	 * first.
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public String getTaxType() {
		return taxType;
	}

	/**
	 * Amount is stored as given, apart from quantity and unit price. For example, quantity 3 at
	 * unit price 10.5 with Amount 30 binds without complaint.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Kept as a string, so a value such as 001 keeps its leading zeros.
	 */
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public String getRemark() {
		return remark;
	}

	public String getRelateNumber() {
		return relateNumber;
	}

	/**
	 * Setters only store the value. Nothing is trimmed or validated, and a null field is left out
	 * of the XML on marshalling.
	 */
	public void setDescription(String description) {
		this.description = description;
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

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRelateNumber(String relateNumber) {
		this.relateNumber = relateNumber;
	}

}
