/*
 * Checks a v40 B0201 payload: a null or wrongly typed payload gives 7014, a seller id in the
 * message's cross list gives 7001, then AllowanceDate and CancelDate must be non-null, in that
 * order. Any other payload returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class B0201 {
	public static ValidateResult validate(EINVPayload msg){
		if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201)){
			return new ValidateResult("7014", null);
		}

		gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201)msg;

		Set<String> CBSet = msg.getCrossList();

        // The seller screen runs first, so a listed seller is refused even if dates are missing.
        if (CBSet.contains(payload.getSellerId())) {
            return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
        }

        if (payload.getAllowanceDate() == null)
            return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);

        if (payload.getCancelDate() == null)
            return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);

        return new ValidateResult("0", null);
    }
}
