/*
 * Converts a v40 B0201 message down to a fresh v32 B0201 by copying each field across, including
 * the cancel reason, and returns it in a TransformerResult coded "0". Both directions first ask
 * transAable, which accepts only a non-null v40 B0201. Anything else produces code "4003" with no
 * payload, and moving up yields "0" without a payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0201Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		
		B0201 v40Msg = (B0201)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201 v32Msg = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201();
		v32Msg.setCancelAllowanceNumber(v40Msg.getCancelAllowanceNumber());
		v32Msg.setAllowanceDate(v40Msg.getAllowanceDate());
		v32Msg.setBuyerId(v40Msg.getBuyerId());
		v32Msg.setSellerId(v40Msg.getSellerId());
		v32Msg.setCancelDate(v40Msg.getCancelDate());
		v32Msg.setCancelTime(v40Msg.getCancelTime());
		v32Msg.setCancelReason(v40Msg.getCancelReason());
		v32Msg.setRemark(v40Msg.getRemark());
		
		return new TransformerResult("0", null, v32Msg);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		return new TransformerResult("0", "not next version", null);
	}
	
	/**
	 * This is the shared check for both conversions: it returns false for null and for any other
	 * payload type.
	 */
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;

		if(msg==null || !(msg instanceof B0201)) return false;

		return true;
	}
}
