/*
 * Converts a v3.2 A0102 payload into a new flat v3.1 object (toPreVersion) or v4.0 object
 * (toNextVersion), field by field, after transAable confirms the input type. Going down, invoice
 * number, buyer id and seller id pass through InvoiceUtil.getSubstring with argument 10, and
 * remark with 200. Going up, every field is copied unchanged.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0102Transformer {

	/**
	 * Returns code "4003" with no payload for a null or non-A0102 input. Buyer remark is set only
	 * when present, while the other fields are set even when null.
	 */
	public static TransformerResult toPreVersion(EINVPayload msg) {
		
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		A0102 v32 = (A0102)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v31.A0102 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0102();
		v31.setInvoiceNumber(InvoiceUtil.getSubstring(v32.getInvoiceNumber(), 10));
		v31.setInvoiceDate(v32.getInvoiceDate());
		v31.setBuyerId(InvoiceUtil.getSubstring(v32.getBuyerId(), 10));
		v31.setSellerId(InvoiceUtil.getSubstring(v32.getSellerId(), 10));
		v31.setReceiveDate(v32.getReceiveDate());
		v31.setReceiveTime(v32.getReceiveTime());
		if (v32.getBuyerRemark() != null) {
			v31.setBuyerRemark(v32.getBuyerRemark());
		}
		v31.setRemark(InvoiceUtil.getSubstring(v32.getRemark(), 200));
		
		return new TransformerResult("0", null, v31);
	}

	public static TransformerResult toNextVersion(EINVPayload msg) {
		
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		A0102 v32 = (A0102)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102();
		v40.setInvoiceNumber(v32.getInvoiceNumber());
		v40.setInvoiceDate(v32.getInvoiceDate());
		v40.setBuyerId(v32.getBuyerId());
		v40.setSellerId(v32.getSellerId());
		v40.setReceiveDate(v32.getReceiveDate());
		v40.setReceiveTime(v32.getReceiveTime());
		if (v32.getBuyerRemark() != null) {
			v40.setBuyerRemark(v32.getBuyerRemark());
		}
		v40.setRemark(v32.getRemark());
		// Bonded area confirm exists only on the v4.0 object; toPreVersion does not carry it to
		// v3.1.
		if (v32.getBondedAreaConfirm() != null) {
			v40.setBondedAreaConfirm(v32.getBondedAreaConfirm());
		}
		
		return new TransformerResult("0", null, v40);
	}

	/**
	 * True only for a non-null A0102; the casts in both conversion methods depend on this check.
	 */
	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		} 
		if (msg != null && msg instanceof A0102) {
			return true;
		} else {
			return false;
		}
	}
}
