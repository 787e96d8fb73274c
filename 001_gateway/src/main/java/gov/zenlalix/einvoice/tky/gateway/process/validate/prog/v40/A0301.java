/*
 * Checks a v40 A0301 payload: a null or wrongly typed payload gives 7014, a seller id in the
 * message's cross list gives 7001, then InvoiceDate and RejectDate must be non-null, in that
 * order. Any other payload returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class A0301 {
	public static ValidateResult validate(EINVPayload msg){
		if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301)){
			return new ValidateResult("7014", null);
		}

		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301)msg;

		Set<String> CBSet = msg.getCrossList();

        // Because this runs first, a listed seller is refused regardless of the dates it sends.
        if (CBSet.contains(payload.getSellerId())) {
            return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
        }

        if (payload.getInvoiceDate() == null)
            return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);

        if (payload.getRejectDate() == null)
            return new ValidateResult("7001", "\"RejectDate\" is invalid!", null);

        return new ValidateResult("0", null);
    }
}
