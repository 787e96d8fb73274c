/*
 * Checks a v40 A0201 payload: a null or wrongly typed payload gives 7014, a seller id found in the
 * message's cross list gives 7001, then InvoiceDate and CancelDate must be present. Any other
 * payload returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class A0201 {
	public static ValidateResult validate(EINVPayload msg){
		if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201)){
			return new ValidateResult("7014", null);
		}

		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201)msg;

		Set<String> CBSet = msg.getCrossList();

        // The seller screen runs before the dates, so a listed seller gets the cross-border
        // message even when dates are also missing.
        if (CBSet.contains(payload.getSellerId())) {
            return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
        }

		if (payload.getInvoiceDate() == null)
			return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);

		if (payload.getCancelDate() == null)
			return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);

		return new ValidateResult("0", null);
	}
}
