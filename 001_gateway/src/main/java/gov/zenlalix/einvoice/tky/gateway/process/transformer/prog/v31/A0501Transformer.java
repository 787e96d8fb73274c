/*
 * Converts a v31 A0501 payload to a new v32 A0501. transAable decides whether conversion can
 * happen, toNextVersion casts and copies each field, and toPreVersion returns code "0" with no
 * payload for any message.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0501;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0501Transformer 
{
    /**
     * A zero code here comes with a null payload, so success cannot be judged by the code alone.
     */
    public static TransformerResult toPreVersion(EINVPayload msg) {
        return new TransformerResult("0", "not previous version", null);
    }

	public static TransformerResult toNextVersion(EINVPayload msg) {
		// Runs before the cast. A null or non-A0501 payload returns "4003" instead of failing with
		// ClassCastException.
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		A0501 A0501_v31 = (A0501) msg;
		// Ids use getSubstring with 10, the cancel reason 20, the return tax document number 60
		// and the remark 200. The cancel date and time are copied as they are.
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0501 A0501_v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0501();

		/* CancelInvoiceNumber */
		A0501_v32.setCancelInvoiceNumber(InvoiceUtil.getSubstring(A0501_v31.getCancelInvoiceNumber(), 10));

		/* invoiceDate */
		A0501_v32.setInvoiceDate(A0501_v31.getInvoiceDate());

		/* buyerId */
		A0501_v32.setBuyerId(InvoiceUtil.getSubstring(A0501_v31.getBuyerId(), 10));

		/* sellerId */
		A0501_v32.setSellerId(InvoiceUtil.getSubstring(A0501_v31.getSellerId(), 10));

		/* cancelDate */
		A0501_v32.setCancelDate(A0501_v31.getCancelDate());

		/* cancelTime */
		A0501_v32.setCancelTime(A0501_v31.getCancelTime());

		/* cancelReason */
		A0501_v32.setCancelReason(InvoiceUtil.getSubstring(A0501_v31.getCancelReason(), 20));

		/* returnTaxDocumentNumber */
		A0501_v32.setReturnTaxDocumentNumber(InvoiceUtil.getSubstring(A0501_v31.getReturnTaxDocumentNumber(), 60));

		/* Remark */
		A0501_v32.setRemark(InvoiceUtil.getSubstring(A0501_v31.getRemark(), 200));

		/* result */
		return new TransformerResult("0", null, A0501_v32);
	}

	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		}
		if (!(msg instanceof A0501)) {
			return false;
		}
		return true;
	}
}
