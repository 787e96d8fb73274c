/*
 * Binds one XML message with root RejectInvoiceConfirm in the A0302 3.1 namespace to a set of
 * string fields. It reports the seller as sender and the buyer as receiver through the EINVPayload
 * overrides, which is the reverse of A0601 in this document. It also builds a key from the class
 * name, the rejected invoice number and the reject date. JAXB reads and writes the private fields
 * directly, so the getters and setters serve Java callers only.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * Every element shares the root's namespace string; on unmarshal, an element arriving in any other
 * namespace would not bind to these fields.
 */
@XmlRootElement(name = "RejectInvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0302 extends EINVPayload {

	@XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
	private String rejectInvoiceNumber;// <RejectInvoiceNumber>AB78706975</RejectInvoiceNumber>

	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
	private String invoiceDate;// <InvoiceDate>20210213</InvoiceDate>

	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
	private String buyerId;

	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
	private String sellerId;

	@XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
	private String rejectDate;// <RejectDate>20210214</RejectDate>

	@XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
	private String rejectTime;// <RejectTime>19:14:13</RejectTime>

	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1")
	@ChineseField
	private String remark;// <Remark>質量不符</Remark>

	public A0302() {
		// Passes the literal name "A0302" and the version "3.1" to the base class; both match the
		// suffix of the namespace used above.
		super(A0302.class.getSimpleName(), "3.1");
	}

	@Override
	public String getFromBan() {
		return sellerId;
	}

	@Override
	public String getToBan() {
		return buyerId;
	}

	/**
	 * Objects.toString turns a null number into "", so a missing or whitespace-only reject number
	 * gives null. The date is only null-checked, so an empty date still yields a key. For number N
	 * and date D the result is "A0302" + N + D, with no separator.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(getRejectInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (getRejectDate() == null) {
			return null;
		}
		// getClass() gives the runtime class, so a subclass would get its own name as the prefix,
		// while the constructor always passes "A0302".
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
