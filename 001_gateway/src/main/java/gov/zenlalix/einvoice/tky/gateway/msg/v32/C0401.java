/*
 * Maps the JAXB root element Invoice in the C0401 3.2 namespace onto an EINVPayload made of Main,
 * Details and Amount parts. Routing and identity come from Main only: the seller is the sender,
 * the buyer is the receiver, and the identifier joins the invoice number with the invoice date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * Field access binds the three private parts; their inner elements are mapped by the C0401Sub
 * classes.
 */
@XmlRootElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class C0401 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private Main main;
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private Details details;
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private Amount amount;


	public C0401() {
		super(C0401.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// A null main or a null seller gives a null sender.
		if (main != null) {
			if (main.getSeller() != null) {
				return main.getSeller().getIdentifier();
			}
		}
		return null;
	}

	@Override
	public String getToBan() {
		// A null main or a null buyer gives a null receiver.
		if (main != null) {
			if (main.getBuyer() != null) {
				return main.getBuyer().getIdentifier();
			}
		}
		return null;
	}

	@Override
	public String getInvoiceIdentifier() {
		if (getMain() == null) {
			return null;
		}
		// A null or blank invoice number gives no identifier.
		if (Objects.toString(getMain().getInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (getMain().getInvoiceDate() == null) {
			return null;
		}
		// With invoice number N1 and invoice date D1, the key is "C0401N1D1".
		return getClass().getSimpleName() + getMain().getInvoiceNumber() + getMain().getInvoiceDate();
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


	public void setMain(final Main main) {
		this.main = main;
	}

	public void setDetails(final Details details) {
		this.details = details;
	}

	public void setAmount(final Amount amount) {
		this.amount = amount;
	}

}
