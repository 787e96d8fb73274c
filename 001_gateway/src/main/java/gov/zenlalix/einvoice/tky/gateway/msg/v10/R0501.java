/*
 * Models an R0501 cancel-receipt message as flat string elements, bound to XML by field in the
 * R0501 namespace. The seller and buyer ids serve as the from and to identifiers. The lookup key
 * joins the class name, the cancelled invoice number and the cancel date rather than the invoice
 * date. Two fields carry the ChineseField marker alongside their XML mapping.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "CancelReceipt", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class R0501 extends EINVPayload {
	@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	private String cancelInvoiceNumber;
	/**
	 * Date of the invoice being cancelled; it is mapped and stored but plays no part in the lookup
	 * key.
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	private String invoiceDate ;
	@XmlElement(name = "BuyerId", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	private String sellerId;
	@XmlElement(name = "CancelDate", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	private String cancelReason;
	/**
	 * Along with Remark, this is one of the two fields tagged ChineseField; adding or removing the
	 * tag changes which fields any reader of that annotation sees.
	 */
	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	@ChineseField
	private String returnTaxDocumentNumber;
	@XmlElement(name = "Remark", namespace = "urn:GERCP:eReceiptMessage:R0501:1.0")
	@ChineseField
	private String remark;
	
	public R0501() {
		super("R0501", "1.0");
	}
	
	/**
	 * Returns the raw SellerId element, so an absent element gives null and no blank check is
	 * made; getToBan does the same with BuyerId.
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
		StringBuffer sb;
		// A blank or missing cancel number gives null, and so does a null cancel date, but an
		// empty cancel date does not: number N1 with cancel date C1 gives R0501N1C1, and with an
		// empty date it gives R0501N1.
		if (Objects.toString(getCancelInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (null == getCancelDate()) {
			return null;
		}
		sb = new StringBuffer();
		sb.append(getClass().getSimpleName());
		sb.append(getCancelInvoiceNumber());
		sb.append(getCancelDate());
		return sb.toString();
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

	public void setCancelInvoiceNumber(String cancelInvoiceNumber) {
		this.cancelInvoiceNumber = cancelInvoiceNumber;
	}

	public void setInvoiceDate(String invoiceDate) {
		this.invoiceDate = invoiceDate;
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

	public void setReturnTaxDocumentNumber(String returnTaxDocumentNumber) {
		this.returnTaxDocumentNumber = returnTaxDocumentNumber;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
    
}
