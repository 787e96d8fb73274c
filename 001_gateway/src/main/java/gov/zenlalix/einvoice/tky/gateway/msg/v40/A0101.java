/*
 * JAXB maps an Invoice element in the A0101 4.0 namespace onto three nested parts, Main, Details
 * and Amount, and binds them through the fields because access is FIELD. The overrides read only
 * Main. The sender and receiver identifiers come from its seller and buyer. The invoice key comes
 * from its number and date. Each yields null when a part it needs is absent, rather than throwing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name="Invoice", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0101 extends EINVPayload {
	@XmlElement(name="Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private Main main;
	
	@XmlElement(name="Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private Details details;
	
	@XmlElement(name="Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
	private Amount amount;
	
	/**
	 * Hands the literal class name and the version string to the base constructor; JAXB needs this
	 * no-argument constructor to create instances while unmarshalling.
	 */
	public A0101() {
		super(A0101.class.getSimpleName(), "4.0");
	}
	
	@Override
	public String getFromBan() {
		// A missing Main and a missing seller are both answered with null, so callers must handle
		// a null sender.
		if (main != null && main.getSeller() != null) {
			return main.getSeller().getIdentifier();
		} else {
			return null;
		}
	}
	
	@Override
	public String getToBan() {
		if (main != null && main.getBuyer() != null) {
			return main.getBuyer().getIdentifier();
		} else {
			return null;
		}
	}
	
	@Override
	public String getInvoiceIdentifier() {
		if (this.getMain() == null) return null;
		// The key joins class name, number and date with no separator; a blank number or a null
		// date returns null.
		if (Objects.toString(this.getMain().getInvoiceNumber(), "").isBlank()) return null;
		if (this.getMain().getInvoiceDate() == null) return null;
		return this.getClass().getSimpleName() + this.getMain().getInvoiceNumber() + this.getMain().getInvoiceDate();
	}
	
	public Main getMain() {
		return main;
	}
	
	public Details getDetails() {
		return details;
	}
	
	public Amount getAmount() {
		return amount;
	}
	
	public void setMain(Main main) {
		this.main = main;
	}
	
	public void setDetails(Details details) {
		this.details = details;
	}
	
	public void setAmount(Amount amount) {
		this.amount = amount;
	}
}
