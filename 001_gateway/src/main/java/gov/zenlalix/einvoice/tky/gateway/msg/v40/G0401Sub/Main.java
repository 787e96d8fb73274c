/*
 * Binds the G0401 Main element: the allowance number, date and type as strings, plus the seller
 * and buyer parties. Seller and Buyer both use this package's RoleDescription, so one party type
 * is written under two tags chosen by the field annotations. Field access means JAXB fills these
 * fields directly when unmarshalling, without calling the setters.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * G0401.Main <br>
 */
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {

	// AllowanceNumber
	@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String allowanceNumber;

	// AllowanceDate
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String allowanceDate;

	// sub-section Seller
	@XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private RoleDescription seller;

	// sub-section Buyer
	@XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private RoleDescription buyer;

	// AllowanceType
	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private String allowanceType;

	public String getAllowanceNumber() {
		return allowanceNumber;
	}

	/**
	 * The date stays a string, so no date format is enforced when parsing or marshalling.
	 */
	public String getAllowanceDate() {
		return allowanceDate;
	}

	/**
	 * Null when the Seller element was absent, so callers reading party values need to check it
	 * first.
	 */
	public RoleDescription getSeller() {
		return seller;
	}

	public RoleDescription getBuyer() {
		return buyer;
	}

	public String getAllowanceType() {
		return allowanceType;
	}

	public void setAllowanceNumber(String allowanceNumber) {
		this.allowanceNumber = allowanceNumber;
	}

	public void setAllowanceDate(String allowanceDate) {
		this.allowanceDate = allowanceDate;
	}

	/**
	 * Stores the reference it is given. Passing one RoleDescription object to both setSeller and
	 * setBuyer makes the two parties share state.
	 */
	public void setSeller(RoleDescription seller) {
		this.seller = seller;
	}

	public void setBuyer(RoleDescription buyer) {
		this.buyer = buyer;
	}

	/**
	 * The allowance type is free text. Any code value is accepted as set.
	 */
	public void setAllowanceType(String allowanceType) {
		this.allowanceType = allowanceType;
	}

}
