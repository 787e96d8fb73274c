/*
 * Checks a v40 B0102 payload: a null or wrongly typed payload gives 7014, and a seller id in the
 * message's cross list gives 7001. AllowanceDate and ReceiveDate must then be non-null, in that
 * order, and full success returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class B0102 {
    public static ValidateResult validate(EINVPayload msg){
        if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102)){
            return new ValidateResult("7014", null);
        }

        gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102)msg;

        Set<String> CBSet = msg.getCrossList();

        // Unlike the B0101 check, this screen applies to every payload regardless of the receiving
        // party.
        if(CBSet.contains(payload.getSellerId())){
            return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
        }

        if (payload.getAllowanceDate() == null)
            return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);

        if (payload.getReceiveDate() == null)
            return new ValidateResult("7001", "\"ReceiveDate\" is invalid!", null);

        return new ValidateResult("0", null);
    }
}
