/*
 * JAXB-mapped form of the version 4.0 G0701 message, rooted at "VoidAllowance", with flat string
 * fields. Unlike G0401 and G0501, its sender and receiver are fixed to seller and buyer no matter
 * what allowance type the message carries. Its identifier key comes from the void allowance number
 * and the void date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * 作廢電子發票證明單
 */
@XmlRootElement(name = "VoidAllowance", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class G0701 extends EINVPayload {
	/**
	 * This number and voidDate are the only inputs to getInvoiceIdentifier.
	 */
	@XmlElement(name = "VoidAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String voidAllowanceNumber;
	/**
	 * This field is stored and exposed through its accessors, but no method in this class reads it
	 * to decide direction.
	 */
	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String allowanceType;
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String allowanceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String sellerId;
	@XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String voidDate;
	@XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String voidTime;
	@XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	private String voidReason;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0")
	@ChineseField // Allow Chinese
	private String remark;

	/**
	 * Registers the message name "G0701" and version "4.0" with EINVPayload.
	 */
	public G0701() {
		super(G0701.class.getSimpleName(), "4.0");
	}

	/**
	 * Always returns sellerId, even when allowanceType is "1", where G0501 would report the buyer
	 * as sender.
	 */
	@Override
	public String getFromBan() {
		return this.sellerId;
	}
	/**
	 * Always returns buyerId, whatever the allowance type.
	 */
	@Override 
	public String getToBan() {
		return this.buyerId;
	}
	/**
	 * Builds the key as class name + void number + void date, e.g. "G0701" + "N1" + "D1" gives
	 * "G0701N1D1". A null or blank number gives null, and so does a null void date, but an empty
	 * date passes.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(this.getVoidAllowanceNumber(), "").isBlank()) return null;
		if (this.getVoidDate() == null) return null;
		return this.getClass().getSimpleName() + this.getVoidAllowanceNumber() + this.getVoidDate();
	}

	public String getVoidAllowanceNumber() {
		return voidAllowanceNumber;
	}

	public String getAllowanceType() {
		return allowanceType;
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

	public String getVoidDate() {
		return voidDate;
	}

	public String getVoidTime() {
		return voidTime;
	}

	public String getVoidReason() {
		return voidReason;
	}

	public String getRemark() {
		return remark;
	}

	public void setVoidAllowanceNumber(String voidAllowanceNumber) {
		this.voidAllowanceNumber = voidAllowanceNumber;
	}

	public void setAllowanceType(String allowanceType) {
		this.allowanceType = allowanceType;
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

	public void setVoidDate(String voidDate) {
		this.voidDate = voidDate;
	}

	public void setVoidTime(String voidTime) {
		this.voidTime = voidTime;
	}

	public void setVoidReason(String voidReason) {
		this.voidReason = voidReason;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
