/*
 * Converts a v4.0 A0102 message into a new v3.2 A0102 by copying its flat fields one to one, after
 * transAable has confirmed the type; anything else yields code 4003 and a null payload.
 * toNextVersion only checks the type and returns code 0 with no payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0102Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg) {
		// msg can be transform to previous version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		// transform
		// type cast
		A0102 v40msg = (A0102)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102 vpre = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102(); 
		vpre.setInvoiceNumber(v40msg.getInvoiceNumber());
		vpre.setInvoiceDate(v40msg.getInvoiceDate());
		vpre.setBuyerId(v40msg.getBuyerId());
		vpre.setSellerId(v40msg.getSellerId());
		vpre.setReceiveDate(v40msg.getReceiveDate());
		vpre.setReceiveTime(v40msg.getReceiveTime());
		// Buyer remark and bonded-area confirmation are copied only when non-null, so otherwise
		// the v32 object keeps its own value; remark is copied even when null.
		if ( v40msg.getBuyerRemark() !=null )
			vpre.setBuyerRemark(v40msg.getBuyerRemark());
		
		vpre.setRemark(v40msg.getRemark());
		if ( v40msg.getBondedAreaConfirm() !=null ) 
			vpre.setBondedAreaConfirm(v40msg.getBondedAreaConfirm());
		
		return new TransformerResult("0",null,vpre);
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {
		// msg can be transform to next version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		return new TransformerResult("0","not next version",null);
	}
	
	public static boolean transAable(EINVPayload msg) {
		if( msg == null ) return false;
		if( msg!=null && msg instanceof A0102 )
			return true;
		else
			return false;
	}
}
