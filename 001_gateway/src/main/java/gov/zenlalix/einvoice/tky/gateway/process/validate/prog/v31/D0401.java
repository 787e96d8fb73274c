/*
 * Checks a v3.1 D0401 payload with the same rules and order as B0401: cross-border seller, Amount,
 * AllowanceDate, a non-empty product item list and each item's OriginalInvoiceDate. It returns "0"
 * on success, "7001" with a message at the first failure, or "7014" for a null or mismatched msg.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class D0401 {
	
	/**
	 * validate D0401 for MIG V3.1
	 * @param msg
	 * @return
	 */
	public static ValidateResult validate(EINVPayload msg){
		if(null != msg && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401 ){
			gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401 d0401 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401)msg;
			
			//Cross Border
			Set<String> CBSet = msg.getCrossList();
			
			if(CBSet.contains(d0401.getMain().getSeller().getIdentifier()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
			
			if(d0401.getAmount() == null)
				return new ValidateResult("7001", "AmountType is null", null);
			
			// Only nullness is tested, so any non-null AllowanceDate passes.
			if( d0401.getMain() != null && d0401.getMain().getAllowanceDate() == null )
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			
			if(d0401.getDetails() == null)
				return new ValidateResult("7001", "Details is null", null);
			
			if(d0401.getDetails().getProductItemList() == null)
				return new ValidateResult("7001", "ProductItemList is null", null);
			
			// An empty list fails here, for example a Details with zero items, so the loop below
			// always sees at least one item.
			if(d0401.getDetails().getProductItemList().size() == 0)
				return new ValidateResult("7001", "ProductItemList size is 0", null);
			
			// The first item lacking an OriginalInvoiceDate stops the loop, and its
			// OriginalInvoiceNumber goes into the message.
			for(ProductItem item : d0401.getDetails().getProductItemList() ) {
				if(item.getOriginalInvoiceDate() == null )
					return new ValidateResult("7001", "\"OriginalInvoiceDate\" is invalid! [OriginalInvoiceNumber:" + item.getOriginalInvoiceNumber() + "]", null);
			}
			
		}else{
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}

}
