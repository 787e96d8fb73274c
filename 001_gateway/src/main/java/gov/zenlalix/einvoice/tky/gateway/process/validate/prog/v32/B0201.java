/*
 * Validates a v32 B0201 payload in a fixed order: cross-list seller, then allowance date, then
 * cancel date. The first failure returns "7001" with its message. A null or other-typed msg gives
 * "7014", and a payload passing all checks gives "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class B0201 {

	public static ValidateResult validate(EINVPayload msg) {

		if ((msg != null) && (msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201)) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201) msg;
			Set<String> CBSet = msg.getCrossList();
			// The seller id is matched against the set carried by the message. A hit ends
			// validation before either date is looked at.
			if (CBSet.contains(payload.getSellerId()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
			// B0201_AllowanceDate不能为空
			if (payload.getAllowanceDate() == null) {
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			}
			// B0201_CancelDate不能为空
			if (payload.getCancelDate() == null) {
				return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);
			}
		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
