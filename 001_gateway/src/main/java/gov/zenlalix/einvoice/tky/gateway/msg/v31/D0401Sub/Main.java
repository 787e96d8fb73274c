/*
 * Carries the header of a D0401 allowance message: its number, date, type and attachment as plain
 * strings, and the seller and buyer parties as nested RoleDescription elements. JAXB reads and
 * writes the fields directly, so the accessors serve Java callers only. Nothing here checks or
 * converts the values, so the date stays as text in whatever form the XML holds. Any field left
 * unset is null and is left out of the output.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class Main {
	

	/**
	 * The XmlElement names, not the Java field names, decide the tags. Renaming a field leaves the
	 * XML unchanged, but changing the name or namespace changes the message format.
	 */
	@XmlElement(name="AllowanceNumber", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String allowanceNumber;
	
	@XmlElement(name="AllowanceDate", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String allowanceDate;
	
	@XmlElement(name="Seller", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private RoleDescription seller;
	
	@XmlElement(name="Buyer", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private RoleDescription buyer;
	
	@XmlElement(name="AllowanceType", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String allowanceType;
	
	@XmlElement(name="Attachment", namespace="urn:GEINV:eInvoiceMessage:D0401:3.1")
	private String attachment;
	
	/**
	 * JAXB needs this no-argument constructor to create instances when unmarshalling.
	 */
	public Main() {
	}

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
