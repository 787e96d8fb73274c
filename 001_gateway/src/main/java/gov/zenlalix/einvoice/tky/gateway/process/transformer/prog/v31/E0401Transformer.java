/*
 * Converts a v31 E0401 into a new v32 E0401. After transAable confirms a non-null E0401,
 * toNextVersion copies the Main header and the list of branch track items into fresh v32 objects.
 * A missing Main or Details leaves that part unset in the v32 message. Failing the type check
 * returns code "4003" with no payload, and success returns code "0" with the v32 message.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub.BranchTrackItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.InvoiceTypeEnum;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.util.ArrayList;
import java.util.List;

public class E0401Transformer {
	
	public static TransformerResult toPreVersion(EINVPayload msg) {
		
		return new TransformerResult("0","not previous version",null);
		
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {
		
		if (transAable(msg) == false) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		
		E0401 v31 = (E0401) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401();
		
		Main v31main = v31.getMain();
		if (v31main != null) {
			// Despite its name, v31_main holds the new v32 Main that is filled here and attached
			// to the v32 message.
			gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.Main v31_main = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.Main();
			v31_main.setHeadBan(InvoiceUtil.getSubstring(v31main.getHeadBan(), 10));
			v31_main.setBranchBan(InvoiceUtil.getSubstring(v31main.getBranchBan(), 10));
			// A null invoice type is skipped, leaving the v32 field unset; otherwise the value is
			// resolved through InvoiceTypeEnum and its getValue result is stored.
			if(v31main.getInvoiceType() != null) {
				InvoiceTypeEnum invoiceTypeEnum = InvoiceTypeEnum.getInvoiceTypeEnum(v31main.getInvoiceType());
				v31_main.setInvoiceType(invoiceTypeEnum.getValue());
			}
			v31_main.setYearMonth(InvoiceUtil.getSubstring(v31main.getYearMonth(), 5));
			v31_main.setInvoiceTrack(InvoiceUtil.getSubstring(v31main.getInvoiceTrack(),2));
			v31_main.setInvoiceBeginNo(InvoiceUtil.getSubstring(v31main.getInvoiceBeginNo(), 8));
			v31_main.setInvoiceEndNo(InvoiceUtil.getSubstring(v31main.getInvoiceEndNo(), 8));
			v32.setMain(v31_main);
		}
		
		Details v31Details = v31.getDetails();
		// The v32 Details is created up front but only attached when the v31 Details exists; if
		// that Details has a null item list, the attached v32 Details carries no list.
		gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.Details v32Details = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.Details();
		if(v31Details != null) {
			List<BranchTrackItem> v31ItemList =  v31.getDetails().getBranchTrackItemList();
			if(v31ItemList != null) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.BranchTrackItem> v32ItemList = new ArrayList<gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.BranchTrackItem>();
				for (BranchTrackItem v31Item :v31ItemList){
					gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.BranchTrackItem v32Item = new gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.BranchTrackItem();
					v32Item.setInvoiceBeginNo(InvoiceUtil.getSubstring(v31Item.getInvoiceBeginNo(), 8));
					v32Item.setInvoiceEndNo(InvoiceUtil.getSubstring(v31Item.getInvoiceEndNo(), 8));
					// The booklet is copied only when present, so a null booklet leaves the v32
					// item's default in place.
					if(v31Item.getInvoiceBooklet() != null) {
						v32Item.setInvoiceBooklet(v31Item.getInvoiceBooklet());
					}
					v32ItemList.add(v32Item);
				}
				v32Details.setBranchTrackItemList(v32ItemList);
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
		
		if(msg instanceof E0401 == false){
			
			return false;
		}
		
		return result;
	}
	

}
