/*
 * JAXB-mapped form of the version 4.0 G0501 message, rooted at "CancelAllowance", with every
 * element as a flat string. The allowance type picks which of buyerId and sellerId is the sender
 * and which is the receiver, following the same mapping as G0401. The identifier key comes from
 * the cancel allowance number and the cancel date rather than the allowance date.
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
 * 註銷電子發票證明單
 */
@XmlRootElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class G0501 extends EINVPayload {
	/**
	 * Together with cancelDate, this value forms the identifier returned by getInvoiceIdentifier.
	 */
	@XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String cancelAllowanceNumber;
	/**
	 * Only "1" and "2" are recognised by getFromBan and getToBan, and any other value leaves both
	 * of them null.
	 */
	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String allowanceType;
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String allowanceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	private String cancelReason;
	/**
	 * Among this message's fields, only the remark carries the ChineseField marker.
	 */
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0")
	@ChineseField
	private String remark;
	
	/**
	 * Registers the message name "G0501" and version "4.0" with EINVPayload.
	 */
	public G0501() {
		super(G0501.class.getSimpleName(), "4.0");
	}
	
	/**
	 * A null type is mapped to "" and so matches neither case. Type "1" returns buyerId and type
	 * "2" returns sellerId, and anything else returns null.
	 */
	@Override
	public String getFromBan() {
		if ("1".equals(Objects.toString(this.allowanceType, ""))) {
			return this.buyerId;
		} else if ("2".equals(Objects.toString(this.allowanceType, ""))) {
			return this.sellerId;
		}
		return null;
	}
	/**
	 * Returns the opposite party of getFromBan: sellerId for type "1" and buyerId for type "2".
	 */
	@Override 
	public String getToBan() {
		if ("1".equals(Objects.toString(this.allowanceType, ""))) {
			return this.sellerId;
		} else if ("2".equals(Objects.toString(this.allowanceType, ""))) {
			return this.buyerId;
		}
		return null;
	}
	/**
	 * Concatenates class name, cancel number and cancel date, e.g. "G0501" + "N1" + "D1" gives
	 * "G0501N1D1". A blank or null number returns null, and so does a null cancel date, while an
	 * empty date is accepted. Because getClass() is used, a subclass would put its own name in the
	 * key.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(this.getCancelAllowanceNumber(), "").isBlank()) return null;
		if (this.getCancelDate() == null) return null;
		return this.getClass().getSimpleName() + this.getCancelAllowanceNumber() + this.getCancelDate();
	}

	public String getCancelAllowanceNumber() {
		return cancelAllowanceNumber;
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

	public String getCancelDate() {
		return cancelDate;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public String getRemark() {
		return remark;
	}

	public void setCancelAllowanceNumber(String cancelAllowanceNumber) {
		this.cancelAllowanceNumber = cancelAllowanceNumber;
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

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
