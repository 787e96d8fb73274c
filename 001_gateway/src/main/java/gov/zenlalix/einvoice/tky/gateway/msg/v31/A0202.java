/*
 * Binds the A0202 cancellation confirmation to XML as flat string elements in the 3.1 namespace,
 * with JAXB working on the fields directly. The BAN overrides run opposite to A0201: getFromBan
 * returns the buyer ID and getToBan the seller ID. Like A0201, the identifier is keyed on the
 * cancelled invoice number and the cancel date, and the class name used as prefix keeps the two
 * apart.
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
 * <p>A0202(作廢發票確認)
 */
@XmlRootElement(name = "CancelInvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0202 extends EINVPayload {

	/**
	 * 作廢發票號碼
	 */
	@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
	private String cancelInvoiceNumber;
	
	/**
	 * 發票日期
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
	private String invoiceDate;
	
	/**
	 * 買受人代號
	 */
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
	private String buyerId;
	
	/**
	 * 賣方代號
	 */
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
	private String sellerId;
	
	/**
	 * 作廢日期
	 */
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
	private String cancelDate;
	
	/**
	 * 作廢時間
	 */
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
	private String cancelTime;
	
	/**
	 * 備註
	 */
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1")
	@ChineseField
	private String remark;
	
	/**
	 * Passes the simple class name and "3.1" to the parent, matching the namespace suffix.
	 */
	public A0202() {
		super(A0202.class.getSimpleName(), "3.1");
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
	 * A null or whitespace-only number gives null, as does a null cancel date, but an empty date
	 * is still appended. Example: number X9 and cancel date C5 give "A0202X9C5".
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
	 * The invoice date is not used by the identifier, which takes the cancel date instead.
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

	public String getRemark() {
		return remark;
	}

	/**
	 * Setters store values as given. A caller building a message must set both the number and the
	 * cancel date for getInvoiceIdentifier to return a value.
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

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
