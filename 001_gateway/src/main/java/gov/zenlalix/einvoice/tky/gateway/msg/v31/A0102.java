/*
 * Binds the A0102 confirmation message to XML as a flat set of string elements in the 3.1
 * namespace, with JAXB reading and writing the fields directly rather than through the accessors.
 * Unlike A0101, the BAN overrides are reversed: getFromBan returns the buyer ID and getToBan the
 * seller ID. The identifier combines the class name with the invoice number and invoice date. So
 * when both messages carry the same number and date, it differs from the A0101 identifier only by
 * its prefix.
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
 * <p>A0102(開立通知確認)
 */
@XmlRootElement(name = "InvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0102 extends EINVPayload {
	
	/**
	 * 發票號碼
	 */
	@XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String invoiceNumber;
	
	/**
	 * 發票日期
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String invoiceDate;

	/**
	 * 買受人代號
	 */
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String buyerId;
	
	/**
	 * 賣方代號
	 */
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String sellerId;
	
	/**
	 * 接收日期
	 */
	@XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String receiveDate;
	
	/**
	 * 接收時間
	 */
	@XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String receiveTime;
	
	/**
	 * 買受人說明 
	 */
	@XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String buyerRemark;
	
	/**
	 * 備註
	 */
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	@ChineseField
	private String remark;
	
	/**
	 * 保稅區確認資訊
	 */
	@XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1")
	private String bondedAreaConfirm;
	
	/**
	 * Passes the simple class name and "3.1" to the parent, and that version matches the namespace
	 * suffix on every element.
	 */
	public A0102() {
		super(A0102.class.getSimpleName(), "3.1");
	}

	/**
	 * Returns the field directly, so a missing BuyerId element gives null.
	 */
	@Override
	public String getFromBan() {
		return buyerId;
	}

	@Override
	public String getToBan() {
		return sellerId;
	}

	/**
	 * Blank means null or whitespace only, because Objects.toString turns null into an empty
	 * string. The date is only checked for null, so an empty date is appended as is. Example:
	 * number X9 and date D7 give "A0102X9D7".
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(getInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (getInvoiceDate() == null) {
			return null;
		}
		return getClass().getSimpleName() + getInvoiceNumber() + getInvoiceDate();
	}
	
	public String getInvoiceNumber() {
		return invoiceNumber;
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

	public String getReceiveDate() {
		return receiveDate;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getBuyerRemark() {
		return buyerRemark;
	}
	
	public String getRemark() {
		return remark;
	}

	public String getBondedAreaConfirm() {
		return bondedAreaConfirm;
	}

	/**
	 * Setters store values unchanged. JAXB fills the fields directly, so these are only used by
	 * code that builds a message by hand.
	 */
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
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

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setBuyerRemark(String buyerRemark) {
		this.buyerRemark = buyerRemark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setBondedAreaConfirm(String bondedAreaConfirm) {
		this.bondedAreaConfirm = bondedAreaConfirm;
	}

}
