/*
 * Offers no A0601 conversion in either direction, and each method returns a null payload. Only
 * toNextVersion checks the type first, so a wrong type gives "4003" there, while toPreVersion
 * returns "0" for any input.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0601;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0601Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        return new TransformerResult("0" , "not previous version", null);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        return new TransformerResult("0" , "not next version", null);
    }

    /**
     * False for null or any payload that is not an A0601.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if (msg != null && msg instanceof A0601) {
            return true;
        } else {
            return false;
        }
    }

}
