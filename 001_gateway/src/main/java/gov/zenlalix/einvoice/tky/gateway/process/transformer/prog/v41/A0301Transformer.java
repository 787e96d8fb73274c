/*
 * Downgrades a v41 A0301 message to the v40 A0301 class by copying its ten fields, among them the
 * reject reason and two reserved fields. transAable must pass before the cast, and a failed check
 * returns code "4003" with the text "wrong message or version" and no payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.A0301;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0301Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        A0301 v41 = (A0301) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301();

        v40.setRejectInvoiceNumber(v41.getRejectInvoiceNumber());
        v40.setInvoiceDate(v41.getInvoiceDate());
        v40.setBuyerId(v41.getBuyerId());
        v40.setSellerId(v41.getSellerId());
        v40.setRejectDate(v41.getRejectDate());
        v40.setRejectTime(v41.getRejectTime());
        // The reject reason and the reserved fields are copied as they are, with no mapping or
        // check on their contents.
        v40.setRejectReason(v41.getRejectReason());
        v40.setRemark(v41.getRemark());
        v40.setReserved1(v41.getReserved1());
        v40.setReserved2(v41.getReserved2());


        return new TransformerResult("0", null, v40);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        return new TransformerResult("0", "not next version", null);
    }

    /**
     * A null or any non-A0301 payload returns false, which keeps both public methods from casting
     * the wrong type.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if ((msg != null) && (msg instanceof A0301)) {
            return true;
        }


        return false;
    }
}
