/*
 * Binds an AllowanceConfirm message in the B0102 3.1 namespace to flat string fields. Sender and
 * receiver are chosen from buyerId and sellerId by allowanceType, in the reverse of B0101's
 * direction for the same type value. The key joins the class name, the allowance number and the
 * allowance date. JAXB binds the fields directly, and the accessors are for Java code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "AllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0102 extends EINVPayload {

	/**
	 * Checked for blankness when the key is built; a null or whitespace number makes the key null.
	 */
	@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	private String allowanceNumber;// <AllowanceNumber>1100001D70039</AllowanceNumber>

	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	private String allowanceDate;// <AllowanceDate>20210207</AllowanceDate>

	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	private String buyerId;

	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	private String sellerId;

	/**
	 * The receive date and time are message data only; the key uses allowanceDate instead.
	 */
	@XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	private String receiveDate;// <ReceiveDate>20210208</ReceiveDate>

	@XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	private String receiveTime;// <ReceiveTime>10:40:03</ReceiveTime>

	/**
	 * Compared as the exact strings "1" and "2"; any other text leaves both routes null.
	 */
	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	private String allowanceType;// <AllowanceType>2</AllowanceType>

	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1")
	@ChineseField
	private String remark;// <Remark>銷售退回</Remark>

	public B0102() {
		// Passes the name "B0102" and version "3.1" to the base class, matching the namespace
		// suffix.
		super(B0102.class.getSimpleName(), "3.1");
	}

	@Override
	public String getFromBan() {
		if ("1".equals(allowanceType)) {// 1：買方開立折讓 2：賣方開立折讓
			return sellerId;
		} else if ("2".equals(allowanceType)) {
			return buyerId;
		}
		return null;
	}

	@Override
	public String getToBan() {
		if ("1".equals(allowanceType)) {
			return buyerId;
		} else if ("2".equals(allowanceType)) {
			return sellerId;
		}
		return null;
	}

	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(getAllowanceNumber(), "").isBlank()) {
			return null;
		}
		if (getAllowanceDate() == null) {
			return null;
		}
		return this.getClass().getSimpleName() + getAllowanceNumber() + getAllowanceDate();
	}

	public String getAllowanceNumber() {
		return allowanceNumber;
	}

	public String getAllowanceDate() {
		return allowanceDate;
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

	public String getAllowanceType() {
		return allowanceType;
	}

	public String getRemark() {
		return remark;
	}

	public void setAllowanceNumber(String allowanceNumber) {
		this.allowanceNumber = allowanceNumber;
	}

	public void setAllowanceDate(String allowanceDate) {
		this.allowanceDate = allowanceDate;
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

	/**
	 * Stored without trimming, so a value such as " 1" or "01" matches neither branch, and both
	 * getFromBan and getToBan return null.
	 */
	public void setAllowanceType(String allowanceType) {
		this.allowanceType = allowanceType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
