/*
 * Downgrades a v41 A0101 message to the v40 A0101 class by handing over its main, details and
 * amount parts. The type check in transAable decides between success code "0" and failure code
 * "4003".
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.A0101;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0101Transformer {

	public static TransformerResult toPreVersion(EINVPayload msg) {

		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		A0101 v41 = (A0101) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101();

		v40.setMain(v41.getMain());
		v40.setDetails(v41.getDetails());
		v40.setAmount(v41.getAmount());

		return new TransformerResult("0", null, v40);
	}

	/**
	 * Returns code "0" with a null payload for any A0101, since no upward conversion is done; only
	 * a null or mistyped input gets "4003".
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
		if (msg != null && (msg instanceof A0101)) {
			return true;
		}
		return false;
	}
}
