/*
 * Converts a version 3.1 B0201 message into a new version 3.2 B0201 by copying each field.
 * Numbers, ids, cancel reason and remark pass through InvoiceUtil.getSubstring with arguments 16,
 * 10, 20 and 200, while dates and times go across unchanged. toPreVersion converts nothing and
 * returns code "0" with a null payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0201;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0201Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		return new TransformerResult("0", "not previous version", null);		
	}
	public static TransformerResult toNextVersion(EINVPayload msg){
		
		// Null input, or anything that is not a v3.1 B0201, returns code "4003" with no payload;
		// this check is what lets the cast below succeed.
		if(!transAable(msg)){
			return new TransformerResult("4003", "wrong message or version", null);			
		}
				
		B0201 v31 =(B0201)msg;
		
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201();

		v32.setCancelAllowanceNumber(InvoiceUtil.getSubstring( v31.getCancelAllowanceNumber(), 16));
		v32.setAllowanceDate(v31.getAllowanceDate());
		v32.setBuyerId(InvoiceUtil.getSubstring( v31.getBuyerId(), 10));
		v32.setSellerId(InvoiceUtil.getSubstring( v31.getSellerId(), 10));
		v32.setCancelDate(v31.getCancelDate());
		v32.setCancelTime(v31.getCancelTime());
		v32.setCancelReason(InvoiceUtil.getSubstring( v31.getCancelReason(), 20));
		v32.setRemark(InvoiceUtil.getSubstring( v31.getRemark(), 200));

		return new TransformerResult("0", null, v32);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		if(!(msg instanceof B0201)) return false;
		
		return true;
	}
}
