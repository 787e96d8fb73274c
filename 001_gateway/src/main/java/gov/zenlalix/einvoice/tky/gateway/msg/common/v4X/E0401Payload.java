/*
 * Binds a branch invoice-track registration message whose Main and Details parts are read under
 * either the 4.0 or the 4.1 namespace. The head-office ban in Main is reported as the sender, and
 * no receiver is reported. The branch ban, track and number range in Main form the identifier.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/*
 補登發票字軌號碼資料
 */
@XmlRootElement(name = "BranchTrack")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0401Payload extends EINVPayload {
	@XmlElements({ 
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"), 
		@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1") })
	private Main main;
	
	@XmlElements({ 
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"), 
		@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1") })
	private Details details;
	
	public E0401Payload(String name, String version) {
		super(name, version);
	}

	/**
	 * Used by JAXB when unmarshalling; it labels the payload E0401 version 4.0 even when the XML
	 * used the 4.1 namespace.
	 */
	public E0401Payload() {
		super("E0401", "4.0");
	}

	@Override
	public String getFromBan() {
		// Null when Main is absent, so callers must handle a missing sender.
		if (this.main != null) return this.main.getHeadBan();
		return null;
	}

	@Override
	public String getToBan() {
		// This message names no receiving party.
		return null;
	}

	/**
	 * The branch ban, track, begin number and end number must each be non-null and non-blank, or
	 * null is returned. The key is the branch ban, a dash, the track and begin number run
	 * together, a dash, then the end number. For example, ban B, track T and range 1 to 9 give
	 * "B-T1-9".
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
		if (Objects.toString(this.getMain().getInvoiceBeginNo(), "").isBlank()) {
			return null;
		}
		if (Objects.toString(this.getMain().getInvoiceEndNo(), "").isBlank()) {
			return null;
		}
		return 
			this.getMain().getBranchBan() + 
			"-" + 
			this.getMain().getInvoiceTrack() + 
			this.getMain().getInvoiceBeginNo() + 
			"-" + 
			this.getMain().getInvoiceEndNo();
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
