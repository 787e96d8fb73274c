/*
 * Maps the JAXB root element Allowance in the B0401 3.2 namespace onto an EINVPayload built from
 * three nested parts: Main, Details and Amount. All routing and identity come from Main. The
 * allowance type picks which party is the sender, the identifier joins the allowance number and
 * allowance date, and a non-blank attachment value marks the message as carrying an attachment.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0401 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
	private Main main;
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
	private Details details;
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
	private Amount amount;


	public B0401() {
		super(B0401.class.getSimpleName(), "3.2");
	}

	// Allowance type "1" is sent by the buyer, type "2" by the seller
	@Override
	public String getFromBan() {
		// A null main, an allowance type other than "1" or "2" (including null, since the literal
		// is the receiver of equals), or a missing party for the matching type all fall through to
		// null.
		if (main != null) {
			if ("1".equals(main.getAllowanceType())) {
				if (main.getBuyer() != null) {
					return main.getBuyer().getIdentifier();
				}
			} else if ("2".equals(main.getAllowanceType()) && main.getSeller() != null) {
				return main.getSeller().getIdentifier();
			}
		}
		return null;
	}

	@Override
	public String getToBan() {
		// This is the mirror of getFromBan: type "1" goes to the seller and type "2" to the buyer.
		if (main != null) {
			if ("1".equals(main.getAllowanceType())) {
				if (main.getSeller() != null) {
					return main.getSeller().getIdentifier();
				}
			} else if ("2".equals(main.getAllowanceType()) && main.getBuyer() != null) {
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
		// A blank or null allowance number gives no identifier.
		if (Objects.toString(getMain().getAllowanceNumber(), "").isBlank()) {
			return null;
		}
		// Only a null allowance date is rejected here.
		if (getMain().getAllowanceDate() == null) {
			return null;
		}
		// With allowance number N1 and date D1, the key is "B0401N1D1".
		return getClass().getSimpleName() + getMain().getAllowanceNumber() + getMain().getAllowanceDate();
	}

	@Override
	public boolean isAttachment() {
		// A null, empty or whitespace-only attachment value counts as no attachment.
		if (main != null && !Objects.toString(main.getAttachment(), "").isBlank()) {
			return true;
		}
		return false;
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
