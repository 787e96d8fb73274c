/*
 * Marks the v32 B0401 message as having nothing to convert to in either direction, so both methods
 * return no payload. toPreVersion answers code "0" for any input, while toNextVersion answers "0"
 * only when transAable accepts a non-null v32 B0401 and "4003" otherwise.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0401Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg) {	
		return new TransformerResult("0", "not previous version", null);
	}
	public static TransformerResult toNextVersion(EINVPayload msg) {	
		if( transAable( msg ) ) {
			return new TransformerResult("0", "not next version", null);
		}
		return new TransformerResult("4003", "wrong message or version", null);
	}
	public static boolean transAable( EINVPayload msg ) {
		if( msg == null ) {
			return false;
		} else if( msg != null ) {
			if( !( msg instanceof B0401 ) ) {
				return false;
			}
		}
		return true;
	}
}
