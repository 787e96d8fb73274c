/*
 * Carries one B0101 line item for JAXB field access in the B0101 4.0 namespace. The first four
 * fields hold the original invoice date, number, sequence number and description as text; the rest
 * give quantity, unit, unit price, amount, tax, allowance sequence number and tax type. Quantity,
 * unit price and amount are BigDecimal, so decimal text keeps its digits, while tax is a Long.
 * Original description and unit carry the ChineseField marker, and the accessors are only for Java
 * callers, since JAXB works on the fields.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
@XmlRootElement(name="ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
public class ProductItem {
        
	/**
	 * The date is kept as a string; its format is neither parsed nor checked here.
	 */
	@XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String originalInvoiceDate;
        
	@XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String originalInvoiceNumber;
        
	/**
	 * Text, so a value such as 001 keeps its leading zeros; it is separate from
	 * allowanceSequenceNumber, and neither field is derived from the other.
	 */
	@XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String originalSequenceNumber;
        
	@ChineseField 
	@XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String originalDescription;
        
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private BigDecimal quantity;
        
	@ChineseField
	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String unit;
        
	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private BigDecimal unitPrice;
        
	/**
	 * As BigDecimal, 100 and 100.00 are equal under compareTo but not under equals, so amount
	 * comparisons should use compareTo.
	 */
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private BigDecimal amount;
        
	/**
	 * Boxed Long, so it is null when the element is absent, and unlike the BigDecimal amount
	 * beside it, it holds only whole numbers: a tax of 12.5 cannot be stored in this field.
	 */
	@XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private Long tax;
        
	@XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String allowanceSequenceNumber;
        
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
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

	/**
	 * Returns the boxed value; unboxing it to a long throws NullPointerException when the element
	 * was absent.
	 */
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
