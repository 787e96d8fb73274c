/*
 * Downgrades a v41 B0102 message to the v40 B0102 class by copying eight fields, ending with the
 * allowance type. transAable filters out null and other payload types, which then get code "4003"
 * and no payload instead of a cast.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v41.B0102;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0102Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg) {
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		B0102 v41 = (B0102) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102();

		// Each value goes straight from getter to setter, with no conversion or validation.
		v40.setAllowanceNumber(v41.getAllowanceNumber());
		v40.setAllowanceDate(v41.getAllowanceDate());
		v40.setBuyerId(v41.getBuyerId());
		v40.setSellerId(v41.getSellerId());
		v40.setReceiveDate(v41.getReceiveDate());
		v40.setReceiveTime(v41.getReceiveTime());
		v40.setRemark(v41.getRemark());
		v40.setAllowanceType(v41.getAllowanceType());

		return new TransformerResult("0", null, v40);
	}

	/**
	 * Code "0" here comes with a null payload, so only toPreVersion produces a converted message.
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

		if ((msg != null) && (msg instanceof B0102)) {
			return true;
		}

		return false;
	}

}
