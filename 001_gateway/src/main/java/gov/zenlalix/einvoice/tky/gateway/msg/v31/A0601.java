/*
 * Binds a RejectInvoice message in the A0601 3.1 namespace to flat string fields. It has the same
 * shape as A0302 except for the extra RejectReason element. Here the buyer is the sender and the
 * seller the receiver, the opposite of A0302. The key is the class name, the rejected invoice
 * number and the reject date. JAXB fills the fields directly, and the accessors are for Java
 * callers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "RejectInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0601 extends EINVPayload {

	/**
	 * Checked for blankness when the key is built; null or whitespace makes the key null.
	 */
	@XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	private String rejectInvoiceNumber;// <RejectInvoiceNumber>AB78706975</RejectInvoiceNumber>

	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	private String invoiceDate;// <InvoiceDate>20210213</InvoiceDate>

	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	private String buyerId;

	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	private String sellerId;

	/**
	 * Only null is rejected for the key; an empty string passes and adds nothing to it.
	 */
	@XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	private String rejectDate;// <RejectDate>20210214</RejectDate>

	@XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	private String rejectTime;// <RejectTime>19:14:13</RejectTime>

	@XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	@ChineseField
	private String rejectReason;// <RejectReason>格式錯誤</RejectReason>

	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1")
	@ChineseField
	private String remark;// <Remark>質量不符</Remark>

	public A0601() {
		// Hands the name "A0601" and version "3.1" to the base class, in line with the root
		// namespace suffix.
		super(A0601.class.getSimpleName(), "3.1");
	}

	/**
	 * The buyer issues this message, so buyerId is the sender and sellerId the receiver; swapping
	 * them would route it the A0302 way.
	 */
	@Override
	public String getFromBan() {
		return buyerId;
	}

	@Override
	public String getToBan() {
		return sellerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(getRejectInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (getRejectDate() == null) {
			return null;
		}
		return this.getClass().getSimpleName() + getRejectInvoiceNumber() + getRejectDate();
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

	public String getRejectReason() {
		return rejectReason;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Setters store values exactly as given, with no check on format or consistency between
	 * fields.
	 */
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

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
