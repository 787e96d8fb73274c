/*
 * Checks a v40 B0202 payload with the same sequence as the B0201 check. A null or wrongly typed
 * payload gives 7014, a seller id in the message's cross list gives 7001, and AllowanceDate then
 * CancelDate must be non-null. Success returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * 電子折讓證明單B2B/B2C作廢
 *
 */
public class B0202 {
    public static ValidateResult validate(EINVPayload msg){
        if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202)){
            return new ValidateResult("7014", null);
        }

        gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202)msg;

        Set<String> CBSet = msg.getCrossList();

        // Screening precedes the date checks, so its message takes priority when both would fail.
        if (CBSet.contains(payload.getSellerId())) {
            return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
        }

        // Only presence is tested; the two dates are never compared.
        if (payload.getAllowanceDate() == null)
            return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);

        if (payload.getCancelDate() == null)
            return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);

        return new ValidateResult("0", null);
    }
}
