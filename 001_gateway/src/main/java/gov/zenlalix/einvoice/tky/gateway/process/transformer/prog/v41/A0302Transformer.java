/*
 * Downgrades a v41 A0302 message to the v40 A0302 class by copying seven fields: number, invoice
 * date, buyer, seller, reject date, reject time and remark. A TransformerResult reports code "0"
 * with the copy, or "4003" with no payload when the input fails transAable.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.A0302;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0302Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        // The cast relies on transAable having already confirmed the type.
        A0302 v41 = (A0302) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302();

        v40.setRejectInvoiceNumber(v41.getRejectInvoiceNumber());
        v40.setInvoiceDate(v41.getInvoiceDate());
        v40.setBuyerId(v41.getBuyerId());
        v40.setSellerId(v41.getSellerId());
        v40.setRejectDate(v41.getRejectDate());
        v40.setRejectTime(v41.getRejectTime());
        v40.setRemark(v41.getRemark());


        return new TransformerResult("0", null, v40);
    }

    /**
     * A valid message still gets code "0", but with a null payload and a note, so callers should
     * not expect a converted object.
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

        if ((msg != null) && (msg instanceof A0302)) {
            return true;
        }


        return false;
    }
}
