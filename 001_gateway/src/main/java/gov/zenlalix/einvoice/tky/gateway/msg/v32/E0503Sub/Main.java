/*
 * Holds the header values of an E0503 version 3.2 message as a JAXB bean of nine strings, bound
 * through field access in the E0503 namespace. Identifiers, the date, the status and the type
 * codes all stay as raw text, and this class does no parsing or validation. A field left null is
 * omitted on marshalling.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Main", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
	/**
	 * AllowanceNumber, SellerId and BuyerId are strings, so leading zeros and letters are kept
	 * exactly; 0012 would survive where a numeric type would turn it into 12.
	 */
	@XmlElement(name="AllowanceNumber", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String allowanceNumber;

	/**
	 * AllowanceDate is text in whatever format the message uses, so sorting or comparing it here
	 * is by string order, not by date.
	 */
	@XmlElement(name="AllowanceDate", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String allowanceDate;

	/**
	 * CurrentStatus, BusinessType and AllowanceType are stored as received. Any set of allowed
	 * codes has to be enforced by the callers, because these setters accept any string, including
	 * null.
	 */
	@XmlElement(name="CurrentStatus", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String currentStatus;
	
	@XmlElement(name="BusinessType", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String businessType;
	
	@XmlElement(name="SellerId", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String sellerId;
	
	@XmlElement(name="SellerName", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String sellerName;

	@XmlElement(name="BuyerId", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String buyerId;

	@XmlElement(name="BuyerName", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String buyerName;

	@XmlElement(name="AllowanceType", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String allowanceType;

	// Getter Methods
	public String getAllowanceNumber() {
		return allowanceNumber;
	}
	public String getAllowanceDate() {
		return allowanceDate;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public String getBusinessType() {
		return businessType;
	}
	public String getSellerId() {
		return sellerId;
	}
	public String getSellerName() {
		return sellerName;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public String getAllowanceType() {
		return allowanceType;
	}

	// Setter Methods
	public void setAllowanceNumber(String allowanceNumber) {
		this.allowanceNumber = allowanceNumber;
	}
	public void setAllowanceDate(String allowanceDate) {
		this.allowanceDate = allowanceDate;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}
	public void setAllowanceType(String allowanceType) {
		this.allowanceType = allowanceType;
	}
}
