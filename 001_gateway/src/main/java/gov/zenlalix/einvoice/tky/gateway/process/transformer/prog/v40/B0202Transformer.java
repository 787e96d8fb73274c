/*
 * Converts a v40 B0202 message to a new v32 B0202 by copying seven fields, and returns it under
 * code "0". Input rejected by transAable, whether null or any other type, gets code "4003" and no
 * payload. The upward direction reports "0" with nothing to return.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0202Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		
		B0202 v40Msg = (B0202)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0202 v32Msg = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0202();
		v32Msg.setCancelAllowanceNumber(v40Msg.getCancelAllowanceNumber());
		v32Msg.setAllowanceDate(v40Msg.getAllowanceDate());
		v32Msg.setBuyerId(v40Msg.getBuyerId());
		v32Msg.setSellerId(v40Msg.getSellerId());
		v32Msg.setCancelDate(v40Msg.getCancelDate());
		v32Msg.setCancelTime(v40Msg.getCancelTime());
		v32Msg.setRemark(v40Msg.getRemark());
	
		// The v40 object is left untouched, and callers work with the v32 copy carried in the
		// result.
		return new TransformerResult("0", null, v32Msg);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		return new TransformerResult("0", "not next version", null);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;

		if(msg==null || !(msg instanceof B0202)) return false;

		return true;
	}
}
