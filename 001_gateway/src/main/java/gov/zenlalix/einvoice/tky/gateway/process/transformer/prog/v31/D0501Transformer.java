/*
 * Converts a v31 D0501 into a new v32 D0501 by copying its flat fields one to one after transAable
 * confirms the payload is a non-null D0501; otherwise code "4003" comes back with no payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0501;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class D0501Transformer {
	
	public static TransformerResult toPreVersion(EINVPayload msg) {
		
		return new TransformerResult("0","not previous version",null);
		
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {
		
		if (transAable(msg) == false) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		
		D0501 v31 = (D0501) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.D0501 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.D0501();
		
		// Identifiers, reason and remark go through getSubstring with per-field lengths (16, 10,
		// 10, 20, 200), while the allowance date, cancel date and cancel time are copied
		// unchanged.
		v32.setCancelAllowanceNumber(InvoiceUtil.getSubstring(v31.getCancelAllowanceNumber(), 16));
		v32.setAllowanceDate(v31.getAllowanceDate());
		v32.setBuyerId(InvoiceUtil.getSubstring(v31.getBuyerId(), 10));
		v32.setSellerId(InvoiceUtil.getSubstring(v31.getSellerId(), 10));
		v32.setCancelDate(v31.getCancelDate());
		v32.setCancelTime(v31.getCancelTime());
		v32.setCancelReason(InvoiceUtil.getSubstring(v31.getCancelReason(), 20));
		v32.setRemark(InvoiceUtil.getSubstring(v31.getRemark(), 200));
		
		return new TransformerResult("0",null,v32);

	}
	
	public static boolean transAable(EINVPayload msg){
		boolean result = true;
		if(msg == null){
			return false;
		}
		
		if(!(msg instanceof D0501)){
			
			return false;
		}
		
		return result;
	}
	

}
