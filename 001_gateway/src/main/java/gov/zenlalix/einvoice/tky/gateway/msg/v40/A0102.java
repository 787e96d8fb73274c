/*
 * JAXB binds an InvoiceConfirm element of the A0102 4.0 namespace onto a flat set of string
 * fields, which it reads and writes directly because access is FIELD. Sender and receiver run
 * opposite to the invoice message: the buyer identifier is reported as the origin and the seller
 * identifier as the destination. The invoice key joins the runtime class name with the invoice
 * number and invoice date. So for the same number and date, this key differs from the A0101 key
 * only in its prefix.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name="InvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0102 extends EINVPayload {
	@XmlElement(name="InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String invoiceNumber;
	
	@XmlElement(name="InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String invoiceDate;
	
	@XmlElement(name="BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String buyerId;
	
	@XmlElement(name="SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String sellerId;
	
	@XmlElement(name="ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String receiveDate;
	
	@XmlElement(name="ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String receiveTime;
	
	@XmlElement(name="BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String buyerRemark;
	
	@XmlElement(name="Remark", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	@ChineseField
	private String remark;
	
	@XmlElement(name="BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0")
	private String bondedAreaConfirm;
	
	/**
	 * Passes the literal name A0102 and version "4.0" to the base; the no-argument form lets JAXB
	 * instantiate the class.
	 */
	public A0102() {
		super(A0102.class.getSimpleName(), "4.0");
	}
	
	@Override
	public String getFromBan() {
		// The buyer is the sending party for this message, so swapping this with getToBan would
		// reverse its direction.
		return buyerId;
	}
	
	@Override
	public String getToBan() {
		return sellerId;
	}
	
	@Override
	public String getInvoiceIdentifier() {
		// Objects.toString turns null into an empty string, so one isBlank test rejects null,
		// empty and whitespace-only numbers. The date is checked only for null. An empty date
		// still yields a key, made of the class name followed by the number alone. With number N
		// and date D the result is "A0102" + N + D.
		if (Objects.toString(this.getInvoiceNumber(), "").isBlank()) return null;
		if (this.getInvoiceDate() == null) return null;
		return this.getClass().getSimpleName() + this.getInvoiceNumber() + this.getInvoiceDate();
	}
	
	public String getInvoiceNumber() {
		return invoiceNumber;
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
	
	public String getReceiveDate() {
		return receiveDate;
	}
	
	public String getReceiveTime() {
		return receiveTime;
	}
	
	public String getBuyerRemark() {
		return buyerRemark;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getBondedAreaConfirm() {
		return bondedAreaConfirm;
	}
	
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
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
	
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
	
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
	
	public void setBuyerRemark(String buyerRemark) {
		this.buyerRemark = buyerRemark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setBondedAreaConfirm(String bondedAreaConfirm) {
		this.bondedAreaConfirm = bondedAreaConfirm;
	}
}
