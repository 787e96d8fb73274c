/*
 * Converts a v40 B0102 message into a new v32 B0102 by copying its fields one by one, and returns
 * the copy in a TransformerResult with code "0". Any other input yields code "4003" and no
 * payload. Converting upward yields code "0" with no payload. transAable is the type check that
 * both conversions call first.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0102Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		
		B0102 v40Msg = (B0102)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0102 v32Msg = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0102();
		v32Msg.setAllowanceNumber(v40Msg.getAllowanceNumber());
		v32Msg.setAllowanceDate(v40Msg.getAllowanceDate());
		v32Msg.setBuyerId(v40Msg.getBuyerId());
		v32Msg.setSellerId(v40Msg.getSellerId());
		v32Msg.setReceiveDate(v40Msg.getReceiveDate());
		v32Msg.setReceiveTime(v40Msg.getReceiveTime());
		v32Msg.setRemark(v40Msg.getRemark());
		
		// When the type is null it is not copied, so the v32 object keeps whatever value its
		// constructor left in that field.
		if(v40Msg.getAllowanceType()!=null) v32Msg.setAllowanceType(v40Msg.getAllowanceType());
		
		return new TransformerResult("0", null, v32Msg);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		return new TransformerResult("0", "not next version", null);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		
		if(msg==null || !(msg instanceof B0102)) return false;
		
		return true;
	}
}
