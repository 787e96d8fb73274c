/*
 * Maps a v32 B0202 payload to the v31 or v40 B0202 class. Both toPreVersion and toNextVersion call
 * transAable first and answer code "4003", "wrong message or version" and no payload when it
 * fails. The v31 copy passes the cancel allowance number, buyer id, seller id and remark through
 * InvoiceUtil.getSubstring with 16, 10, 10 and 200 and copies dates and times; the v40 copy takes
 * every field as is.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0202;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0202Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg) {	
		if( !transAable( msg ) ) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		B0202 b0202v32 = (B0202) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v31.B0202 b0202v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0202();
		b0202v31.setCancelAllowanceNumber( InvoiceUtil.getSubstring( b0202v32.getCancelAllowanceNumber(), 16 ) );
		b0202v31.setAllowanceDate( b0202v32.getAllowanceDate() );
		b0202v31.setBuyerId( InvoiceUtil.getSubstring( b0202v32.getBuyerId(), 10 ) );
		b0202v31.setSellerId( InvoiceUtil.getSubstring( b0202v32.getSellerId(), 10 ) );
		b0202v31.setCancelDate( b0202v32.getCancelDate() );
		b0202v31.setCancelTime( b0202v32.getCancelTime() );
		b0202v31.setRemark( InvoiceUtil.getSubstring( b0202v32.getRemark(), 200 ) );
		return new TransformerResult("0", null, b0202v31);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {	
		if( !transAable( msg ) ) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		B0202 b0202v32 = (B0202) msg;
		// The v40 object receives the raw v32 values with no getSubstring step.
		gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202 b0202v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202();
		b0202v40.setCancelAllowanceNumber( b0202v32.getCancelAllowanceNumber() );
		b0202v40.setAllowanceDate( b0202v32.getAllowanceDate() );
		b0202v40.setBuyerId( b0202v32.getBuyerId() );
		b0202v40.setSellerId( b0202v32.getSellerId() );
		b0202v40.setCancelDate( b0202v32.getCancelDate() );
		b0202v40.setCancelTime( b0202v32.getCancelTime() );
		b0202v40.setRemark( b0202v32.getRemark() );
		return new TransformerResult("0", null, b0202v40);
	}
	
	/**
	 * True only for a non-null instance of the v32 B0202 class, which makes the cast in both
	 * converters succeed.
	 */
	public static boolean transAable( EINVPayload msg ) {
		if( msg == null ) {
			return false;
		} else if( msg != null ) {
			if( !( msg instanceof B0202 ) ) {
				return false;
			}
		}
		return true;
	}
}
