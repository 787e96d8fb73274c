/*
 * Binds the AllowanceConfirm element of the B0102 3.2 namespace to flat string fields through JAXB
 * field access. The allowance type field picks the direction. Type "1" gives the seller as sender
 * and the buyer as receiver, type "2" the reverse, and any other value leaves both null. The key
 * joins the class name with the allowance number and date. The receive date and time and the
 * remark are only carried.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "AllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0102 extends EINVPayload {

	@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	private String allowanceNumber;
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	private String allowanceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	private String sellerId;
	@XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	private String receiveDate;
	@XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	private String receiveTime;
	/**
	 * Compared as the exact strings "1" and "2"; a value with surrounding spaces, a leading zero
	 * or null matches neither, and then both direction methods return null.
	 */
	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	private String allowanceType;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2")
	@ChineseField
	private String remark;

	public B0102() {
		super(B0102.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// For the same type this mapping is the inverse of B0101. With type "1", B0101 sends from
		// the buyer, while B0102 sends from the seller.
		if("1".equals(allowanceType))
			return sellerId;
		else if("2".equals(allowanceType))
			return buyerId;
		return null;
	}

	@Override
	public String getToBan() {
		if("1".equals(allowanceType))
			return buyerId;
		else if("2".equals(allowanceType))
			return sellerId;
		return null;
	}

	@Override
	public String getInvoiceIdentifier() {
		// A null, empty or whitespace-only number gives null, and only a null date is rejected.
		// Number "N1" with date "D1" yields "B0102N1D1".
		if(Objects.toString(getAllowanceNumber(), "").isBlank())
			return null;
		if(getAllowanceDate() == null)
			return null;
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

	public void setAllowanceType(String allowanceType) {
		this.allowanceType = allowanceType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
