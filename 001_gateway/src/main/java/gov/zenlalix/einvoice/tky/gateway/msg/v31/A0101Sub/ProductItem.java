/*
 * Describes one line item of an A0101 3.1 message for JAXB; Details collects these in its
 * ProductItem list. Quantity, unit price and amount are separate BigDecimal fields, and nothing
 * here computes the amount from quantity and price, so a caller setting them must keep them in
 * step.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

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
	
	/**
	 * The sequence number is a String, so leading zeros are kept and values such as "10" sort
	 * before "2" if compared as text.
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


	@XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String description;
	
	/**
	 * BigDecimal keeps fractional quantities and prices exactly; a null value means the element is
	 * absent and it is omitted on output.
	 */
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private BigDecimal quantity;
	
	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String unit;
	
	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private BigDecimal unitPrice;
	
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private BigDecimal amount;
	
	@XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String sequenceNumber;
	
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String remark;
	
	/**
	 * This relate number belongs to the single item and is separate from the header's relateNumber
	 * in Main, although both map to an element of the same name and namespace.
	 */
	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String relateNumber;
}
