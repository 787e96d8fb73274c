/*
 * Holds the header of an allowance in the S0401 namespace: its number, date and type as strings,
 * the seller and buyer as nested RoleDescription blocks, and an attachment string. JAXB maps the
 * fields directly, and each accessor only reads or replaces one field without any check.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Main", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlRootElement(name = "Main", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {

	@XmlElement(name = "AllowanceNumber", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String allowanceNumber;
	
	/**
	 * Kept as raw text; nothing here parses or checks its format, so a caller needing a date value
	 * must convert it.
	 */
	@XmlElement(name = "AllowanceDate", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private String allowanceDate;

	/**
	 * Seller and Buyer share the RoleDescription type, so both get the same child elements; either
	 * stays null when its element is absent.
	 */
	@XmlElement(name = "Seller", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private RoleDescription seller;

	@XmlElement(name = "Buyer", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private RoleDescription buyer;
	
	/**
	 * Plain string; this class checks no allowed values for it.
	 */
	@XmlElement(name = "AllowanceType", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
    private String allowanceType;
	
	@XmlElement(name = "Attachment", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
    private String attachment;

	public String getAllowanceNumber() {
		return allowanceNumber;
	}
	public String getAllowanceDate() {
		return allowanceDate;
	}
	public RoleDescription getSeller() {
		return seller;
	}
	public RoleDescription getBuyer() {
		return buyer;
	}
	public String getAllowanceType() {
		return allowanceType;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAllowanceNumber(String allowanceNumber) {
		this.allowanceNumber = allowanceNumber;
	}

	public void setAllowanceDate(String allowanceDate) {
		this.allowanceDate = allowanceDate;
	}

	public void setSeller(RoleDescription seller) {
		this.seller = seller;
	}

	public void setBuyer(RoleDescription buyer) {
		this.buyer = buyer;
	}

	public void setAllowanceType(String allowanceType) {
		this.allowanceType = allowanceType;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
