/*
 * Maps the JAXB root element CancelAllowanceConfirm in the B0202 3.2 namespace onto an EINVPayload
 * subclass. The fields match those of B0201 without the cancel reason. The direction is reversed:
 * getFromBan returns the seller id and getToBan the buyer id. getInvoiceIdentifier builds its key
 * from the class name, the cancel allowance number and the cancel date, and returns null when
 * either part is missing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * With field access, JAXB reads and writes the private fields; the accessors are only for Java
 * callers.
 */
@XmlRootElement(name = "CancelAllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0202 extends EINVPayload {

	@XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
	private String cancelAllowanceNumber;
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
	private String allowanceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
	private String cancelTime;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2")
    @ChineseField
	private String remark;


	public B0202() {
		// The superclass receives "B0202" and "3.2".
		super(B0202.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// Here the seller is the sender, the opposite of B0201, although both classes carry the
		// same buyer and seller fields.
		return sellerId;
	}

	@Override
	public String getToBan() {
		return buyerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		// A null, empty or whitespace-only number gives no identifier.
		if (Objects.toString(getCancelAllowanceNumber(), "").isBlank()) {
			return null;
		}
		// Only a null cancel date is rejected; an empty one still produces a key.
		if (getCancelDate() == null) {
			return null;
		}
		// With number N1 and cancel date D1, the key is "B0202N1D1", which differs from B0201's
		// "B0201N1D1" for the same values.
		return getClass().getSimpleName() + getCancelAllowanceNumber() + getCancelDate();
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

	public String getRemark() {
		return remark;
	}


	public void setCancelAllowanceNumber(final String cancelAllowanceNumber) {
		this.cancelAllowanceNumber = cancelAllowanceNumber;
	}

	public void setAllowanceDate(final String allowanceDate) {
		this.allowanceDate = allowanceDate;
	}

	public void setBuyerId(final String buyerId) {
		this.buyerId = buyerId;
	}

	public void setSellerId(final String sellerId) {
		this.sellerId = sellerId;
	}

	public void setCancelDate(final String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public void setCancelTime(final String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

}
