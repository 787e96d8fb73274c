/*
 * Converts a v4.0 A0301 message into a new v3.2 A0301 by copying the reject invoice number, dates,
 * times, party ids, reject reason and remark. When transAable rejects the input, both conversions
 * return code 4003 with a null payload; otherwise toNextVersion returns code 0 without converting.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class A0301Transformer {

	public static TransformerResult toPreVersion(EINVPayload msg) {
		// msg can be transform to previous version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		// transform
		// type cast
		A0301 v40msg = (A0301)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0301 vpre = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0301(); 
		// All eight fields are copied without null checks, so a null in v40 stays null in v32.
		vpre.setRejectInvoiceNumber(v40msg.getRejectInvoiceNumber());
		vpre.setInvoiceDate(v40msg.getInvoiceDate());
		vpre.setBuyerId(v40msg.getBuyerId());
		vpre.setSellerId(v40msg.getSellerId());
		vpre.setRejectDate(v40msg.getRejectDate());
		vpre.setRejectTime(v40msg.getRejectTime());
		vpre.setRejectReason(v40msg.getRejectReason());		
		vpre.setRemark(v40msg.getRemark());
		return new TransformerResult("0",null,vpre);
	}
	
	/**
	 * Here code 0 comes with a null payload and the text "not next version".
	 */
	public static TransformerResult toNextVersion(EINVPayload msg) {
		// msg can be transform to next version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		return new TransformerResult("0","not next version",null);
	}
	
	public static boolean transAable(EINVPayload msg) {
		if( msg == null ) return false;
		if( msg!=null && msg instanceof A0301 )
			return true;
		else
			return false;
	}
}
