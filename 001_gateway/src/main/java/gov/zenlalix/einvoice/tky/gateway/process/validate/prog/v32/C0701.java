package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class C0701 {

	/**
	 * validate Payload object,if success , return success ValidateResult object otherwise fail ValidateResult object.
	 * @param msg msg object to be validated
	 * @return success ValidateResult object or fail ValidateResult object
	 */
	public static ValidateResult validate(EINVPayload msg) {
		// Only a v32 C0701 is checked; anything else, null included, gives 7014. InvoiceDate is
		// checked first, so if both dates are missing only InvoiceDate is reported.
		if (msg != null && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.C0701) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.C0701 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.C0701) msg;
			if (payload.getInvoiceDate() == null) {
				return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
			}
			if (payload.getVoidDate() == null) {
				return new ValidateResult("7001", "\"VoidDate\" is invalid!", null);
			}
		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
