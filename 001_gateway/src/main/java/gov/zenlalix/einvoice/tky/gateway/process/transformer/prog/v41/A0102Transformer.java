/*
 * Downgrades a v41 A0102 message to the v40 A0102 class by copying nine fields one at a time.
 * Callers get a TransformerResult: code "0" with the v40 object, or "4003" with a null payload
 * when transAable rejects the input.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.A0102;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0102Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        A0102 v41 = (A0102) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102();

        // Each field is copied through its getter, so any v41 field without a setter call here is
        // not carried over to the v40 object.
        v40.setInvoiceNumber(v41.getInvoiceNumber());
        v40.setInvoiceDate(v41.getInvoiceDate());
        v40.setBuyerId(v41.getBuyerId());
        v40.setSellerId(v41.getSellerId());
        v40.setReceiveDate(v41.getReceiveDate());
        v40.setReceiveTime(v41.getReceiveTime());
        v40.setBuyerRemark(v41.getBuyerRemark());
        v40.setRemark(v41.getRemark());
        v40.setBondedAreaConfirm(v41.getBondedAreaConfirm());


        return new TransformerResult("0", null, v40);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        return new TransformerResult("0", "not next version", null);
    }

    /**
     * Accepts only non-null A0102 instances; null fails the first test, so the cast in
     * toPreVersion cannot fail.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if ((msg != null) && (msg instanceof A0102)) {
            return true;
        }


        return false;
    }
}
