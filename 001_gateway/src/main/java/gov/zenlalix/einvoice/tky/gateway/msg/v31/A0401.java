/*
 * Binds an Invoice message in the A0401 3.1 namespace as three nested parts, Main, Details and
 * Amount, whose types come from A0401Sub. The sender and receiver are the seller and buyer
 * identifiers held under Main. The key is built from Main's invoice number and date. Each override
 * returns null when a part it needs is absent, rather than throwing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0401 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
	private Main main;
	
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
	private Details details;
	
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
	private Amount amount;
	
	public A0401() {
		super(A0401.class.getSimpleName(), "3.1");
	}

	@Override
	public String getFromBan() {
		// Main or its seller can be missing after a partial document is unmarshalled; either case
		// gives null instead of a NullPointerException.
		if (main == null || main.getSeller() == null) {
			return null;
		}
		return main.getSeller().getIdentifier();
	}

	@Override
	public String getToBan() {
		if (main == null || main.getBuyer() == null) {
			return null;
		}
		return main.getBuyer().getIdentifier();
	}

	@Override
	public String getInvoiceIdentifier() {
		if (getMain() == null) {
			return null;
		}
		if (Objects.toString(getMain().getInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (getMain().getInvoiceDate() == null) {
			return null;
		}
		return this.getClass().getSimpleName() + getMain().getInvoiceNumber() + getMain().getInvoiceDate();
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
