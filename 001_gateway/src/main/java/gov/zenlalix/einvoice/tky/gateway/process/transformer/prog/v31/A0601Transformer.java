/*
 * Builds a v32 A0601 from a v31 A0601 by copying each field. toNextVersion checks the input with
 * transAable first, and toPreVersion only reports code "0" with a null payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0601;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0601Transformer 
{
    public static TransformerResult toPreVersion(EINVPayload msg) {
        // Does not read msg, so callers see code "0" and must check for the null payload.
        return new TransformerResult("0", "not previous version", null);
    }

	public static TransformerResult toNextVersion(EINVPayload msg) {
		// A null payload or any type other than the v31 A0601 returns "4003" here, so the
		// following cast cannot fail.
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		A0601 A0601_v31 = (A0601) msg;
		// The reject invoice number and party ids go through getSubstring with 10, the reason with
		// 20 and the remark with 200. The reject date and time are set without it.
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0601 A0601_v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0601();
		
		/* RejectInvoiceNumber */
		A0601_v32.setRejectInvoiceNumber(InvoiceUtil.getSubstring(A0601_v31.getRejectInvoiceNumber(), 10));

		/* invoiceDate */
		A0601_v32.setInvoiceDate(A0601_v31.getInvoiceDate());

		/* buyerId */
		A0601_v32.setBuyerId(InvoiceUtil.getSubstring(A0601_v31.getBuyerId(), 10));

		/* sellerId */
		A0601_v32.setSellerId(InvoiceUtil.getSubstring(A0601_v31.getSellerId(), 10));

		/* rejectDate */
		A0601_v32.setRejectDate(A0601_v31.getRejectDate());

		/* rejectTime */
		A0601_v32.setRejectTime(A0601_v31.getRejectTime());

		/* RejectReason */
		A0601_v32.setRejectReason(InvoiceUtil.getSubstring(A0601_v31.getRejectReason(), 20));

		/* Remark */
		A0601_v32.setRemark(InvoiceUtil.getSubstring(A0601_v31.getRemark(), 200));

		/* result */
		return new TransformerResult("0", null, A0601_v32);
	}

	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		}
		if (!(msg instanceof A0601)) {
			return false;
		}
		return true;
	}
}
