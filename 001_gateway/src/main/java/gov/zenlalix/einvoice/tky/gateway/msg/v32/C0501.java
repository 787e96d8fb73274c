/*
 * Maps the JAXB root element CancelInvoice in the C0501 3.2 namespace onto an EINVPayload subclass
 * with String fields for the cancelled invoice, its parties, and the cancel details. getFromBan
 * returns the seller id and getToBan the buyer id. getInvoiceIdentifier builds its key from the
 * class name, the cancel invoice number and the cancel date. The invoice date is bound and
 * accessible but does not enter the key.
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
 * Field access binds the private fields directly, with every element in the C0501 namespace.
 */
@XmlRootElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class C0501 extends EINVPayload {

	@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
	private String cancelInvoiceNumber;
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
	private String invoiceDate;
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
	private String cancelReason;
	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
    @ChineseField
	private String returnTaxDocumentNumber;
	@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2")
    @ChineseField
	private String remark;


	public C0501() {
		// The superclass receives "C0501" and "3.2".
		super(C0501.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// The seller is the sender, as in C0401.
		return sellerId;
	}

	@Override
	public String getToBan() {
		return buyerId;
	}

	@Override
	public String getInvoiceIdentifier() {
		// A null, empty or whitespace-only cancel invoice number gives no identifier.
		if (Objects.toString(getCancelInvoiceNumber(), "").isBlank()) {
			return null;
		}
		// The check is on the cancel date, not the invoice date; a null invoice date does not stop
		// the key.
		if (getCancelDate() == null) {
			return null;
		}
		// With cancel invoice number N1 and cancel date D1, the key is "C0501N1D1". The cancel
		// date, not the invoice date, makes two cancellations of the same number give different
		// keys.
		return getClass().getSimpleName() + getCancelInvoiceNumber() + getCancelDate();
	}

	public String getCancelInvoiceNumber() {
		return cancelInvoiceNumber;
	}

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

	public String getCancelReason() {
		return cancelReason;
	}

	public String getReturnTaxDocumentNumber() {
		return returnTaxDocumentNumber;
	}

	public String getRemark() {
		return remark;
	}


	public void setCancelInvoiceNumber(final String cancelInvoiceNumber) {
		this.cancelInvoiceNumber = cancelInvoiceNumber;
	}

	public void setInvoiceDate(final String invoiceDate) {
		this.invoiceDate = invoiceDate;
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

	public void setReturnTaxDocumentNumber(final String returnTaxDocumentNumber) {
		this.returnTaxDocumentNumber = returnTaxDocumentNumber;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

}
