/*
 * Represents one line item inside A0101 Details, bound to XML by JAXB through its fields.
 * Quantity, unit price and amount are BigDecimal so decimal values keep their exact digits, while
 * the rest are strings.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

	/**
	 * Description, Unit, Remark and RelateNumber carry the ChineseField marker; the numeric fields
	 * and SequenceNumber do not.
	 */
	@XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String description;  // 品名

	/**
	 * Nothing here ties amount to quantity times unit price, and each is stored as set. For
	 * example, quantity 2 and unit price 10.5 leave amount null unless 21.0 is set explicitly.
	 */
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal quantity;  // 數量

	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String unit;  // 單位

	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal unitPrice;  // 單價

	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private BigDecimal amount;  // 金額

	/**
	 * Kept as a string rather than a number, so a value such as 001 keeps its leading zeros.
	 */
	@XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String sequenceNumber;  // 序號

	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String remark;  // 備註

	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String relateNumber;  // 相關單據註記

	/**
	 * JAXB needs this no-argument constructor; every field starts null and stays out of written
	 * XML until set.
	 */
	public ProductItem() {
	}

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
