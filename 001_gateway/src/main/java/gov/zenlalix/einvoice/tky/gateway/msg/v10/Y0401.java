/*
 * Holds a payload built from a Y0401 Main section together with the S0401 Details and Amount
 * types, with no XML mapping annotations of its own. It reports no from or to identifiers. It keys
 * itself by class name, receipt number and receipt date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.Y0401Sub.Main;

import java.util.Objects;

public class Y0401 extends EINVPayload {
	private Main main;
	private Details details;
	private Amount amount;

	public Y0401() {
		super("S0401", "1.0");
	}

	@Override
	public String getFromBan() {
		return null;
	}

	@Override
	public String getToBan() {
		return null;
	}

	@Override
	public String getInvoiceIdentifier() {
		StringBuffer sb;
		if (null == getMain()) {
			return null;
		}
		// A blank or missing receipt number, or a null receipt date, gives null; number N1 with
		// date D1 gives Y0401N1D1.
		if (Objects.toString(getMain().getReceiptNumber(), "").isBlank()) {
			return null;
		}
		if (null == getMain().getReceiptDate()) {
			return null;
		}
		sb = new StringBuffer();
		sb.append(getClass().getSimpleName());
		sb.append(getMain().getReceiptNumber());
		sb.append(getMain().getReceiptDate());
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
