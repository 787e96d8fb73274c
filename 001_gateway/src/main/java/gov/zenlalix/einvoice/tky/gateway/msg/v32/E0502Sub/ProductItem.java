/*
 * Holds one product line of an E0502 version 3.2 message as a JAXB bean. With field access, JAXB
 * reads and writes the private fields directly under their XmlElement names in the E0502
 * namespace, so the getters and setters are used only by Java callers. Quantity, UnitPrice and
 * Amount are BigDecimal so that decimal text maps without binary rounding, and the remaining
 * values stay strings. A field left null is omitted when the object is marshalled.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.math.BigDecimal;

/**
 * The root element declaration lets a ProductItem be marshalled or unmarshalled as a document of
 * its own, under this exact name and namespace.
 */
@XmlRootElement(name="ProductItem", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem {

	/**
	 * Description, Unit, Remark and RelateNumber carry ChineseField, and the other four fields do
	 * not.
	 */
	@XmlElement(name="Description", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	@ChineseField
	private String description;

	/**
	 * The BigDecimal fields keep the scale of the XML text, so BigDecimal.equals treats 1.0 and
	 * 1.00 as different values; compare them with compareTo.
	 */
	@XmlElement(name="Quantity", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal quantity;

	@XmlElement(name="Unit", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	@ChineseField
	private String unit;
	
	@XmlElement(name="UnitPrice", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal unitPrice;
	
	@XmlElement(name="Amount", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	private BigDecimal amount;
	
	/**
	 * SequenceNumber is kept as text, so leading zeros survive a round trip: 001 stays 001 rather
	 * than becoming 1.
	 */
	@XmlElement(name="SequenceNumber", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String sequenceNumber;

	@XmlElement(name="Remark", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	@ChineseField
	private String remark;

	@XmlElement(name="RelateNumber", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	@ChineseField
	private String relateNumber;

	//Getter methods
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

	//Setter methods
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
