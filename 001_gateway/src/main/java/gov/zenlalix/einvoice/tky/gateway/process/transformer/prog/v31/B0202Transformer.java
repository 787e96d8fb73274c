/*
 * Converts a version 3.1 B0202 message into a new version 3.2 B0202 by copying each field. The
 * allowance number, ids and remark pass through InvoiceUtil.getSubstring with arguments 16, 10 and
 * 200, and dates and times go across unchanged. toPreVersion converts nothing and returns code "0"
 * with a null payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0202;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0202Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		return new TransformerResult("0", "not previous version", null);		
	}
	public static TransformerResult toNextVersion(EINVPayload msg){
		
		// Null input, or anything that is not a v3.1 B0202, returns code "4003" and no payload, so
		// the cast below only sees a B0202.
		if(!transAable(msg)){
			return new TransformerResult("4003", "wrong message or version", null);			
		}
				
		B0202 v31 =(B0202)msg;
		
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0202 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0202();

		v32.setCancelAllowanceNumber(InvoiceUtil.getSubstring( v31.getCancelAllowanceNumber(), 16));
		v32.setAllowanceDate(v31.getAllowanceDate());
		v32.setBuyerId(InvoiceUtil.getSubstring( v31.getBuyerId(), 10));
		v32.setSellerId(InvoiceUtil.getSubstring( v31.getSellerId(), 10));
		v32.setCancelDate(v31.getCancelDate());
		v32.setCancelTime(v31.getCancelTime());
		v32.setRemark(InvoiceUtil.getSubstring( v31.getRemark(), 200));

		return new TransformerResult("0", null, v32);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		if(!(msg instanceof B0202)) return false;
		
		return true;
	}
}
