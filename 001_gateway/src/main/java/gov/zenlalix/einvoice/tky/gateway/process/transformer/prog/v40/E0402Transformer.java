/*
 * Gives a v40 E0402 no conversion either way, and each method answers with a TransformerResult
 * coded "0" and no payload. toNextVersion alone calls transAable first and returns "4003" for null
 * or a non-E0402 message, while toPreVersion checks nothing.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class E0402Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		return new TransformerResult("0", "not previous version", null);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg){
		if(!transAable(msg)) return new TransformerResult("4003", "wrong message or version", null);
		return new TransformerResult("0", "not next version", null);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		if(!(msg instanceof E0402)) return false;
		
		return true;
	}
}
