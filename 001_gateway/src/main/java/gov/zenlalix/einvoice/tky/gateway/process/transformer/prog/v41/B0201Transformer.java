/*
 * Downgrades a v41 B0201 message to the v40 B0201 class by copying eight fields, the cancel reason
 * among them. Both public methods call transAable first. On failure they give code "4003" with
 * "wrong message or version" and a null payload, and on success they give code "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.B0201;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0201Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        B0201 v41 = (B0201) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201();

        v40.setCancelAllowanceNumber(v41.getCancelAllowanceNumber());
        v40.setAllowanceDate(v41.getAllowanceDate());
        v40.setBuyerId(v41.getBuyerId());
        v40.setSellerId(v41.getSellerId());
        v40.setCancelDate(v41.getCancelDate());
        v40.setCancelTime(v41.getCancelTime());
        // The cancel reason is carried over as it is; the cancel date and time before it are
        // copied as separate fields.
        v40.setCancelReason(v41.getCancelReason());
        v40.setRemark(v41.getRemark());

        return new TransformerResult("0", null, v40);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        return new TransformerResult("0", "not next version", null);
    }

    /**
     * Only a non-null B0201 instance passes, which protects the cast in toPreVersion.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if ((msg != null) && (msg instanceof B0201)) {
            return true;
        }


        return false;
    }
}
