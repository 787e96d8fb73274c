/*
 * JAXB-mapped form of the version 4.0 G0401 message, whose root element "Allowance" holds a Main,
 * Details and Amount part. Only Main is read here: it supplies the parties and the identifier. The
 * allowance type in Main decides which party is the sender and which is the receiver, and the
 * allowance number and date form a key.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * 開立電子發票證明單
 */
@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class G0401 extends EINVPayload {
	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private Main main;
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private Details details;
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0")
	private Amount amount;

	/**
	 * Passes the runtime-independent name "G0401" and version "4.0" up to EINVPayload.
	 */
	public G0401() {
		super(G0401.class.getSimpleName(), "4.0");
	}

	/**
	 * Type "1" makes the buyer the sender and type "2" makes the seller the sender. A missing
	 * Main, any other type, or a missing party for the chosen side yields null.
	 */
	@Override
	public String getFromBan() {
		if (this.main != null) {
			if ("1".equals(this.main.getAllowanceType())) {
				if (this.main.getBuyer() != null) {
					return this.main.getBuyer().getIdentifier();
				}
			} else if ("2".equals(this.main.getAllowanceType())) {
				if (this.main.getSeller() != null) {
					return this.main.getSeller().getIdentifier();
				}
			}
		}
		return null;
	}

	/**
	 * Mirrors getFromBan, so for types 1 and 2 the receiver is always the party that getFromBan
	 * did not pick.
	 */
	@Override
	public String getToBan() {
		if (this.main != null) {
			if ("1".equals(this.main.getAllowanceType())) {
				if (this.main.getSeller() != null) {
					return this.main.getSeller().getIdentifier();
				}
			} else if ("2".equals(this.main.getAllowanceType())) {
				if (this.main.getBuyer() != null) {
					return this.main.getBuyer().getIdentifier();
				}
			}
		}
		return null;
	}

	/**
	 * Builds the key as class name + allowance number + allowance date, e.g. "G0401" + "N1" + "D1"
	 * gives "G0401N1D1". A null or blank number gives null, and so does a null date, but an empty
	 * date still passes.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (this.getMain() == null) return null;
		if (Objects.toString(this.getMain().getAllowanceNumber(), "").isBlank()) return null;
		if (this.getMain().getAllowanceDate() == null) return null;
		return this.getClass().getSimpleName() + this.getMain().getAllowanceNumber() + this.getMain().getAllowanceDate();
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
