/*
 * Binds the RejectInvoiceConfirm XML element of the A0302 3.2 namespace to plain string fields
 * through JAXB field access, so an unmarshaller fills the private fields directly and the getters
 * and setters serve other code. The three base-payload overrides read those fields back. They give
 * the seller as sender and the buyer as receiver. They also build a key from the class name, the
 * rejected invoice number and the reject date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * Every element below repeats this namespace; an incoming element in a different namespace would
 * not match and would leave that field null after unmarshalling.
 */
@XmlRootElement(name = "RejectInvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0302 extends EINVPayload {

	@XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
	private String rejectInvoiceNumber;
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
	private String invoiceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
	private String sellerId;
	@XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
	private String rejectDate;
	@XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
	private String rejectTime;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2")
	@ChineseField
	private String remark;

	public A0302() {
		// Passes the simple class name "A0502"-style literal, here "A0302", and the version string
		// "3.2" to the base class, so renaming the class changes the value handed up.
		super(A0302.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		return sellerId;
	}

	@Override
	public String getToBan() {
		return buyerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		// Returns null when the number is null, empty or whitespace only; Objects.toString turns
		// null into "" so isBlank never throws. The date is only checked for null, so an empty
		// date still yields a key: number "N1" with date "" gives "A0302N1", and with date "D1"
		// gives "A0302N1D1".
		if(Objects.toString(getRejectInvoiceNumber(), "").isBlank())
			return null;
		if(getRejectDate() == null)
			return null;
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
