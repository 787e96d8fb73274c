/*
 * Checks a v40 B0101 payload in a fixed order, returning 7014 for a null or wrongly typed payload,
 * 7001 with a reason for the first content failure, or "0" when all checks pass. Unlike the other
 * checks here, the cross-list screen depends on the receiving id. Every product item must also
 * carry an OriginalInvoiceDate.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * B2B/B2C Allowance Issue
 */
public class B0101 {
	public static ValidateResult validate(EINVPayload msg) {
		if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101)){
			return new ValidateResult("7014", null);
		}

		gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101)msg;

		// The FromBan cross-list screen runs only when ValidateFile.isConsumer returns false for
		// ToBan; otherwise the sender is not screened at all.
		if (!ValidateFile.isConsumer(payload.getToBan())) {
			Set<String> CBSet = msg.getCrossList();
			if (CBSet.contains(payload.getFromBan())) {
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
			}
		}

		if(payload.getAmount() == null){
			return new ValidateResult("7001", "AmountType is null", null);
		}

		// A missing Main skips the AllowanceDate check rather than failing it.
		if (payload.getMain() != null) {
			if (payload.getMain().getAllowanceDate() == null) {
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			}
		}

		if(payload.getDetails() == null){
			return new ValidateResult("7001", "Details is null", null);
		}

		if(payload.getDetails().getProductItemList() == null){
			return new ValidateResult("7001", "ProductItemList is null", null);
		}

		if(payload.getDetails().getProductItemList().size() == 0){
			return new ValidateResult("7001", "ProductItemList size is 0", null);
		}

		// The scan stops at the first item lacking OriginalInvoiceDate and puts its
		// OriginalInvoiceNumber in the message, which reads "[OriginalInvoiceNumber:null]" if that
		// number is absent too.
		for (ProductItem item : payload.getDetails().getProductItemList()) {
			if (item.getOriginalInvoiceDate() == null)
				return new ValidateResult("7001", "\"OriginalInvoiceDate\" is invalid! " +
						"[OriginalInvoiceNumber:" + item.getOriginalInvoiceNumber() + "]", null);
		}

		return new ValidateResult("0", null);
	}
}
