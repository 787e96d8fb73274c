/*
 * Converts a v32 A0202 message to its v31 or v40 form and returns a TransformerResult holding a
 * code, an optional message and the converted payload. Both conversions call transAable first.
 * When it fails they return "4003" with a null payload; when it passes they return "0" with no
 * message. The downgrade passes text fields through InvoiceUtil.getSubstring with a limit for each
 * field, while the upgrade copies every field as read.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0202;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0202Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        A0202 v32 = (A0202) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v31.A0202 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0202();
        // The invoice number, buyer id and seller id get a limit of 10 and the remark gets 200;
        // dates and times are copied untouched.
        v31.setCancelInvoiceNumber(InvoiceUtil.getSubstring(v32.getCancelInvoiceNumber(), 10));
        v31.setInvoiceDate(v32.getInvoiceDate());
        v31.setBuyerId(InvoiceUtil.getSubstring(v32.getBuyerId(), 10));
        v31.setSellerId(InvoiceUtil.getSubstring(v32.getSellerId(), 10));
        v31.setCancelDate(v32.getCancelDate());
        v31.setCancelTime(v32.getCancelTime());
        v31.setRemark(InvoiceUtil.getSubstring(v32.getRemark(), 200));

        return new TransformerResult("0", null, v31);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        A0202 v32 = (A0202) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.A0202 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0202();
        // No limits apply on the way to v40, so values that the downgrade passes through
        // getSubstring arrive here as read.
        v40.setCancelInvoiceNumber(v32.getCancelInvoiceNumber());
        v40.setInvoiceDate(v32.getInvoiceDate());
        v40.setBuyerId(v32.getBuyerId());
        v40.setSellerId(v32.getSellerId());
        v40.setCancelDate(v32.getCancelDate());
        v40.setCancelTime(v32.getCancelTime());
        v40.setRemark(v32.getRemark());

        return new TransformerResult("0", null, v40);
    }

    /**
     * False for null and for any payload that is not a v32 A0202 or a subclass of it; that false
     * becomes the "4003" result above.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if (msg != null && msg instanceof A0202) {
            return true;
        } else {
            return false;
        }
    }



}
