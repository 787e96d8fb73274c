/*
 * JAXB binds a CancelInvoiceConfirm element of the A0202 4.0 namespace onto private string fields,
 * which it reads and writes directly. The message runs from buyer to seller, the reverse of the
 * A0201 cancel message. Its key uses the cancel number and cancel date, the same inputs A0201
 * uses, so for equal values the two keys differ only in the class-name prefix.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name="CancelInvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0202 extends EINVPayload {
	@XmlElement(name="CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
	private String cancelInvoiceNumber;
	
	@XmlElement(name="InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
	private String invoiceDate;
	
	@XmlElement(name="BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
	private String buyerId;
	
	@XmlElement(name="SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
	private String sellerId;
	
	@XmlElement(name="CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
	private String cancelDate;
	
	@XmlElement(name="CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
	private String cancelTime;
	
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0")
	@ChineseField
	private String remark;
	
	/**
	 * Passes the literal name A0202 and version "4.0" to the base; JAXB needs this no-argument
	 * constructor.
	 */
	public A0202() {
		super(A0202.class.getSimpleName(), "4.0");
	}
	
	@Override
	public String getFromBan() {
		// Buyer as sender and seller as receiver, matching A0102 rather than the A0201 message
		// this one pairs with by field layout.
		return buyerId;
	}
	
	@Override
	public String getToBan() {
		return sellerId;
	}
	
	@Override
	public String getInvoiceIdentifier() {
		// Objects.toString maps a null number to an empty string, so the isBlank test covers null
		// and whitespace. The cancel date is only null-checked. With number N and cancel date C
		// the key is "A0202" + N + C.
		if (Objects.toString(this.getCancelInvoiceNumber(), "").isBlank()) return null;
		if (this.getCancelDate() == null) return null;
		return this.getClass().getSimpleName() + this.getCancelInvoiceNumber() + this.getCancelDate();
	}
	
	public String getCancelInvoiceNumber() {
		return cancelInvoiceNumber;
	}
	
	public String getInvoiceDate() {
		return invoiceDate;
	}
	
	public String getBuyerId() {
		return buyerId;
	}
	
	public String getSellerId() {
		return sellerId;
	}
	
	public String getCancelDate() {
		return cancelDate;
	}
	
	public String getCancelTime() {
		return cancelTime;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setCancelInvoiceNumber(String cancelInvoiceNumber) {
		this.cancelInvoiceNumber = cancelInvoiceNumber;
	}
	
	public void setInvoiceDate(String invoiceDate) {
		this.invoiceDate = invoiceDate;
	}
	
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	
	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}
	
	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
