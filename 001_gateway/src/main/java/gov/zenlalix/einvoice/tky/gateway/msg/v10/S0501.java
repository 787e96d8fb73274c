/*
 * Models an S0501 cancel-allowance message as flat string elements, bound to XML by field in the
 * S0501 namespace. The seller and buyer ids act as the from and to identifiers. The lookup key
 * joins the class name, the cancelled allowance number and the cancel date. Only Remark carries
 * the ChineseField marker.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "CancelAllowance", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class S0501 extends EINVPayload {
	@XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	private String cancelAllowanceNumber;
	/**
	 * Date of the cancelled allowance; it is mapped and stored but is not part of the lookup key.
	 */
	@XmlElement(name = "AllowanceDate", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	private String allowanceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	private String cancelReason;
	@XmlElement(name = "Remark", namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	@ChineseField
	private String remark;

	public S0501() {
		super("S0501", "1.0");
	}

	/**
	 * Plain reads of the SellerId and BuyerId elements, giving null when they are absent.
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
		// Builds the same shape of key as the cancel and void messages, but with one nested check
		// and a single return, so result stays null unless both conditions pass.
		String result;
		StringBuffer sb;
		
		result = null;
		// The number must be non-blank, while the cancel date is only checked for null: number A1
		// with date C1 gives S0501A1C1, and a number of only spaces gives null.
		if (!Objects.toString(getCancelAllowanceNumber(), "").isBlank()) {
			if (null != getCancelDate()) {
				sb = new StringBuffer();
				sb.append(getClass().getSimpleName());
				sb.append(getCancelAllowanceNumber());
				sb.append(getCancelDate());
				result = sb.toString();
			}			
		}
		return result;
	}

	public String getCancelAllowanceNumber() {
		return cancelAllowanceNumber;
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
