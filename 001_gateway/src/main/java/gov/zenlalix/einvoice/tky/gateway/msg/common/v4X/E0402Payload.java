/*
 * Binds a message that registers blank, voided invoice numbers for a branch, with Main and Details
 * read under either the 4.0 or the 4.1 namespace. Only the head-office ban from Main is given to
 * the base type, as the sender. The identifier comes from the branch ban, track and invoice type.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0402Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0402Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/*
 補登空白註銷發票號碼
 */
@XmlRootElement(name = "BranchTrackBlank")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0402Payload extends EINVPayload {
	@XmlElements({
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1") })
	private Main main;
	
	@XmlElements({
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1") })
	private Details details;
	
	public E0402Payload(String name, String version) {
		super(name, version);
	}

	/**
	 * JAXB's no-argument constructor, which fixes the name E0402 and version 4.0.
	 */
	public E0402Payload() {
		super("E0402", "4.0");
	}

	@Override
	public String getFromBan() {
		if (this.main != null)
			return this.main.getHeadBan();
		return null;
	}

	@Override
	public String getToBan() {
		// This message carries no receiving party.
		return null;
	}

	/**
	 * Needs Main plus a non-blank branch ban, track and invoice type, or it returns null. No
	 * number range is part of the key. For example, ban B, track T and type Y give "B-TY", so two
	 * messages for the same branch, track and type share one identifier.
	 */
	@Override
	public String getInvoiceIdentifier() {
		if (this.getMain() == null) {
			return null;
		}
		if (Objects.toString(this.getMain().getBranchBan(), "").isBlank()) {
			return null;
		}
		if (Objects.toString(this.getMain().getInvoiceTrack(), "").isBlank()) {
			return null;
		}
		if (Objects.toString(this.getMain().getInvoiceType(), "").isBlank()) {
			return null;
		}
		return
			this.getMain().getBranchBan() + 
			"-" + 
			this.getMain().getInvoiceTrack() + 
			this.getMain().getInvoiceType();
	}

	public Main getMain() {
		return main;
	}

	public Details getDetails() {
		return details;
	}

	public void setMain(Main main) {
		this.main = main;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

}
