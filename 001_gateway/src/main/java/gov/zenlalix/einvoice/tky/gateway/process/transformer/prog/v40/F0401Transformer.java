/*
 * Declares that a v40 F0401 converts in neither direction: both methods return code "0" with a
 * null payload. Neither consults transAable, so even null input gets "0", and transAable remains a
 * separate type check for callers.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class F0401Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		return new TransformerResult("0", "not previous version", null);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg){
		return new TransformerResult("0", "not next version", null);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		
		if(msg==null || !(msg instanceof F0401)) return false;
		
		return true;
	}
}
