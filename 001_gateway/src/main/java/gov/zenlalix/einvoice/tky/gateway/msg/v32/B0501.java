/*
 * Maps the JAXB root element CancelAllowance in the B0501 3.2 namespace onto an EINVPayload
 * subclass with the same String fields as B0201. The local root name matches B0201, so only the
 * namespace URI separates the two elements. getFromBan returns the buyer id and getToBan the
 * seller id. getInvoiceIdentifier combines the class name, the cancel allowance number and the
 * cancel date, and returns null when the number is blank or the date is null.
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
 * Field access binds the private fields directly. Each element's namespace must be the B0501 URI
 * for JAXB to match it.
 */
@XmlRootElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0501 extends EINVPayload {

	@XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
	private String cancelAllowanceNumber;
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
	private String allowanceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
	private String cancelReason;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2")
    @ChineseField
	private String remark;


	public B0501() {
		// The superclass receives "B0501" and "3.2".
		super(B0501.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// As in B0201, the buyer is the sending party.
		return buyerId;
	}

	@Override
	public String getToBan() {
		return sellerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		// Null is mapped to "" before isBlank, so null, empty and whitespace-only numbers all
		// return null.
		if (Objects.toString(getCancelAllowanceNumber(), "").isBlank()) {
			return null;
		}
		// Only a null cancel date is rejected; an empty date yields a key that ends with the
		// number.
		if (getCancelDate() == null) {
			return null;
		}
		// With number N1 and cancel date D1, the key is "B0501N1D1". The prefix keeps it apart
		// from B0201's key for the same values.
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
