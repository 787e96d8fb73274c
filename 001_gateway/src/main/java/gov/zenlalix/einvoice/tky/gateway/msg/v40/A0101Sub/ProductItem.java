/*
 * Carries one A0101 line item for JAXB, which reads and writes the fields directly because access
 * type is FIELD, so the getters and setters serve only Java callers. Quantity, unit price and
 * amount are BigDecimal, so decimal text keeps its exact digits, while tax type and sequence
 * number stay plain strings with no checks here. Description, unit, remark and relate number carry
 * the ChineseField marker beside their XML binding. No propOrder is set, so element order on
 * output is left to the JAXB implementation, and reordering the fields may change it.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
@XmlRootElement(name="ProductItem", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
public class ProductItem {
        
	@ChineseField  
	@XmlElement(name = "Description", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private String description;

	/**
	 * Null when the element is absent; a value such as 2.50 keeps its scale, so it is not equals()
	 * to 2.5, though compareTo treats the two as equal.
	 */
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private BigDecimal quantity;

	@ChineseField  
	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private String unit;
        
	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private BigDecimal unitPrice;

	/**
	 * Kept as the raw string; nothing in this class restricts it to a fixed set of codes.
	 */
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private String taxType;
        
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private BigDecimal amount;

	/**
	 * A string rather than a number, so a value such as 001 keeps its leading zeros through a
	 * round trip.
	 */
	@XmlElement(name = "SequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private String sequenceNumber;

	@ChineseField  
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private String remark;

	@ChineseField  
	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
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

	public String getTaxType() {
            return taxType;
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
