/*
 * Builds a v32 A0202 message from a v31 A0202. The invoice number, buyer and seller identifiers
 * and remark go through InvoiceUtil.getSubstring, and the dates and times are copied unchanged.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0202;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerConstant;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0202Transformer {
	/**
	 * v31 為最舊版本，不做降版轉換
	 */
	public static TransformerResult toPreVersion(EINVPayload _payload) {
		// Returns SUCCESS with no payload. transVersion never calls it, because a downward step
		// loads the class of the higher version.
		return new TransformerResult(TransformerConstant.SUCCESS, "not previous version", null);
	}

	/**
	 * 轉換為 v32 格式
	 */
	public static TransformerResult toNextVersion(EINVPayload _payload) {
		// 確認資料正確性
		if (!transAable(_payload)) {
			// A null or non-A0202 payload gets MESSAGE_INVALID, which stops Transformer's walk.
			return new TransformerResult(TransformerConstant.MESSAGE_INVALID, "wrong message or version", null);
		}

		A0202 msg = (A0202) _payload;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0202 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0202();

		v32.setCancelInvoiceNumber(InvoiceUtil.getSubstring(msg.getCancelInvoiceNumber(), 10));
		v32.setInvoiceDate(msg.getInvoiceDate());
		v32.setBuyerId(InvoiceUtil.getSubstring(msg.getBuyerId(), 10));
		v32.setSellerId(InvoiceUtil.getSubstring(msg.getSellerId(), 10));
		v32.setCancelDate(msg.getCancelDate());
		v32.setCancelTime(msg.getCancelTime());
		v32.setRemark(InvoiceUtil.getSubstring(msg.getRemark(), 200));

		// The v32 message goes back as newPayload for the next step.
		return new TransformerResult(TransformerConstant.SUCCESS, null, v32);
	}

	public static boolean transAable(EINVPayload _payload) {

		if (_payload == null) {
			return false;
		}

		// 確認格式
		if (!(_payload instanceof A0202)) {
			return false;
		}

		return true;
	}
}
