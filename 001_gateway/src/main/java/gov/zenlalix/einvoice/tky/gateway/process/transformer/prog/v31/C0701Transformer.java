/*
 * Converts a v31 C0701 void-invoice payload into a new v32 C0701 field by field. Numbers,
 * identifiers, void reason and remark go through InvoiceUtil.getSubstring with a per-field number,
 * while the invoice date and the void date and time are copied unchanged. Null or non-C0701 input
 * yields code 4003 with no payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0701;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

/**
 *  C0701 訊息版本轉換 (v31 → v32)
 */
public class C0701Transformer {

	/**
	 * 轉換至前一版本
	 */
	public static TransformerResult toPreVersion(EINVPayload msg) {
		//無前一版
		return new TransformerResult("0", "not previous version", null);
	}

	/**
	 * 轉換為後一版本
	 */
	public static TransformerResult toNextVersion(EINVPayload msg) {
		// The check guards the cast two lines below, which would throw ClassCastException for any
		// other message type.
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		C0701 v31 = (C0701) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.C0701 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.C0701();
		v32.setVoidInvoiceNumber(InvoiceUtil.getSubstring(v31.getVoidInvoiceNumber(),10));
		v32.setInvoiceDate(v31.getInvoiceDate());
		v32.setBuyerId(InvoiceUtil.getSubstring(v31.getBuyerId(),10));
		v32.setSellerId(InvoiceUtil.getSubstring(v31.getSellerId(),10));
		v32.setVoidDate(v31.getVoidDate());
		v32.setVoidTime(v31.getVoidTime());
		v32.setVoidReason(InvoiceUtil.getSubstring(v31.getVoidReason(),20));
		v32.setRemark(InvoiceUtil.getSubstring(v31.getRemark(),200));
		// Success returns code "0", no message and the filled v32 object.
		return new TransformerResult("0", null, v32);
	}

	/**
	 * True only for a non-null v31 C0701; toNextVersion relies on it before casting.
	 */
	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		}

		if (!(msg instanceof C0701)) {
			return false;
		}

		return true;
	}

}
