/*
 * Binds the A0301 rejection message to XML as flat string elements in the 3.1 namespace, with JAXB
 * reading and writing the fields directly. getFromBan returns the buyer ID and getToBan the seller
 * ID, the same direction as the A0102 and A0202 confirmations. The identifier uses the rejected
 * invoice number and the reject date, mirroring how A0201 keys on the cancel date.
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
 * A0301(拒收發票)
 */
@XmlRootElement(name = "RejectInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0301 extends EINVPayload{

	/**
	 * 拒收發票號碼
	 */
	@XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	private String rejectInvoiceNumber;
	
	/**
	 * 發票日期
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	private String invoiceDate;
	
	/**
	 * 買受人代號
	 */
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	private String buyerId;
	
	/**
	 * 賣方代號
	 */
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	private String sellerId;
	
	/**
	 * 拒收日期
	 */
	@XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	private String rejectDate;
	
	/**
	 * 拒收時間
	 */
	@XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	private String rejectTime;
	
	/**
	 * 拒收原因
	 */
	@XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	@ChineseField
	private String rejectReason;
	
	/**
	 * 備註
	 */
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1")
	@ChineseField
	private String remark;
	
	/**
	 * Passes the simple class name and "3.1" to the parent, and that version matches the namespace
	 * used by every element.
	 */
	public A0301() {
		super(A0301.class.getSimpleName(), "3.1");
		
	}

	@Override
	public String getFromBan() {
		return buyerId;
	}

	@Override
	public String getToBan() {
		return sellerId;
	}

	/**
	 * A null or whitespace-only number, or a null reject date, gives null. The date is only
	 * checked for null. Example: number X9 and reject date R3 give "A0301X9R3".
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(getRejectInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (getRejectDate() == null) {
			return null;
		}
		return getClass().getSimpleName() + getRejectInvoiceNumber() + getRejectDate();
	}
	
	public String getRejectInvoiceNumber() {
		return rejectInvoiceNumber;
	}

	/**
	 * The invoice date is stored and bound to XML but not used in the identifier.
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

	public String getRejectDate() {
		return rejectDate;
	}

	public String getRejectTime() {
		return rejectTime;
	}

	/**
	 * RejectReason and Remark are the two fields here marked ChineseField.
	 */
	public String getRejectReason() {
		return rejectReason;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Setters store values unchanged, with no checks. JAXB fills the fields directly instead of
	 * calling them.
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
