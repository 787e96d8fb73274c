/*
 * Downgrades a v41 A0202 message to the v40 A0202 class by copying seven fields, with no reason or
 * reserved fields moved. Each conversion checks transAable first and answers with code "0" or
 * "4003" in a TransformerResult.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.A0202;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0202Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        A0202 v41 = (A0202) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0202 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0202();

        // Fields are copied one by one, so a field added to either class needs its own line here
        // to be carried over.
        v40.setCancelInvoiceNumber(v41.getCancelInvoiceNumber());
        v40.setInvoiceDate(v41.getInvoiceDate());
        v40.setBuyerId(v41.getBuyerId());
        v40.setSellerId(v41.getSellerId());
        v40.setCancelDate(v41.getCancelDate());
        v40.setCancelTime(v41.getCancelTime());
        v40.setRemark(v41.getRemark());


        return new TransformerResult("0", null, v40);
    }

    /**
     * Returns code "0" with a null payload for a valid message; only a null or non-A0202 input
     * gets "4003".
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

        if ((msg != null) && (msg instanceof A0202)) {
            return true;
        }


        return false;
    }
}
