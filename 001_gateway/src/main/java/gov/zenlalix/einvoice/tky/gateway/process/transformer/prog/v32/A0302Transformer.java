/*
 * Converts a v32 A0302 message to v31 or v40 behind a transAable check, returning "4003" with a
 * null payload for a wrong type and "0" with the converted object otherwise. Unlike A0301, this
 * message carries no reject reason, so only the number, invoice date, party ids, reject date and
 * time, and remark are carried across. Going down, text fields pass through
 * InvoiceUtil.getSubstring; going up, all fields are copied as read.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0302;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0302Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        A0302 v32 = (A0302) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v31.A0302 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0302();
        // Uses the same limits as the other v32 downgrades: 10 for the invoice number and party
        // ids, 200 for the remark.
        v31.setRejectInvoiceNumber(InvoiceUtil.getSubstring(v32.getRejectInvoiceNumber(), 10));
        v31.setInvoiceDate(v32.getInvoiceDate());
        v31.setBuyerId(InvoiceUtil.getSubstring(v32.getBuyerId(), 10));
        v31.setSellerId(InvoiceUtil.getSubstring(v32.getSellerId(), 10));
        v31.setRejectDate(v32.getRejectDate());
        v31.setRejectTime(v32.getRejectTime());

        v31.setRemark(InvoiceUtil.getSubstring(v32.getRemark(), 200));

        return new TransformerResult("0", null, v31);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        A0302 v32 = (A0302) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302();
        v40.setRejectInvoiceNumber(v32.getRejectInvoiceNumber());
        v40.setInvoiceDate(v32.getInvoiceDate());
        v40.setBuyerId(v32.getBuyerId());
        v40.setSellerId(v32.getSellerId());
        v40.setRejectDate(v32.getRejectDate());
        v40.setRejectTime(v32.getRejectTime());
        v40.setRemark(v32.getRemark());

        return new TransformerResult("0", null, v40);
    }

    /**
     * False for null or any other payload type.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if (msg != null && msg instanceof A0302) {
            return true;
        } else {
            return false;
        }
    }

}
