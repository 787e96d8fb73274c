/*
 * Maps the Allowance element of the B0101 3.2 namespace to Main, Details and Amount parts from
 * B0101Sub. Direction depends on the allowance type in Main. Type "1" makes the buyer the sender
 * and the seller the receiver, and type "2" reverses it. The key uses the allowance number and
 * date. isAttachment reports whether Main carries a non-blank attachment value.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0101 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
	private Main main;
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
	private Details details;
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
	private Amount amount;

	public B0101() {
		super(B0101.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// Without braces the else binds to the "1" test. A null main, a type other than "1" or
		// "2", or a missing party on the chosen side therefore all fall through to the final null.
		if(main != null)
			if("1".equals(main.getAllowanceType())) {
				if(main.getBuyer() != null)
					return main.getBuyer().getIdentifier();
			}else if("2".equals(main.getAllowanceType())) {
				if(main.getSeller() != null)
					return main.getSeller().getIdentifier();
			}
		return null;
	}

	@Override
	public String getToBan() {
		if(main != null)
			if("1".equals(main.getAllowanceType())) {
				if(main.getSeller() != null)
					return main.getSeller().getIdentifier();
			}else if("2".equals(main.getAllowanceType())) {
				if(main.getBuyer() != null)
					return main.getBuyer().getIdentifier();
			}
		return null;
	}

	@Override
	public String getInvoiceIdentifier() {
		if(getMain() == null)
			return null;
		if(Objects.toString(getMain().getAllowanceNumber(), "").isBlank())
			return null;
		if(getMain().getAllowanceDate() == null)
			return null;
		return this.getClass().getSimpleName() + getMain().getAllowanceNumber() + getMain().getAllowanceDate();
	}

	@Override
	public boolean isAttachment() {
		// A null main or a null, empty or whitespace-only attachment gives false; any other text,
		// even a single character, gives true.
		if(main != null)
			if(!Objects.toString(main.getAttachment(), "").isBlank())
				return true;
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
