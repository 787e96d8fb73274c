/*
 * Holds the header of an E0503 message: allowance number and date, current status, seller and
 * buyer identity, and allowance type. Each value is a plain string copied as is to and from XML,
 * with no format or code checks, so validating dates, IDs and status values is left to callers.
 * Field access means JAXB binds the fields, not the accessors.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The root element annotation lets Main be marshalled on its own; when it is nested in another
 * bound class, the enclosing field's element name is used instead.
 */
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
	@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String allowanceNumber;

	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String allowanceDate;

	/**
	 * CurrentStatus and AllowanceType are free text here, and this class enforces no set of
	 * allowed codes.
	 */
	@XmlElement(name = "CurrentStatus", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String currentStatus;

	/**
	 * Seller and buyer each have an ID and a name held as separate fields, so nothing here ties a
	 * name to its ID.
	 */
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String sellerId;

	@XmlElement(name = "SellerName", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String sellerName;

	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String buyerId;

	@XmlElement(name = "BuyerName", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String buyerName;

	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
	private String allowanceType;

	public String getAllowanceNumber() {
		return this.allowanceNumber;
	}

	public String getAllowanceDate() {
		return this.allowanceDate;
	}

	public String getCurrentStatus() {
		return this.currentStatus;
	}

	public String getSellerId() {
		return this.sellerId;
	}

	public String getSellerName() {
		return this.sellerName;
	}

	public String getBuyerId() {
		return this.buyerId;
	}

	public String getBuyerName() {
		return this.buyerName;
	}

	public String getAllowanceType() {
		return this.allowanceType;
	}

	public void setAllowanceNumber(String allowanceNumber) {
		this.allowanceNumber = allowanceNumber;
	}

	public void setAllowanceDate(String allowanceDate) {
		this.allowanceDate = allowanceDate;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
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
