/*
 * Binds the A0101 invoice message to XML as Main, Details and Amount elements in the 3.1
 * namespace, with JAXB reading and writing the fields directly. The overrides all read from the
 * Main part: getFromBan returns the seller identifier, getToBan the buyer identifier, and the
 * invoice number and date build the identifier. A message without Main therefore yields null from
 * each of these and false from isAttachment.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * <p>A0101(開立通知)
 */
@XmlRootElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0101 extends EINVPayload {
	
	/**
	 * 主資料
	 */
	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private Main main;
	
	/**
	 * 明細資料
	 */
	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private Details details;
	
	/**
	 * 總計資料
	 */
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private Amount amount;
	
	/**
	 * Passes the simple class name and version "3.1", which matches the namespace suffix, to the
	 * parent.
	 */
	public A0101() {
		super(A0101.class.getSimpleName(), "3.1");
	}

	@Override
	public String getFromBan() {
		if (main == null || main.getSeller() == null) {
			return null;
		} else {
			return main.getSeller().getIdentifier();
		}
	}

	@Override
	public String getToBan() {
		if (main == null || main.getBuyer() == null) {
			return null;
		} else {
			return main.getBuyer().getIdentifier();
		}
	}
	
	/**
	 * The result is the class name, number and date joined together. For example, number X9 and
	 * date D7 give "A0101X9D7". A blank or null number, or a null date, gives null.
	 */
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
		return getClass().getSimpleName() + getMain().getInvoiceNumber() + getMain().getInvoiceDate();
	}
	
	/**
	 * True only when Main exists and its attachment value has non-whitespace text.
	 */
	@Override
	public boolean isAttachment() {
		return main != null && !Objects.toString(main.getAttachment(), "").isBlank();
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
