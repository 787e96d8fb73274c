/*
 * Reports that a v32 B0501 message has neither a previous nor a next version: both converters
 * return code "0", a message saying so and no payload, without checking the input. transAable
 * accepts only a non-null v32 B0501.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0501;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0501Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg) {	
		return new TransformerResult("0", "not previous version", null);
	}
	public static TransformerResult toNextVersion(EINVPayload msg) {	
		return new TransformerResult("0", "not next version", null);
	}
	public static boolean transAable( EINVPayload msg ) {
		if( msg == null ) {
			return false;
		} else if( msg != null ) {
			if( !( msg instanceof B0501 ) ) {
				return false;
			}
		}
		return true;
	}
}
