/*
 * Binds the A0201 cancellation message to XML as flat string elements in the 3.1 namespace, with
 * JAXB reading and writing the fields directly. getFromBan returns the seller ID and getToBan the
 * buyer ID, the same direction as A0101. The identifier is built from the cancelled invoice number
 * and the cancel date, not the invoice date. The fields are protected, so subclasses can read them
 * without going through the getters.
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
 * A0201(作廢發票)
 */
@XmlRootElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0201 extends EINVPayload {

	/**
	 * 作廢發票號碼
	 */
	@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	protected String cancelInvoiceNumber;

	/**
	 * 發票日期
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	protected String invoiceDate;

	/**
	 * 買受人代號
	 */
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	protected String buyerId;

	/**
	 * 賣方代號
	 */
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	protected String sellerId;

	/**
	 * 作廢日期
	 */
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	protected String cancelDate;

	/**
	 * 作廢時間
	 */
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	protected String cancelTime;

	/**
	 * 作廢原因
	 */
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	protected String cancelReason;

	/**
	 * 退回或折讓證明單號碼
	 */
	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	@ChineseField
	protected String returnTaxDocumentNumber;

	/**
	 * 備註
	 */
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1")
	@ChineseField
	protected String remark;

	/**
	 * The version passed to the parent is fixed at "3.1", and the name comes from the A0201 class
	 * literal, so a subclass would still pass "A0201" here.
	 */
	public A0201() {
		super(A0201.class.getSimpleName(), "3.1");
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
	 * Uses getClass(), so unlike the constructor a subclass gets its own name as the prefix.
	 * Example: number X9 and cancel date C5 give "A0201X9C5". A blank or null number, or a null
	 * cancel date, gives null, while an empty cancel date is still appended.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(getCancelInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (getCancelDate() == null) {
			return null;
		}
		return getClass().getSimpleName() + getCancelInvoiceNumber() + getCancelDate();
	}

	public String getCancelInvoiceNumber() {
		return cancelInvoiceNumber;
	}

	/**
	 * The invoice date is carried and bound to XML but plays no part in the identifier.
	 */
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
	 * Setters store values unchanged and do no validation. JAXB bypasses them and writes the
	 * fields directly.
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
