/*
 * Converts a v40 E0501 message into the v31 E0501 class by copying seven fields one by one, and
 * wraps the copy in a TransformerResult with code "0". Any other input yields code "4003" and no
 * payload. Both public conversions call transAable first, so that check guards the cast.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.E0501;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class E0501Transformer {

    public static TransformerResult toPreVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
		}

		E0501 v40 = (E0501)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v31.E0501 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.E0501();
		v31.setBan(v40.getBan());
		v31.setInvoiceType(v40.getInvoiceType());
		v31.setYearMonth(v40.getYearMonth());
		v31.setInvoiceTrack(v40.getInvoiceTrack());
		v31.setInvoiceBeginNo(v40.getInvoiceBeginNo());
		v31.setInvoiceEndNo(v40.getInvoiceEndNo());
		v31.setInvoiceBooklet(v40.getInvoiceBooklet());

		return new TransformerResult("0", null, v31);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
		}
		// A valid message still gets code "0", but with a note and a null payload, so callers must
		// check the payload rather than the code alone.
		return new TransformerResult("0", "not next version", null);
    }

    public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		}
		if (!(msg instanceof E0501)) {
			return false;
		}
		return true;
	}
}
