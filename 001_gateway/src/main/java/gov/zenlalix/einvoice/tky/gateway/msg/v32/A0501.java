/*
 * Binds the CancelInvoice element of the A0501 3.2 namespace to string fields through JAXB field
 * access. The overrides treat the seller as sender and the buyer as receiver. They key the message
 * on the class name, the cancelled invoice number and the cancel date. ReturnTaxDocumentNumber and
 * Remark carry the ChineseField marker and the other fields do not. The getters and setters only
 * read and write the fields.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0501 extends EINVPayload {

	@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	private String cancelInvoiceNumber;
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	private String invoiceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	private String cancelReason;
	/**
	 * Marked with ChineseField alongside Remark, while CancelReason above is not marked; keep that
	 * split in mind when adding or moving fields.
	 */
	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	@ChineseField
	private String returnTaxDocumentNumber;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2")
	@ChineseField
	private String remark;

	public A0501() {
		// Hands the base class "A0501" and "3.2", the same pattern every message class here
		// follows.
		super(A0501.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// Sender is the seller and receiver the buyer, the same direction as A0302 and the reverse
		// of A0601.
		return sellerId;
	}

	@Override
	public String getToBan() {
		return buyerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		// Null, empty or whitespace-only numbers give null, but only a null cancel date is
		// rejected. Number "N1" with cancel date "D1" yields "A0501N1D1", and with an empty date
		// yields "A0501N1". InvoiceDate plays no part in the key, so two cancels of one number on
		// the same cancel date share a key.
		if(Objects.toString(getCancelInvoiceNumber(), "").isBlank())
			return null;
		if(getCancelDate() == null)
			return null;
		return this.getClass().getSimpleName() + getCancelInvoiceNumber() + getCancelDate();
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
