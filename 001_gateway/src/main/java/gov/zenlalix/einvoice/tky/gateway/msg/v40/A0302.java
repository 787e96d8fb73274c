/*
 * JAXB binds a RejectInvoiceConfirm element of the A0302 4.0 namespace onto private string fields,
 * which it reads and writes directly. Unlike the A0102 and A0202 confirmations, this one runs from
 * seller to buyer, the reverse of the A0301 rejection it mirrors in layout. Its key uses the
 * reject number and reject date, so for equal values it differs from the A0301 key only in the
 * prefix.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name="RejectInvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0302 extends EINVPayload {
	@XmlElement(name="RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
	private String rejectInvoiceNumber;
	
	@XmlElement(name="InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
	private String invoiceDate;
	
	@XmlElement(name="BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
	private String buyerId;
	
	@XmlElement(name="SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
	private String sellerId;
	
	@XmlElement(name="RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
	private String rejectDate;
	
	@XmlElement(name="RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
	private String rejectTime;
	
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0")
	@ChineseField
	private String remark;
	
	/**
	 * Passes the literal name A0302 and version "4.0" to the base; the no-argument form is what
	 * JAXB calls.
	 */
	public A0302() {
		super(A0302.class.getSimpleName(), "4.0");
	}
	
	@Override
	public String getFromBan() {
		// The seller is the origin here, the same as A0101 and A0201.
		return sellerId;
	}
	
	@Override
	public String getToBan() {
		return buyerId;
	}
	
	@Override
	public String getInvoiceIdentifier() {
		// Objects.toString turns a null number into an empty string, so isBlank rejects null,
		// empty and whitespace. The reject date is only null-checked. With number N and reject
		// date R the key is "A0302" + N + R.
		if (Objects.toString(this.getRejectInvoiceNumber(), "").isBlank()) return null;
		if (this.getRejectDate() == null) return null;
		return this.getClass().getSimpleName() + this.getRejectInvoiceNumber() + this.getRejectDate();
	}
	
	public String getRejectInvoiceNumber() {
		return rejectInvoiceNumber;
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
	
	public String getRejectDate() {
		return rejectDate;
	}
	
	public String getRejectTime() {
		return rejectTime;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setRejectInvoiceNumber(String rejectInvoiceNumber) {
		this.rejectInvoiceNumber = rejectInvoiceNumber;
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
	
	public void setRejectDate(String rejectDate) {
		this.rejectDate = rejectDate;
	}
	
	public void setRejectTime(String rejectTime) {
		this.rejectTime = rejectTime;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
