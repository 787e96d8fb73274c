/*
 * Tells callers that a v40 F0701 has no older or newer form: each method returns code "0" with a
 * null payload and a text naming the missing direction. toNextVersion first passes its input
 * through transAable and returns "4003" on null or a different type.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0701;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class F0701Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		return new TransformerResult("0", "not previous version", null);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		return new TransformerResult("0", "not next version", null);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		
		if(msg==null || !(msg instanceof F0701)) return false;
		
		return true;
	}
}
