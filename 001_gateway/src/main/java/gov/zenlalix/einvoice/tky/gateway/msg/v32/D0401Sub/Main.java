/*
 * Carries the header of an allowance message. Its number, date, type and attachment are plain
 * strings, and its seller and buyer parties both reuse RoleDescription. JAXB fills and reads these
 * fields directly through field access in the D0401 3.2 namespace, and the accessors serve only
 * Java code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
@XmlRootElement(name ="Main", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
public class Main {
	@XmlElement(name ="AllowanceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String allowanceNumber;
	
	/**
	 * Kept as raw text; nothing here parses or checks the date format.
	 */
	@XmlElement(name ="AllowanceDate", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String allowanceDate;
	
	/**
	 * Seller and Buyer share one type, so both elements carry the same children. The element name
	 * comes from this annotation, not from RoleDescription's own root name.
	 */
	@XmlElement(name ="Seller", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private RoleDescription seller;
	
	@XmlElement(name ="Buyer", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private RoleDescription buyer;

	/**
	 * Stored as text, with no check against any set of allowed codes.
	 */
	@XmlElement(name ="AllowanceType", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
	private String allowanceType;

	@XmlElement(name ="Attachment", namespace="urn:GEINV:eInvoiceMessage:D0401:3.2")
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
