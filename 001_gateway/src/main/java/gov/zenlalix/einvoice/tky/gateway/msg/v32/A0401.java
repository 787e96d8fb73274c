/*
 * Maps the Invoice element of the A0401 3.2 namespace to three nested parts, Main, Details and
 * Amount, each a type from A0401Sub. Only Main feeds the base-class overrides. Its seller and
 * buyer give the sender and receiver identifiers, and its number and date give the invoice key.
 * Details and Amount are carried without being read here.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0401 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
	private Main main;
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
	private Details details;
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
	private Amount amount;

	public A0401() {
		super(A0401.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// Checks both main and its seller for null, since either is absent when the XML lacks that
		// element; any gap returns null instead of throwing.
		if(main != null && main.getSeller() != null)
			return main.getSeller().getIdentifier();
		return null;
	}

	@Override
	public String getToBan() {
		if(main != null && main.getBuyer() != null)
			return main.getBuyer().getIdentifier();
		return null;
	}

	@Override
	public String getInvoiceIdentifier() {
		// Any missing piece gives null rather than a partial key; with number "N1" and date "D1"
		// the result is "A0401N1D1", and a whitespace-only number gives null.
		if(getMain() == null)
			return null;
		if(Objects.toString(getMain().getInvoiceNumber(), "").isBlank())
			return null;
		if(getMain().getInvoiceDate() == null)
			return null;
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
