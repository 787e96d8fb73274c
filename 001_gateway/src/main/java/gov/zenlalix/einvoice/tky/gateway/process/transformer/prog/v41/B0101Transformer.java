/*
 * Downgrades a v41 B0101 message to the v40 B0101 class by moving its main, details and amount
 * parts across. The original invoice buyer and seller IDs are also cleared from the main part
 * before the result is returned with code "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.B0101;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0101Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        B0101 v41 = (B0101) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101();

        v40.setMain(v41.getMain());
        // setMain must come first so that clearing the two IDs acts on the main part taken from
        // the v41 message.
        v40.getMain().setOriginalInvoiceBuyerId(null);
        v40.getMain().setOriginalInvoiceSellerId(null);
        v40.setDetails(v41.getDetails());
        v40.setAmount(v41.getAmount());


        return new TransformerResult("0", null, v40);
    }

    /**
     * Valid input still returns code "0", with a note and no payload.
     */
    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        return new TransformerResult("0", "not next version", null);
    }

    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if ((msg != null) && (msg instanceof B0101)) {
            return true;
        }


        return false;
    }
}
