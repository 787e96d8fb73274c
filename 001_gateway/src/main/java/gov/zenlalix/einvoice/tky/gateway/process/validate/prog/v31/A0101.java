/*
 * Validates a version 3.1 A0101 message with ordered early-return checks in its static validate
 * method. Other payload types get 7014. A seller found in the payload's cross-border list, a
 * missing amount, invoice date or product item, or a zero-tax invoice without a customs clearance
 * mark gets 7001 with a message; otherwise the result is 0.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * Implement validation for A0101,it returns ValidateResult object. 
 * There are two main elements in ValidateResult:
 * 1. 驗證結果代號
 * 2. 錯誤訊息
 * 
 *
 */
public class A0101 {

	public static ValidateResult validate(EINVPayload msg) {

		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101)) {
			return new ValidateResult("7014", null);
		}
		gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101 a0101 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101) msg;
		//查看是否為B2C跨境商家
		Set<String> CBSet = msg.getCrossList();
		// The seller's identifier is looked up in the set returned by getCrossList, and a hit ends
		// validation before any other field is examined.
		if (CBSet.contains(a0101.getMain().getSeller().getIdentifier())) {
			return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
		}
		if (a0101.getAmount() == null) {
			return new ValidateResult("7001", "AmountType is null", null);
		} else if (a0101.getMain() != null && a0101.getMain().getInvoiceDate() == null) {
			return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
		}

		if (a0101.getDetails() == null) {
			return new ValidateResult("7001", "Details is null", null);
		} else if (a0101.getDetails().getProductItemList() == null) {
			return new ValidateResult("7001", "ProductItemList is null", null);
		} else if (a0101.getDetails().getProductItemList().size() == 0) {
			return new ValidateResult("7001", "ProductItemList size is 0", null);
		}
		
		// A null tax type skips the customs rule, and the mark is tested only for null, so an
		// empty string passes.
		if (a0101.getAmount().getTaxType() != null &&  (TaxType.ZeroTax.getName().equals(a0101.getAmount().getTaxType())) ) {
			if (a0101.getMain() == null) {
				return new ValidateResult("7001", "MainType is null", null);
			}
			if (a0101.getMain().getCustomsClearanceMark() == null) {
				return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
			}
		}
		
		return new ValidateResult("0", null);
	}
	
}
