/*
 * Binds one ProductItem line of a C0401 3.2 message: description, unit, remark and relate number
 * as text, quantity, unit price and amount as BigDecimal, and a sequence number as text.
 * @ChineseField marks the four text fields other than sequenceNumber; this class does nothing with
 * that mark itself.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
public class ProductItem {

	@XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String description;

	/**
	 * Quantity keeps the scale written in the XML and is not rounded.
	 */
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private BigDecimal quantity;

	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String unit;

	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private BigDecimal unitPrice;

	/**
	 * Stored as read; nothing checks it against quantity times unitPrice, so a line of 2 at 50 is
	 * never verified to total 100.
	 */
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private BigDecimal amount;

	/**
	 * Text rather than a number, so leading zeros survive and string ordering puts "10" before
	 * "9".
	 */
	@XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String sequenceNumber;

	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String remark;

	/**
	 * Free text like the other marked fields; no format is enforced.
	 */
	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String relateNumber;

	public String getDescription() {
		return description;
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

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public String getRemark() {
		return remark;
	}

	public String getRelateNumber() {
		return relateNumber;
	}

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
