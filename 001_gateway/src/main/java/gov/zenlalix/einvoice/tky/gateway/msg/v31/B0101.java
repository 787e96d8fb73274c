/*
 * Binds an Allowance message in the A0401-style layout of Main, Details and Amount, with types
 * from B0101Sub, in the B0101 3.1 namespace. The direction of the message depends on the allowance
 * type in Main, so sender and receiver swap between buyer and seller. The key is built from the
 * allowance number and date. The payload reports an attachment when Main holds a non-blank
 * attachment value.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0101 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
	private Main main;
	
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
	private Details details;
	
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
	private Amount amount;
	
	public B0101() {
		super(B0101.class.getSimpleName(), "3.1");
	}

	@Override
	public String getFromBan() {
		if (main != null) {
			if ("1".equals(main.getAllowanceType())) {
				if (main.getBuyer() != null) {
					return main.getBuyer().getIdentifier();
				}
			} else if ("2".equals(main.getAllowanceType())) {
				if (main.getSeller() != null) {
					return main.getSeller().getIdentifier();
				}
			}
		}
		return null;
	}

	@Override
	public String getToBan() {
		if (main != null) {
			if ("1".equals(main.getAllowanceType())) {
				if (main.getSeller() != null) {
					return main.getSeller().getIdentifier();
				}
			} else if ("2".equals(main.getAllowanceType())) {
				if (main.getBuyer() != null) {
					return main.getBuyer().getIdentifier();
				}
			}
		}
		return null;
	}
	
	@Override
	public String getInvoiceIdentifier() {
		if (getMain() == null) {
			return null;
		}
		if (Objects.toString(getMain().getAllowanceNumber(), "").isBlank()) {
			return null;
		}
		if (getMain().getAllowanceDate() == null) {
			return null;
		}
		return this.getClass().getSimpleName() + getMain().getAllowanceNumber() + getMain().getAllowanceDate();
	}
	
	@Override
	public boolean isAttachment() {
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
