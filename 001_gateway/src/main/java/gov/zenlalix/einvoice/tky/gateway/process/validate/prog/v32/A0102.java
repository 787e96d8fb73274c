/*
 * Checks that a v32 A0102 payload has an invoice date and then a receive date, and returns "7001"
 * naming the first one missing. A null or other-typed msg gives "7014", otherwise the result is
 * "0". This validator does no cross-list seller check.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class A0102 {
	public static ValidateResult validate(EINVPayload msg) {
		if ((msg != null) && (msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102)) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102) msg;
			// InvoiceDate不能为空
			if (payload.getInvoiceDate() == null) {
				return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
			}
			// ReceiveDate不能为空
			if (payload.getReceiveDate() == null) {
				return new ValidateResult("7001", "\"ReceiveDate\" is invalid!", null);
			}
		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
