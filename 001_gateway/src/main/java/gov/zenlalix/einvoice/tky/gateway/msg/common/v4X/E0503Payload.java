/*
 * Binds an allowance issue message made of Main, Details and Amount parts, plus Cancel and Void
 * parts; it has no Reject part. Every part accepts the 4.0 and 4.1 namespaces except Void, which
 * is mapped only under 4.1 and so stays null for 4.0 input. The parties come from the seller and
 * buyer ids in Main. The allowance number and date form the identifier.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub.Cancel;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/*
 開立折讓證明單
 */
@XmlRootElement(name = "InputAllowance")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0503Payload extends EINVPayload {
	
	@XmlElements({ 
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"), 
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1") })
	private Main main;
	
	@XmlElements({ 
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"), 
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1") })
	private Details details;
	
	@XmlElements({ 
		@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"), 
		@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1") })
	private Amount amount;
	
	@XmlElements({ 
		@XmlElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"), 
		@XmlElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1") })
	private Cancel cancel;
	
	// Fully qualified so it does not resolve to java.lang.Void
	@XmlElements({ @XmlElement(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1") })
	private gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub.Void voidType;

	public E0503Payload(String name, String version) {
		super(name, version);
	}

	/**
	 * Default constructor for JAXB unmarshalling, which fixes the name E0503 and version 4.1.
	 */
	public E0503Payload() {
		super("E0503", "4.1");
	}

	/**
	 * Returns the seller id from Main, or null when Main or the id is absent.
	 */
	@Override
	public String getFromBan() {
		if (this.main != null && this.main.getSellerId() != null) {
			return this.main.getSellerId();
		}
		return null;
	}

	/**
	 * Returns the buyer id from Main, or null when Main or the id is absent.
	 */
	@Override
	public String getToBan() {
		if (this.main != null && this.main.getBuyerId() != null) {
			return this.main.getBuyerId();
		}
		return null;
	}

	/**
	 * Returns null without Main, with a null or blank allowance number, or with a null allowance
	 * date. Otherwise it joins the class simple name, the number and the date. For example, number
	 * N2 and date D2 give "E0503PayloadN2D2". The class-name prefix keeps this key apart from keys
	 * that other payload classes build from the same number and date.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (this.getMain() == null) {
			return null;
		}
		if (Objects.toString(this.getMain().getAllowanceNumber(), "").isBlank()) {
			return null;
		}
		if (this.getMain().getAllowanceDate() == null) {
			return null;
		}
		return this.getClass().getSimpleName() + 
				this.getMain().getAllowanceNumber() + 
				this.getMain().getAllowanceDate();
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

	/**
	 * Typed with the full package name so the reference cannot resolve to java.lang.Void.
	 */
	public gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub.Void getVoidType() {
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

	public void setVoidType(gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub.Void voidType) {
		this.voidType = voidType;
	}

}
