/*
 * Converts a v31 E0402 into a new v32 E0402 in the same pattern as the E0401 conversion.
 * transAable gates the call, then the Main header and the list of blank branch track items are
 * copied into fresh v32 objects, each part only when the v31 part is non-null. A rejected payload
 * yields code "4003" and no payload, and success yields code "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub.BranchTrackBlankItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.InvoiceTypeEnum;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.util.ArrayList;
import java.util.List;

public class E0402Transformer {
	
	public static TransformerResult toPreVersion(EINVPayload msg) {
		
		return new TransformerResult("0","not previous version",null);
		
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {
		
		if (transAable(msg) == false) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		
		E0402 v31 = (E0402) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402();
		
		Main v31main = v31.getMain();
		if (v31main != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.Main v32_main = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.Main();
			v32_main.setHeadBan(InvoiceUtil.getSubstring(v31main.getHeadBan(), 10));
			v32_main.setBranchBan(InvoiceUtil.getSubstring(v31main.getBranchBan(), 10));
			// The invoice type is mapped through InvoiceTypeEnum only when present; a null type
			// leaves the v32 field unset.
			if(v31main.getInvoiceType() != null) {
				InvoiceTypeEnum invoiceTypeEnum = InvoiceTypeEnum.getInvoiceTypeEnum(v31main.getInvoiceType());
				v32_main.setInvoiceType(invoiceTypeEnum.getValue());
			}
			v32_main.setYearMonth(InvoiceUtil.getSubstring(v31main.getYearMonth(), 5));
			// The invoice track is passed across as-is, without going through getSubstring.
			v32_main.setInvoiceTrack(v31main.getInvoiceTrack());
			v32.setMain(v32_main);
		}
		
		Details v31Details = v31.getDetails();
		// Created before the null check but attached only inside it; a Details whose item list is
		// null is still attached, just without a list.
		gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.Details v32Details = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.Details();
		if(v31Details != null) {
			List<BranchTrackBlankItem> v31ItemList =  v31Details.getBranchTrackBlankItemList();			
			if(v31ItemList != null) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.BranchTrackBlankItem> v32ItemList = new ArrayList<gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.BranchTrackBlankItem>();
				// Each blank item keeps only its begin and end numbers, each passed through
				// getSubstring with 8, and items keep their v31 order.
				for(BranchTrackBlankItem v31Item :v31ItemList){
					gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.BranchTrackBlankItem v32Item = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.BranchTrackBlankItem();
					v32Item.setInvoiceBeginNo(InvoiceUtil.getSubstring(v31Item.getInvoiceBeginNo(), 8));
					v32Item.setInvoiceEndNo(InvoiceUtil.getSubstring(v31Item.getInvoiceEndNo(), 8));
					v32ItemList.add(v32Item);
				}
				v32Details.setBranchTrackBlankItemList(v32ItemList);
			}
			v32.setDetails(v32Details);
		}				
		return new TransformerResult("0",null,v32);
	}
	
	public static boolean transAable(EINVPayload msg){
		boolean result = true;
		if(msg == null){
			return false;
		}
		
		// Only a non-null E0402 passes; result stays true and is returned only when both checks
		// are passed.
		if(msg instanceof E0402 == false){
			
			return false;
		}
		
		return result;
	}
	

}
