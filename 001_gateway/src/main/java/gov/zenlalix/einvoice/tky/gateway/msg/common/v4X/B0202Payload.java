/*
 * Maps a cancel-allowance confirmation XML message onto an object through JAXB field access, and
 * each field is read under either the 4.0 or the 4.1 message namespace. The base payload type gets
 * the seller id as the sending party and the buyer id as the receiving party. getInvoiceIdentifier
 * builds a key from the class name, the cancelled allowance number and the cancel date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/*
 從EINV傳來之作廢折讓單證明單
 */
@XmlRootElement(name = "CancelAllowanceConfirm")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0202Payload extends EINVPayload {
	/**
	 * Each field lists the same element name under both namespaces, so one class reads both
	 * versions; dropping an entry would leave that field null for messages of that version.
	 */
	@XmlElements({ 
		@XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
		@XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") })
	private String cancelAllowanceNumber; // 作廢折讓證明單號碼(OldAllowanceNumber 原折讓證明單號碼)

	@XmlElements({ 
		@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
		@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") })
	private String allowanceDate; // 折讓證明單日期(OldAllowanceDate 原折讓證明單日期)

	@XmlElements({ 
		@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
		@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") })
	private String buyerId; // 買方統編
	@XmlElements({ 
		@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
		@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") })
	private String sellerId; // 賣方統編
	
	@XmlElements({ 
		@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
		@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") })
	private String cancelDate; // 作廢日期(yyyyMMdd)
	
	@XmlElements({ 
		@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
		@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") })
	private String cancelTime; // 作廢時間(HHmmss)
	
	/**
	 * Only the 4.1 namespace is mapped, so this stays null when a 4.0 message is read.
	 */
	@XmlElements({ 
		@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") 
		})
	private String allowanceType;
	
	@XmlElements({ 
		@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
		@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1") })
	@ChineseField
	private String remark; // 作廢原因
	

	/**
	 * Lets a caller choose the message name and version given to the base type instead of the
	 * defaults below.
	 */
	public B0202Payload(String name, String version) {
		super(name, version);
	}

	/**
	 * JAXB needs this no-argument constructor to create the object while unmarshalling; it labels
	 * the payload B0202 version 4.1 whatever namespace the XML used.
	 */
	public B0202Payload() {
		super("B0202", "4.1");
	}

	/**
	 * Read straight from the parsed field, so it is null when SellerId was absent.
	 */
	@Override
	public String getFromBan() {
		return this.sellerId;
	}

	@Override
	public String getToBan() {
		return this.buyerId;
	}
	
	/**
	 * Returns null when the cancelled allowance number is null or whitespace only, or when the
	 * cancel date is null; a blank but non-null date still passes. Otherwise it joins the runtime
	 * simple class name, the number and the date with no separator. For example, number N1 and
	 * date D1 give "B0202PayloadN1D1", and a subclass would put its own name first.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (Objects.toString(this.getCancelAllowanceNumber(), "").isBlank()) {
			return null;
		}
		if (this.getCancelDate() == null) {
			return null;
		}
		return this.getClass().getSimpleName() + 
				this.getCancelAllowanceNumber() + 
				this.getCancelDate();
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

	public String getAllowanceType() {
		return allowanceType;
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

	public void setAllowanceType(String allowanceType) {
		this.allowanceType = allowanceType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
}
