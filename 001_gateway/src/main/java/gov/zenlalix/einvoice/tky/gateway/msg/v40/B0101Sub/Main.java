/*
 * Holds the header of a B0101 message: allowance number, date and type as strings, plus seller and
 * buyer parties, all bound by JAXB field access in the B0101 4.0 namespace. Seller and Buyer share
 * the RoleDescription type of this package and are told apart only by their element names, so
 * swapping the two fields' annotations would swap the parties in the XML. No propOrder is set, so
 * output element order is left to the JAXB implementation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
@XmlRootElement(name="Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
public class Main {

	@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String allowanceNumber;
        
	/**
	 * Stored as text, with no parsing or date validation in this class.
	 */
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String allowanceDate;

	/**
	 * A nested object; when the element is missing the field stays null, so callers of getSeller
	 * or getBuyer must handle null.
	 */
	@XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private RoleDescription seller;
        
	@XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private RoleDescription buyer;
        
	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
	private String allowanceType;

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
        
    
}
