/*
 * Maps a v32 B0201 payload field by field to the v31 or v40 B0201 class. Both directions first
 * call transAable and return code "4003" with a null payload when the input is null or not a v32
 * B0201. Toward v31, the cancel allowance number, buyer id, seller id, cancel reason and remark go
 * through InvoiceUtil.getSubstring with 16, 10, 10, 20 and 200, and dates and times are copied.
 * Toward v40 every field is copied unchanged; success returns code "0", a null message and the new
 * object.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0201Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg) {	
		if( !transAable( msg ) ) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		B0201 b0201v32 = (B0201) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v31.B0201 b0201v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0201();
		b0201v31.setCancelAllowanceNumber( InvoiceUtil.getSubstring( b0201v32.getCancelAllowanceNumber(), 16 ) );
		b0201v31.setAllowanceDate( b0201v32.getAllowanceDate() );
		b0201v31.setBuyerId( InvoiceUtil.getSubstring( b0201v32.getBuyerId(), 10 ) );
		b0201v31.setSellerId( InvoiceUtil.getSubstring( b0201v32.getSellerId(), 10 ) );
		b0201v31.setCancelDate( b0201v32.getCancelDate() );
		b0201v31.setCancelTime( b0201v32.getCancelTime() );
		b0201v31.setCancelReason( InvoiceUtil.getSubstring( b0201v32.getCancelReason(), 20 ) );
		b0201v31.setRemark( InvoiceUtil.getSubstring( b0201v32.getRemark(), 200 ) );
		return new TransformerResult("0", null, b0201v31);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {
		if( !transAable( msg ) ) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		B0201 b0201v32 = (B0201) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201 b0201v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201();
		b0201v40.setCancelAllowanceNumber( b0201v32.getCancelAllowanceNumber() );
		b0201v40.setAllowanceDate( b0201v32.getAllowanceDate() );
		b0201v40.setBuyerId( b0201v32.getBuyerId() );
		b0201v40.setSellerId( b0201v32.getSellerId() );
		b0201v40.setCancelDate( b0201v32.getCancelDate() );
		b0201v40.setCancelTime( b0201v32.getCancelTime() );
		b0201v40.setCancelReason( b0201v32.getCancelReason() );
		b0201v40.setRemark( b0201v32.getRemark() );
		return new TransformerResult("0", null, b0201v40);
	}
	
	/**
	 * Returns true only when msg is non-null and an instance of the v32 B0201 class, which both
	 * converters rely on before their cast.
	 */
	public static boolean transAable( EINVPayload msg ) {
		if( msg == null ) {
			return false;
		} else if( msg != null ) {
			if( !( msg instanceof B0201 ) ) {
				return false;
			}
		}
		return true;
	}
}
