/*
 * Binds the header part of a B0101 message: the allowance number, date and type, the seller and
 * buyer descriptions, and the ids of the original invoice's seller and buyer. JAXB reads and
 * writes the fields directly through field access, so the getters and setters are not part of the
 * binding and changing them leaves the XML unaffected. Most elements are accepted under both the
 * 4.0 and 4.1 namespaces, but the two original-invoice ids exist only under 4.1.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.B0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.RoleDescription;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101")
@XmlRootElement(name = "Main")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main implements Serializable {

	@XmlElements({
            @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private String allowanceNumber;
	/**
	 * The date is kept as the raw element text, and nothing here parses or checks its format.
	 */
	@XmlElements({
            @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private String allowanceDate;
	/**
	 * Seller and buyer share the RoleDescription type from the parent package, so both bind the
	 * same child structure.
	 */
	@XmlElements({
            @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private RoleDescription seller;
	@XmlElements({
            @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private RoleDescription buyer;
	@XmlElements({
            @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0") ,
            @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private String allowanceType;
	/**
	 * Lists only the 4.1 namespace, so when a 4.0 message is read, this field and
	 * originalInvoiceBuyerId below have no matching element and stay null.
	 */
	@XmlElements({
            @XmlElement(name = "OriginalInvoiceSellerId", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private String originalInvoiceSellerId;
	@XmlElements({
            @XmlElement(name = "OriginalInvoiceBuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
	})
	private String originalInvoiceBuyerId;

	public String getAllowanceNumber() {
		return this.allowanceNumber;
	}

	public String getAllowanceDate() {
		return this.allowanceDate;
	}

	public RoleDescription getSeller() {
		return this.seller;
	}

	public RoleDescription getBuyer() {
		return this.buyer;
	}

	public String getAllowanceType() {
		return this.allowanceType;
	}

	public String getOriginalInvoiceSellerId() {
		return originalInvoiceSellerId;
	}
	
	public String getOriginalInvoiceBuyerId() {
		return originalInvoiceBuyerId;
	}

	/**
	 * Setters store the given value as is, with no check. A null clears the field, and the element
	 * is then left out when the object is written.
	 */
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
	
	public void setOriginalInvoiceSellerId(String originalInvoiceSellerId) {
		this.originalInvoiceSellerId = originalInvoiceSellerId;
	}
	
	public void setOriginalInvoiceBuyerId(String originalInvoiceBuyerId) {
		this.originalInvoiceBuyerId = originalInvoiceBuyerId;
	}

}
