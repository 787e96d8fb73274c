/*
 * Offers no A0401 conversion: both methods return code "0", a note and a null payload, and
 * transAable only tests for a v32 A0401.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0401Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        // No type check runs here, so even a null input yields "0" with a null payload.
        return new TransformerResult("0" , "not previous version", null);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        return new TransformerResult("0" , "not next version", null);
    }

    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if (msg != null && msg instanceof A0401) {
            return true;
        } else {
            return false;
        }
    }

}
