/*
 * Checks a v3.1 B0401 payload and returns a ValidateResult: "0" when every rule passes, "7001"
 * with a message naming the first failed rule, or "7014" when msg is null or of another type.
 * Rules run in a fixed order and each failure returns at once, so only the first problem is
 * reported.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * B0401 for MIG V3.1
 *
 */
public class B0401 {

	/**
	 * validate B0401 for MIG V3.1
	 * @param msg
	 * @return
	 */
	public static ValidateResult validate(EINVPayload msg){
		if(null != msg && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401 ){
			gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401 B0401 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401)msg;
			
			//Cross Border
			Set<String> CBSet = msg.getCrossList();
			
			// A seller identifier found in the payload's cross-border list is refused before any
			// field check runs.
			if(CBSet.contains(B0401.getMain().getSeller().getIdentifier()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
			
			if(B0401.getAmount() == null)
				return new ValidateResult("7001", "AmountType is null", null);
			
			if( B0401.getMain() != null && B0401.getMain().getAllowanceDate() == null )
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			
			if(B0401.getDetails() == null)
				return new ValidateResult("7001", "Details is null", null);
			
			if(B0401.getDetails().getProductItemList() == null)
				return new ValidateResult("7001", "ProductItemList is null", null);
			
			if(B0401.getDetails().getProductItemList().size() == 0)
				return new ValidateResult("7001", "ProductItemList size is 0", null);
			
			// Every product item needs an OriginalInvoiceDate. The message carries that item's
			// OriginalInvoiceNumber, so if the second of three items lacks a date, the loop stops
			// there and names it.
			for(ProductItem item : B0401.getDetails().getProductItemList() ) {
				if(item.getOriginalInvoiceDate() == null )
					return new ValidateResult("7001", "\"OriginalInvoiceDate\" is invalid! [OriginalInvoiceNumber:" + item.getOriginalInvoiceNumber() + "]", null);
			}
			
		}else{
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}

}
