/*
 * Turns a v31 A0302 payload into a new v32 A0302 with the same fields through toNextVersion, after
 * a transAable check; toPreVersion answers code "0" with no payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0302;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0302Transformer 
{
    public static TransformerResult toPreVersion(EINVPayload msg) {
        // Returned for every input, null included, without reading msg.
        return new TransformerResult("0", "not previous version", null);
    }

	public static TransformerResult toNextVersion(EINVPayload msg) {
		// A null or non-A0302 payload stops here with code "4003", so the cast that follows never
		// sees another type.
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		A0302 A0302_v31 = (A0302) msg;
		// Unlike A0301, no reject reason is mapped. Ids use getSubstring with 10 and the remark
		// with 200, and the date and time are set directly.
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0302 A0302_v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0302();

		/* RejectInvoiceNumber */
		A0302_v32.setRejectInvoiceNumber(InvoiceUtil.getSubstring(A0302_v31.getRejectInvoiceNumber(), 10));

		/* invoiceDate */
		A0302_v32.setInvoiceDate(A0302_v31.getInvoiceDate());

		/* buyerId */
		A0302_v32.setBuyerId(InvoiceUtil.getSubstring(A0302_v31.getBuyerId(), 10));

		/* sellerId */
		A0302_v32.setSellerId(InvoiceUtil.getSubstring(A0302_v31.getSellerId(), 10));

		/* rejectDate */
		A0302_v32.setRejectDate(A0302_v31.getRejectDate());

		/* rejectTime */
		A0302_v32.setRejectTime(A0302_v31.getRejectTime());

		/* Remark */
		A0302_v32.setRemark(InvoiceUtil.getSubstring(A0302_v31.getRemark(), 200));

		/* result */
		return new TransformerResult("0", null, A0302_v32);
	}

	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		}
		if (!(msg instanceof A0302)) {
			return false;
		}
		return true;
	}
}
