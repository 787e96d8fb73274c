/*
 * Downgrades a v41 A0201 message to the v40 A0201 class by copying its eleven fields, the two
 * reserved ones included. As in the other transformers, transAable guards the cast, and results
 * carry code "0" on success, or "4003" with no payload on a wrong or null message.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.A0201;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0201Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }
        A0201 v41 = (A0201) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201();

        v40.setCancelInvoiceNumber(v41.getCancelInvoiceNumber());
        v40.setInvoiceDate(v41.getInvoiceDate());
        v40.setBuyerId(v41.getBuyerId());
        v40.setSellerId(v41.getSellerId());
        v40.setCancelDate(v41.getCancelDate());
        v40.setCancelTime(v41.getCancelTime());
        v40.setCancelReason(v41.getCancelReason());
        v40.setReturnTaxDocumentNumber(v41.getReturnTaxDocumentNumber());
        v40.setRemark(v41.getRemark());
        // The reserved fields are copied like the rest, so whatever they hold passes through
        // without any mapping.
        v40.setReserved1(v41.getReserved1());
        v40.setReserved2(v41.getReserved2());


        return new TransformerResult("0", null, v40);
    }

    /**
     * Any valid A0201 yields code "0", a note and a null payload, so success here does not mean a
     * converted message exists.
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

        if ((msg != null) && (msg instanceof A0201)) {
            return true;
        }


        return false;
    }
}
