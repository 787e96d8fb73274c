/*
 * Models an R0701 void-receipt message as flat string elements, bound to XML by field in the R0701
 * namespace. The seller and buyer ids serve as the from and to identifiers. The lookup key joins
 * the class name, the voided invoice number and the void date. Only Remark carries the
 * ChineseField marker.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "VoidReceipt", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class R0701 extends EINVPayload {
	@XmlElement(name = "VoidInvoiceNumber", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	private String voidInvoiceNumber;
	/**
	 * Date of the voided invoice; it is stored and mapped but not used in the lookup key, which
	 * uses VoidDate instead.
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	private String invoiceDate ;
	@XmlElement(name = "BuyerId", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	private String buyerId;
	@XmlElement(name = "SellerId", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	private String sellerId;
	@XmlElement(name = "VoidDate", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	private String voidDate;
	@XmlElement(name = "VoidTime", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	private String voidTime;
	@XmlElement(name = "VoidReason", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	private String voidReason;
	@XmlElement(name = "Remark", namespace = "urn:GERCP:eReceiptMessage:R0701:1.0")
	@ChineseField
	private String remark;
	
	public R0701() {
		super("R0701", "1.0");
	}
	
	/**
	 * Plain field reads that give null when the SellerId or BuyerId element was absent, with no
	 * blank check.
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
		// The number must be non-blank and the void date non-null; with number N1 and void date V1
		// the key is R0701N1V1. Void time is not part of the key, so two voids of the same number
		// on the same date share a key.
		if (Objects.toString(getVoidInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (null == getVoidDate()) {
			return null;
		}
		sb = new StringBuffer();
		sb.append(getClass().getSimpleName());
		sb.append(getVoidInvoiceNumber());
		sb.append(getVoidDate());
		return sb.toString();
	}

	public String getVoidInvoiceNumber() {
		return voidInvoiceNumber;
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

	public void setVoidInvoiceNumber(String voidInvoiceNumber) {
		this.voidInvoiceNumber = voidInvoiceNumber;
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
