/*
 * Converts a v32 A0301 message to v31 or v40 using the same pattern as the other v32 transformers.
 * transAable guards each direction, a mismatch returns "4003" with a null payload, and success
 * returns "0" with the new object. The v31 path passes text fields through
 * InvoiceUtil.getSubstring with a limit for each field; the v40 path copies every field unchanged.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0301;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0301Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        A0301 v32 = (A0301) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v31.A0301 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0301();
        // Limits are 10 for the invoice number, buyer id and seller id, 20 for the reject reason
        // and 200 for the remark; the date and time fields go across untouched.
        v31.setRejectInvoiceNumber(InvoiceUtil.getSubstring(v32.getRejectInvoiceNumber(), 10));
        v31.setInvoiceDate(v32.getInvoiceDate());
        v31.setBuyerId(InvoiceUtil.getSubstring(v32.getBuyerId(), 10));
        v31.setSellerId(InvoiceUtil.getSubstring(v32.getSellerId(), 10));
        v31.setRejectDate(v32.getRejectDate());
        v31.setRejectTime(v32.getRejectTime());
        v31.setRejectReason(InvoiceUtil.getSubstring(v32.getRejectReason(), 20));
        v31.setRemark(InvoiceUtil.getSubstring(v32.getRemark(), 200));

        return new TransformerResult("0", null, v31);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        A0301 v32 = (A0301) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301();
        // The reject reason and remark reach v40 at full length, since no getSubstring call runs
        // on this path.
        v40.setRejectInvoiceNumber(v32.getRejectInvoiceNumber());
        v40.setInvoiceDate(v32.getInvoiceDate());
        v40.setBuyerId(v32.getBuyerId());
        v40.setSellerId(v32.getSellerId());
        v40.setRejectDate(v32.getRejectDate());
        v40.setRejectTime(v32.getRejectTime());
        v40.setRejectReason(v32.getRejectReason());
        v40.setRemark(v32.getRemark());

        return new TransformerResult("0", null, v40);
    }

    /**
     * Accepts only non-null instances of the v32 A0301 type, subclasses included.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if (msg != null && msg instanceof A0301) {
            return true;
        } else {
            return false;
        }
    }

}
