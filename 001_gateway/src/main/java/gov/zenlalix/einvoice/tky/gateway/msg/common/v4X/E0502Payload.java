/*
 * Binds an invoice issue message made of Main, Details and Amount parts, plus Cancel, Reject and
 * Void parts. Every part is accepted under both the 4.0 and 4.1 namespaces except Void, which is
 * mapped only for 4.1 and so stays null for 4.0 input. The seller and buyer ids in Main give the
 * sending and receiving parties. The invoice number and date in Main form the identifier.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Cancel;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Reject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/*
 開立發票
 */
@XmlRootElement(name = "InputInvoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0502Payload extends EINVPayload {
	
	@XmlElements({ 
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"), 
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1") })
	private Main main;
	
	@XmlElements({ 
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"), 
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1") })
	private Details details;
	
	@XmlElements({ 
		@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"), 
		@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1") })
	private Amount amount;
	
	@XmlElements({ 
		@XmlElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"), 
		@XmlElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1") })
	private Cancel cancel;
	
	@XmlElements({ 
		@XmlElement(name = "Reject", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"), 
		@XmlElement(name = "Reject", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1") })
	private Reject reject;
	
	// Fully qualified so it does not resolve to java.lang.Void
	@XmlElements({ @XmlElement(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1") })
	private gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Void voidType;

	public E0502Payload(String name, String version) {
		super(name, version);
	}

	/**
	 * JAXB uses this constructor; it marks the payload as E0502 version 4.1.
	 */
	public E0502Payload() {
		super("E0502", "4.1");
	}

	/**
	 * Returns the seller id, or null when Main or the seller id is missing.
	 */
	@Override
	public String getFromBan() {
		if (this.main != null && this.main.getSellerId() != null) {
			return this.main.getSellerId();
		}
		return null;
	}

	/**
	 * Returns the buyer id, or null when Main or the buyer id is missing.
	 */
	@Override
	public String getToBan() {
		if (this.main != null && this.main.getBuyerId() != null) {
			return this.main.getBuyerId();
		}
		return null;
	}

	/**
	 * Needs Main, a non-blank invoice number and a non-null invoice date, or it returns null. The
	 * key joins the runtime simple class name, the number and the date's string form with no
	 * separator. For example, number N1 and date D1 give "E0502PayloadN1D1".
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (this.getMain() == null) {
			return null;
		}
		if (Objects.toString(this.getMain().getInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (this.getMain().getInvoiceDate() == null) {
			return null;
		}
		return this.getClass().getSimpleName() + 
				this.getMain().getInvoiceNumber() + 
				this.getMain().getInvoiceDate();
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

	public Cancel getCancel() {
		return cancel;
	}

	public Reject getReject() {
		return reject;
	}

	/**
	 * The getter and setter use the fully qualified type for the same reason as the field.
	 */
	public gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Void getVoidType() {
		return voidType;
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

	public void setCancel(Cancel cancel) {
		this.cancel = cancel;
	}

	public void setReject(Reject reject) {
		this.reject = reject;
	}

	public void setVoidType(gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0502Sub.Void voidType) {
		this.voidType = voidType;
	}

}
