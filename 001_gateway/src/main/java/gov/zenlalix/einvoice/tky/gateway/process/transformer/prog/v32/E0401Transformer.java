/*
 * Signals that a v32 E0401 message has no previous or next version, and neither method returns a
 * payload. toPreVersion answers code "0" for any input; toNextVersion first rejects null or
 * non-E0401 input with "4003" and otherwise answers "0" with "not next version".
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class E0401Transformer {
	
	public static TransformerResult toPreVersion(EINVPayload msg) {
		return new TransformerResult("0", "not previous version", null);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {
		if( !transAable( msg ) ) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		return new TransformerResult("0", "not next version", null);
	}
	
	public static boolean transAable( EINVPayload msg ) {
		if( msg == null ) {
			return false;
		} else if( !( msg instanceof E0401 ) ) {
			return false;
		}
		return true;
	}
}
