/*
 * Converts a v32 B0102 payload into its v31 (previous) or v40 (next) counterpart and wraps the new
 * object in a TransformerResult with code "0" and a null message. The v31 path passes the
 * allowance number, buyer id, seller id and remark through InvoiceUtil.getSubstring with 16, 10,
 * 10 and 200, while the v40 path copies every field as is. transAable guards toNextVersion, which
 * returns code "4003", "wrong message or version" and no payload for null or non-B0102 input.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0102;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0102Transformer {
	/**
	 * Unlike toNextVersion, no transAable check runs here, so the cast throws ClassCastException
	 * for any type other than the v32 B0102.
	 */
	public static TransformerResult toPreVersion(EINVPayload msg) {	
		B0102 b0102v32 = (B0102) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102 b0102v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102();
		b0102v31.setAllowanceNumber( InvoiceUtil.getSubstring( b0102v32.getAllowanceNumber(), 16 ) );
		b0102v31.setAllowanceDate( b0102v32.getAllowanceDate() );
		b0102v31.setBuyerId( InvoiceUtil.getSubstring( b0102v32.getBuyerId(), 10 ) );
		b0102v31.setSellerId( InvoiceUtil.getSubstring( b0102v32.getSellerId(), 10 ) );
		b0102v31.setReceiveDate( b0102v32.getReceiveDate() );
		b0102v31.setReceiveTime( b0102v32.getReceiveTime() );
		b0102v31.setRemark( InvoiceUtil.getSubstring( b0102v32.getRemark(), 200 ) );
		// The allowance type is set only when non-null, so a null leaves whatever the fresh v31
		// object already holds.
		if( b0102v32.getAllowanceType() != null ) {
			b0102v31.setAllowanceType( b0102v32.getAllowanceType() );
		}
		return new TransformerResult("0", null, b0102v31);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {	
		if( !transAable( msg ) ) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		B0102 b0102v32 = (B0102) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102 b0102v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102();
		b0102v40.setAllowanceNumber( b0102v32.getAllowanceNumber() );
		b0102v40.setAllowanceDate( b0102v32.getAllowanceDate() );
		b0102v40.setBuyerId( b0102v32.getBuyerId() );
		b0102v40.setSellerId( b0102v32.getSellerId() );
		b0102v40.setReceiveDate( b0102v32.getReceiveDate() );
		b0102v40.setReceiveTime( b0102v32.getReceiveTime() );
		b0102v40.setRemark( b0102v32.getRemark() );
		if( b0102v32.getAllowanceType() != null ) {
			b0102v40.setAllowanceType( b0102v32.getAllowanceType() );
		}
		return new TransformerResult("0", null, b0102v40);
	}
	
	public static boolean transAable( EINVPayload msg ) {
		if( msg == null ) {
			return false;
		} else if( msg != null ) {
			if( !( msg instanceof B0102 ) ) {
				return false;
			}
		}
		return true;
	}
}
