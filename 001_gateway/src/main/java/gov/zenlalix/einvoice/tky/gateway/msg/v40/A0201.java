/*
 * JAXB binds a CancelInvoice element of the A0201 4.0 namespace onto protected string fields and
 * accesses them directly, not through the accessors. The seller is reported as the sender and the
 * buyer as the receiver. The key is built from the cancel number and the cancel date, not the
 * original invoice date. So invoiceDate is carried in the message but plays no part in the
 * direction or the key.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name="CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0201 extends EINVPayload {
	@XmlElement(name="CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String cancelInvoiceNumber;
	
	@XmlElement(name="InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String invoiceDate;
	
	@XmlElement(name="BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String buyerId;
	
	@XmlElement(name="SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String sellerId;
	
	@XmlElement(name="CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String cancelDate;
	
	@XmlElement(name="CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String cancelTime;
	
	@XmlElement(name="CancelReason", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String cancelReason;
	
	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	@ChineseField
	protected String returnTaxDocumentNumber;
	
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	@ChineseField
	protected String remark;
	
	/**
	 * Reserved1 and Reserved2 are marshalled and unmarshalled like the other fields, but no logic
	 * in this class reads them.
	 */
	@XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String reserved1;
	
	@XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0")
	protected String reserved2;
	
	/**
	 * The base receives the literal name A0201 even for a subclass. getInvoiceIdentifier uses
	 * getClass(), the runtime class, so for a subclass the two names would differ.
	 */
	public A0201() {
		super(A0201.class.getSimpleName(), "4.0");
	}
	
	@Override
	public String getFromBan() {
		// The seller originates a cancellation here, the same direction as A0101.
		return sellerId;
	}
	
	@Override
	public String getToBan() {
		return buyerId;
	}
	
	@Override
	public String getInvoiceIdentifier() {
		// A null or whitespace-only cancel number, or a null cancel date, returns null. Otherwise,
		// with number N and cancel date C, the key is "A0201" + N + C. Two cancellations of the
		// same number on different cancel dates therefore get distinct keys.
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
	
	public String getCancelReason() {
		return cancelReason;
	}
	
	public String getReturnTaxDocumentNumber() {
		return returnTaxDocumentNumber;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getReserved1() {
		return reserved1;
	}
	
	public String getReserved2() {
		return reserved2;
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
	
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}
	
	public void setReturnTaxDocumentNumber(String returnTaxDocumentNumber) {
		this.returnTaxDocumentNumber = returnTaxDocumentNumber;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}
	
	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}
}
