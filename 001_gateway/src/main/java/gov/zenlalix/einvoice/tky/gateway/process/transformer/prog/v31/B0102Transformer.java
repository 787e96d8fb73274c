/*
 * Converts a version 3.1 B0102 message into a new version 3.2 B0102 by a flat field-by-field copy.
 * Text fields pass through InvoiceUtil.getSubstring with a per-field argument, while dates and
 * times are passed across unchanged. toNextVersion rejects anything that is not a v3.1 B0102 with
 * code "4003". toPreVersion returns code "0" with a null payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

public class B0102Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg){
		return new TransformerResult("0", "not previous version", null);		
	}
	public static TransformerResult toNextVersion(EINVPayload msg){
		
		if(!transAable(msg)){
			return new TransformerResult("4003", "wrong message or version", null);			
		}
				
		B0102 v31 =(B0102)msg;
		
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0102 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0102();

		v32.setAllowanceNumber(InvoiceUtil.getSubstring( v31.getAllowanceNumber(), 16));
		v32.setAllowanceDate(v31.getAllowanceDate());
		v32.setBuyerId(InvoiceUtil.getSubstring( v31.getBuyerId(), 10));
		v32.setSellerId(InvoiceUtil.getSubstring( v31.getSellerId(), 10));
		v32.setReceiveDate(v31.getReceiveDate());
		v32.setReceiveTime(v31.getReceiveTime());	
		v32.setRemark(InvoiceUtil.getSubstring( v31.getRemark(), 200));
		
		// A null allowance type never reaches the setter, so the v3.2 field keeps whatever value
		// the new object starts with.
		if(v31.getAllowanceType()!=null)
			v32.setAllowanceType(v31.getAllowanceType());

		return new TransformerResult("0", null, v32);
	}
	
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		if(!(msg instanceof B0102)) return false;
		
		return true;
	}
}
