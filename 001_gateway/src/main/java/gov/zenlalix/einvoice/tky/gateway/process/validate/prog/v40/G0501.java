/*
 * Validates a v40 G0501 payload, returning "7014" for a null or foreign payload, "7001" for the
 * first failed rule, and "0" otherwise. Unlike F0501 and F0701, both dates are checked before the
 * cross-border rule. So a missing date is reported ahead of a cross-listed seller with a
 * non-consumer buyer.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class G0501 {

	public G0501() {
    }

    public static ValidateResult validate(EINVPayload msg) {
		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.G0501)) {
			return new ValidateResult("7014", null);
		}else {
			gov.zenlalix.einvoice.tky.gateway.msg.v40.G0501 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.G0501) msg;
			if (payload.getAllowanceDate() ==null) {
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			}
			if (payload.getCancelDate() ==null) {
				return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);
			}
			// The cross list is read only after AllowanceDate and CancelDate are both present.
			Set<String> CBSet = msg.getCrossList();
			if (!ValidateFile.isConsumer(payload.getBuyerId())) {
				if (CBSet.contains(payload.getSellerId())) {
					return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
				}
			}
			return new ValidateResult("0", null);
		}

	}
}
