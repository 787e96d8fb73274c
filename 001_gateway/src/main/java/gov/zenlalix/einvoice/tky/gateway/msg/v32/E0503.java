/*
 * Binds an E0503 message, whose root element is InputAllowance, and plugs it into the EINVPayload
 * hierarchy by naming the type E0503 and version 3.2. The overrides read the sender, receiver and
 * identifier out of the Main block. They return null rather than failing when that block or a
 * needed value is missing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub.Cancel;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub.Void;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "InputAllowance", namespace = "urn:GEINV:eInvoiceMessage:E0503:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0503 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0503:3.2")
	private Main main;

	@XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0503:3.2")
	private Details details;

	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:3.2")
	private Amount amount;

	@XmlElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0503:3.2")
	private Cancel cancel;

	@XmlElement(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0503:3.2")
	private Void voidType;

	public E0503() {
		super(E0503.class.getSimpleName(), "3.2");
	}

	@Override
	public String getFromBan() {
		// Null when Main is absent or has no seller id; otherwise the seller id.
		return main != null && main.getSellerId() != null ? main.getSellerId() : null;
	}

	@Override
	public String getToBan() {
		return main != null && main.getBuyerId() != null ? main.getBuyerId() : null;
	}

	@Override
	public String getInvoiceIdentifier() {
		// should not rock for those no invoice header
		if (getMain() == null) return null;

		// should not rock for those no AllowanceNumber
		if (Objects.toString(getMain().getAllowanceNumber(), "").isBlank()) return null;

		// should not rock for those no AllowanceDate
		if (getMain().getAllowanceDate() == null) return null;

		// Joins the runtime class's simple name, the allowance number and the date's string form
		// with no separator. For example, number X1 and a date printing as D give E0503X1D.
		return this.getClass().getSimpleName() + getMain().getAllowanceNumber() + getMain().getAllowanceDate();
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

	public Cancel getCancel() {
		return cancel;
	}

	public Void getVoidType() {
		return voidType;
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

	public void setCancel(Cancel cancel) {
		this.cancel = cancel;
	}

	public void setVoidType(Void voidType) {
		this.voidType = voidType;
	}

}
