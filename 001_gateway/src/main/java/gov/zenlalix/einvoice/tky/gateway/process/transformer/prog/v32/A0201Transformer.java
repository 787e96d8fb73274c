/*
 * Converts a v3.2 A0201 payload into a new v3.1 object (toPreVersion) or v4.0 object
 * (toNextVersion) after transAable confirms the input type. Going down, the invoice number and the
 * buyer and seller ids pass through InvoiceUtil.getSubstring with argument 10, return tax document
 * number with 60, cancel reason with 20 and remark with 200. Dates and times are copied as they
 * are.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0201;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0201Transformer {

	/**
	 * Returns code "4003" with no payload when transAable fails, otherwise code "0" with the new
	 * v3.1 object. No field is guarded, so null values are passed along too.
	 */
	public static TransformerResult toPreVersion(EINVPayload msg) {
		
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		A0201 v32 = (A0201)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v31.A0201 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0201();
		v31.setCancelInvoiceNumber(InvoiceUtil.getSubstring(v32.getCancelInvoiceNumber(), 10));
		v31.setInvoiceDate(v32.getInvoiceDate());
		v31.setBuyerId(InvoiceUtil.getSubstring(v32.getBuyerId(), 10));
		v31.setSellerId(InvoiceUtil.getSubstring(v32.getSellerId(), 10));
		v31.setCancelDate(v32.getCancelDate());
		v31.setCancelTime(v32.getCancelTime());
		v31.setReturnTaxDocumentNumber(InvoiceUtil.getSubstring(v32.getReturnTaxDocumentNumber(), 60));
		v31.setCancelReason(InvoiceUtil.getSubstring(v32.getCancelReason(), 20));
		v31.setRemark(InvoiceUtil.getSubstring(v32.getRemark(), 200));
		
		return new TransformerResult("0", null, v31);
	}

	/**
	 * Copies all nine fields to the v4.0 object unchanged, with no helper applied and no null
	 * checks.
	 */
	public static TransformerResult toNextVersion(EINVPayload msg) {
		
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		A0201 v32 = (A0201)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201();
		
		v40.setCancelInvoiceNumber(v32.getCancelInvoiceNumber());
		v40.setInvoiceDate(v32.getInvoiceDate());
		v40.setBuyerId(v32.getBuyerId());
		v40.setSellerId(v32.getSellerId());
		v40.setCancelDate(v32.getCancelDate());
		v40.setCancelTime(v32.getCancelTime());
		v40.setCancelReason(v32.getCancelReason());
		v40.setReturnTaxDocumentNumber(v32.getReturnTaxDocumentNumber());
		v40.setRemark(v32.getRemark());
		
		return new TransformerResult("0", null, v40);
	}

	/**
	 * True only for a non-null A0201; both conversion methods rely on it before casting.
	 */
	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		} 
		if (msg != null && msg instanceof A0201) {
			return true;
		} else {
			return false;
		}
	}
	
}
