/*
 * Maps the JAXB root element CancelAllowance in the B0201 3.2 namespace onto an EINVPayload
 * subclass, with one String field for each child element. The constructor hands the class's simple
 * name and "3.2" to the superclass. getFromBan returns the buyer id and getToBan the seller id, so
 * for this message the buyer is the sending party. getInvoiceIdentifier joins the class name, the
 * cancel allowance number and the cancel date into one key, and returns null when the number is
 * blank or the date is null.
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
 * FIELD access makes JAXB bind the private fields directly, so the getters and setters below play
 * no part in marshalling. Each child element repeats the root's namespace URI and would not bind
 * under a different one.
 */
@XmlRootElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0201 extends EINVPayload {

	@XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
	private String cancelAllowanceNumber;
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
	private String allowanceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
	private String cancelReason;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2")
    @ChineseField
	private String remark;


	public B0201() {
		// The name comes from the class literal, so the superclass receives "B0201" and follows
		// any rename of the class.
		super(B0201.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		return buyerId;
	}

	@Override
	public String getToBan() {
		return sellerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		// Objects.toString turns a null number into "" so isBlank needs no null check. Null, empty
		// and whitespace-only numbers all give a null identifier.
		if (Objects.toString(getCancelAllowanceNumber(), "").isBlank()) {
			return null;
		}
		// Only null is rejected here. An empty cancel date passes and adds nothing to the key.
		if (getCancelDate() == null) {
			return null;
		}
		// With number N1 and cancel date D1, the key is "B0201N1D1". The class-name prefix keeps
		// this key apart from keys built the same way in B0202 and B0501.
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

	public String getCancelReason() {
		return cancelReason;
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

	public void setCancelReason(final String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

}
