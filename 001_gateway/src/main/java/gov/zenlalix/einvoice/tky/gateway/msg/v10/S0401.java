/*
 * Models an S0401 allowance message with Main, Details and Amount sections, bound to XML by field
 * in the S0401 namespace. The from and to identifiers come from Main's seller and buyer. The
 * lookup key joins the class name, the allowance number and the allowance date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Allowance", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class S0401 extends EINVPayload {
	@XmlElement(name = "Main", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private Main main;
	
	@XmlElement(name = "Details", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private Details details;

	@XmlElement(name = "Amount", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
	private Amount amount;

	public S0401() {
		super("S0401", "1.0");
	}

	@Override
	public String getFromBan() {
		// Returns null rather than failing when Main or its seller is missing; getToBan applies
		// the same rule to the buyer.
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
		// A blank or missing allowance number, or a null allowance date, gives null; number A1
		// with date D1 gives S0401A1D1, and a subclass would put its own simple name first.
		if (Objects.toString(getMain().getAllowanceNumber(), "").isBlank()) {
			return null;
		}
		if (null == getMain().getAllowanceDate()) {
			return null;
		}
		sb = new StringBuffer();
		sb.append(getClass().getSimpleName());
		sb.append(getMain().getAllowanceNumber());
		sb.append(getMain().getAllowanceDate());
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
