/*
 * Validates a version 3.1 A0401 message through ordered early-return checks in its static validate
 * method. Other payload types get 7014. A seller found in the payload's cross-border list, a
 * missing amount section, a missing invoice date on a present main section, an absent or empty
 * product item list, or a zero-tax invoice lacking a customs clearance mark gets 7001 with a
 * message; anything else gets 0.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * Implement validation for A0401,it returns ValidateResult object. 
 * There are two main elements in ValidateResult:
 * 1. 驗證結果代號
 * 2. 錯誤訊息
 * 
 *
 */
public class A0401 {

	public static ValidateResult validate(EINVPayload msg) {

		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401)) {
			return new ValidateResult("7014", null);
		}
		gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401 a0401 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401) msg;
		//查看是否為B2C跨境商家
		Set<String> CBSet = msg.getCrossList();
		if (CBSet.contains(a0401.getMain().getSeller().getIdentifier())) {
			return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
		}
		if (a0401.getAmount() == null) {
			return new ValidateResult("7001", "AmountType is null", null);
		}

		if (a0401.getMain() != null && a0401.getMain().getInvoiceDate() == null) {
			return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
		}

		// The three list checks run as one else-if chain, so the first of null details, null list
		// or empty list is the one reported.
		if (a0401.getDetails() == null) {
			return new ValidateResult("7001", "DetailsType is null", null);
		} else if (a0401.getDetails().getProductItemList() == null) {
			return new ValidateResult("7001", "ProductItemList is null", null);
		} else if (a0401.getDetails().getProductItemList().size() == 0) {
			return new ValidateResult("7001", "ProductItemList size is 0", null);
		}
		
		//條件：當課稅別為零稅率時，CustomsClearanceMark(報關方式)須必填
		if (a0401.getAmount().getTaxType() != null && (TaxType.ZeroTax.getName().equals(a0401.getAmount().getTaxType())) ) {
			if (a0401.getMain() == null) {
				return new ValidateResult("7001", "MainType is null", null);
			}
			// Only null fails; an empty customs clearance mark passes.
			if (a0401.getMain().getCustomsClearanceMark() == null) {
				return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
			}
		}
		
		return new ValidateResult("0", null);

	}
	
}
