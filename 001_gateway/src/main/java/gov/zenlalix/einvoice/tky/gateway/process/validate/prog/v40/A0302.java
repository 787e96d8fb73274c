/*
 * Checks a v40 A0302 payload in the same order as the A0301 check. A null or wrongly typed payload
 * gives 7014, a seller id in the message's cross list gives 7001, and InvoiceDate then RejectDate
 * must be non-null. Success returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * 電子發票B2B/B2C退回
 *
 */
public class A0302 {
    public static ValidateResult validate(EINVPayload msg){
        if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302)){
            return new ValidateResult("7014", null);
        }

        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302)msg;

        Set<String> CBSet = msg.getCrossList();

        // The cross-list screen precedes the date checks, so its message wins when both would
        // fail.
        if (CBSet.contains(payload.getSellerId())) {
            return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
        }

        // Only presence is tested; the two dates are not compared with each other.
        if (payload.getInvoiceDate() == null) {
            return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
        }

        if (payload.getRejectDate() == null) {
            return new ValidateResult("7001", "\"RejectDate\" is invalid!", null);
        }

        return new ValidateResult("0", null);
    }
}
