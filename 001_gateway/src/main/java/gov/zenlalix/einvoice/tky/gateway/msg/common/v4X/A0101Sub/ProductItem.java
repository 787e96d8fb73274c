package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.A0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 
 * 商品品項
 *
 */
@XmlType(name = "ProductItem", 
		namespace = "urn:GEINV:eInvoiceMessage:A0101")
@XmlRootElement(name = "ProductItem")
@XmlAccessorType(XmlAccessType.FIELD) 
public class ProductItem implements Serializable
{
	/**
	 * 【品名】
	 */
	@XmlElements({
		// ChineseField is on description, unit, remark and relateNumber in this class. It has no
		// part in the JAXB mapping.
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Description"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "Description")		
	})
	@ChineseField
	private String description;
	
	/**
	 * 【數量】
	 */
	@XmlElements({
		// Quantity and unitPrice keep the scale written in the XML, so "2.0" stays at scale 1.
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Quantity"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "Quantity")		
	})
	private BigDecimal quantity;
	
	/**
	 * 【單位】
	 */
	@XmlElements({
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Unit"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "Unit")		
	})
	@ChineseField
	private String unit;
	
	/**
	 * 【單價】
	 */
	@XmlElements({
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "UnitPrice"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "UnitPrice")		
	})
	private BigDecimal unitPrice;
	
	/**
	 * 【課稅別】
	 */
	@XmlElements({
		// This item-level taxType is a separate field from the one in Amount. Setting one never
		// changes the other.
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "TaxType"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "TaxType")		
	})
	private String taxType;
	
	/**
	 * 【金額】
	 */
	@XmlElements({
		// amount is stored as given. Nothing here checks it against quantity times unitPrice, so
		// for 3 × 12.50 the caller must supply 37.50 itself.
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Amount"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "Amount")		
	})
	private BigDecimal amount;
	
	/**
	 * 【明細排列序號】
	 */
	@XmlElements({
		// sequenceNumber is text, so sorting items by it compares strings and "10" comes before
		// "2".
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "SequenceNumber"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "SequenceNumber")
		})
	private String sequenceNumber;
	
	
	/**
	 * 【商品註記】
	 */
	@XmlElements({
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Remark"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "Remark")		
	})
	@ChineseField
	private String remark;
	
	/**
	 * 【相關號碼】
	 */
	@XmlElements({
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "RelateNumber"),
		@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1", name = "RelateNumber")		
	})
	@ChineseField
	private String relateNumber;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the quantity
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @return the unitPrice
	 */
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	/**
	 * @return the taxType
	 */
	public String getTaxType() {
		return taxType;
	}

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @return the sequenceNumber
	 */
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @return the relateNumber
	 */
	public String getRelateNumber() {
		return relateNumber;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @param unitPrice the unitPrice to set
	 */
	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * @param taxType the taxType to set
	 */
	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @param sequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param relateNumber the relateNumber to set
	 */
	public void setRelateNumber(String relateNumber) {
		this.relateNumber = relateNumber;
	}
	
}
