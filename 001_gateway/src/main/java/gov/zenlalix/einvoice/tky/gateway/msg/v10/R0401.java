/*
 * Models an R0401 receipt message for XML binding as a Main, a Details and an Amount section, each
 * in the R0401 message namespace. The from and to identifiers are read from Main's seller and
 * buyer. The lookup key joins the class name, the invoice number and the invoice date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * With field access, JAXB reads and writes the three fields directly, so the getters and setters
 * below are not part of the mapping.
 */
@XmlRootElement(name = "Receipt", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class R0401 extends EINVPayload {
	@XmlElement(name = "Main", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
	private Main main;

	@XmlElement(name = "Details", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
	private Details details;

	@XmlElement(name = "Amount", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
	private Amount amount;

	public R0401() {
		super("R0401", "1.0");
	}

	@Override
	public String getFromBan() {
		// If Main or its seller is absent, for example after unmarshalling a document without
		// those elements, this returns null instead of throwing; getToBan applies the same rule to
		// the buyer.
		if ((null != this.main) && (null != this.main.getSeller())) {
			return this.main.getSeller().getIdentifier();
		}
		return null;
	}

	@Override
	public String getToBan() {
		if ((null != this.main) && (null != this.main.getBuyer())) {
			return this.main.getBuyer().getIdentifier();
		}
		return null;
	}

	@Override
	public String getInvoiceIdentifier() {
		StringBuffer sb;
		if (null == getMain()) {
			return null;
		}
		// A missing or blank invoice number gives null, but the date is only checked for null, so
		// number N1 with date D1 yields R0401N1D1.
		if (Objects.toString(getMain().getInvoiceNumber(), "").isBlank()) {
			return null;
		}
		if (null == getMain().getInvoiceDate()) {
			return null;
		}
		sb = new StringBuffer();
		sb.append(getClass().getSimpleName());
		sb.append(getMain().getInvoiceNumber());
		sb.append(getMain().getInvoiceDate());
		return sb.toString();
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
