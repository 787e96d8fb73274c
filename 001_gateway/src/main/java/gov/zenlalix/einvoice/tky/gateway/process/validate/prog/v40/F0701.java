/*
 * Validates a v40 F0701 payload, returning "7014" for a null or foreign payload, "7001" for the
 * first failed rule, and "0" otherwise. The cross-border check runs before the InvoiceDate and
 * VoidDate checks. So a cross-listed seller with a non-consumer buyer gets that error even when a
 * date is also missing.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class F0701 {

	public F0701() {
    }

    public static ValidateResult validate(EINVPayload msg) {
    	if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.F0701)) {
			return new ValidateResult("7014", null);
		}else {
			gov.zenlalix.einvoice.tky.gateway.msg.v40.F0701 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.F0701) msg;
			if (!ValidateFile.isConsumer(payload.getBuyerId())) {
				// The cross list is fetched only on the non-consumer path, the one place this
				// method reads it.
				Set<String> CBSet = msg.getCrossList();
				if (CBSet.contains(payload.getSellerId())) {
					return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
				}
			}
			if (payload.getInvoiceDate() ==null) {
				return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
			}
			if (payload.getVoidDate() ==null) {
				return new ValidateResult("7001", "\"VoidDate\" is invalid!", null);
			}
			return new ValidateResult("0", null);
		}
    }
}
