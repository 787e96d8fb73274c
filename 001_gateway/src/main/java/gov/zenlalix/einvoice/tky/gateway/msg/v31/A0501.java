/*
 * Binds a CancelInvoice message in the A0501 3.1 namespace to flat string fields that follow the
 * sample in the block comment above the class. The seller is reported as sender and the buyer as
 * receiver. The key joins the class name, the cancelled invoice number and the cancel date. JAXB
 * works on the fields directly, so the accessors are only for Java code that builds or reads the
 * message.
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
 * <?xml version="1.0" encoding="utf-8"?>
 * <CancelInvoice
 * xmlns="urn:GEINV:eInvoiceMessage:A0501:3.1">
 * <CancelInvoiceNumber>AB12345678</CancelInvoiceNumber>
 * <InvoiceDate>20180412</InvoiceDate>
 * <BuyerId>...</BuyerId>
 * <SellerId>...</SellerId>
 * <CancelDate>20180412</CancelDate>
 * <CancelTime>14:33:01</CancelTime>
 * <CancelReason>格式錯誤</CancelReason>
 * <ReturnTaxDocumentNumber></ReturnTaxDocumentNumber>
 * <Remark>銷售退回</Remark>
 * </CancelInvoice>
**/

@XmlRootElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0501 extends EINVPayload {

	/**
	 * The only field whose blankness is checked when building the key; a null or whitespace value
	 * makes getInvoiceIdentifier return null.
	 */
	@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	private String cancelInvoiceNumber;

	/**
	 * Kept for the message only; it plays no part in the key or in routing.
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	private String invoiceDate;

	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	private String buyerId;

	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	private String sellerId;

	/**
	 * The key uses this date and not invoiceDate, so two cancel messages for one invoice on
	 * different cancel dates produce different keys.
	 */
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	private String cancelDate;

	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	private String cancelTime;

	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	private String cancelReason;

	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	@ChineseField
	private String returnTaxDocumentNumber;

	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1")
	@ChineseField
	private String remark;

	public A0501() {
		// Registers the name "A0501" and version "3.1" with the base class, matching the root
		// namespace.
		super(A0501.class.getSimpleName(), "3.1");
	}

	/**
	 * The cancel travels from the seller to the buyer, so sellerId is the sender and buyerId the
	 * receiver.
	 */
	@Override
	public String getFromBan() {
		return this.sellerId;
	}

	@Override
	public String getToBan() {
		return this.buyerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(this.getCancelInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (this.getCancelDate() == null) {
			return null;
		}
		// The prefix comes from the runtime class, so a subclass would change the key even though
		// the constructor still passes "A0501".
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

	/**
	 * No format or length check is made here; any string, including null, is stored, and JAXB
	 * leaves a null field out when marshalling.
	 */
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
}
