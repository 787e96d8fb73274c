/*
 * Binds the RejectInvoice element of the A0601 3.2 namespace to string fields via JAXB field
 * access. Unlike A0302 and A0501 in this package, the overrides name the buyer as sender and the
 * seller as receiver. The key joins the class name, the rejected invoice number and the reject
 * date. It therefore differs from an A0302 key for the same number and date only by its prefix.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "RejectInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0601 extends EINVPayload {

	@XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	private String rejectInvoiceNumber;
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	private String invoiceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	private String sellerId;
	@XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	private String rejectDate;
	@XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	private String rejectTime;
	/**
	 * RejectReason and Remark are the two fields marked with ChineseField in this message; the
	 * identifiers and dates are not.
	 */
	@XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	@ChineseField
	private String rejectReason;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2")
	@ChineseField
	private String remark;

	public A0601() {
		super(A0601.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// Buyer is returned as the sending identifier and seller as receiving, the opposite of
		// getFromBan and getToBan in A0302 and A0501.
		return buyerId;
	}

	@Override
	public String getToBan() {
		return sellerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		// Same rule as the sibling messages: a blank or null number or a null date gives null.
		// Number "N1" with date "D1" gives "A0601N1D1", while A0302 with the same values gives
		// "A0302N1D1".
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

	public String getRejectReason() {
		return rejectReason;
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

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
