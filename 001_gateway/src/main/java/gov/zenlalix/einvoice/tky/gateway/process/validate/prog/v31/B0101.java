/*
 * Validates a version 3.1 B0101 allowance message with ordered early-return checks. Other payload
 * types get 7014. A cross-border seller, a missing amount, a missing allowance date on a present
 * main section, an absent or empty product item list, or any item without an original invoice date
 * gets 7001 with a message; otherwise 0.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * Implement validation for B0101,it returns ValidateResult object. 
 * There are two main elements in ValidateResult:
 * 1. 驗證結果代號
 * 2. 錯誤訊息
 * 
 *
 */
public class B0101 {

	public static ValidateResult validate(EINVPayload msg) {
		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101)) {
			return new ValidateResult("7014", null);
		}
		gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101 b0101 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101) msg;
		//查看是否為B2C跨境商家
		Set<String> CBSet = msg.getCrossList();
		if (CBSet.contains(b0101.getMain().getSeller().getIdentifier())) {
			return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
		}
		if (b0101.getAmount() == null) {
			return new ValidateResult("7001", "AmountType is null", null);
		}

		if (b0101.getMain() != null && b0101.getMain().getAllowanceDate() == null) {
			return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
		}

		if (b0101.getDetails() == null) {
			return new ValidateResult("7001", "Details is null", null);
		} else if (b0101.getDetails().getProductItemList() == null) {
			return new ValidateResult("7001", "ProductItemList is null", null);
		} else if (b0101.getDetails().getProductItemList().size() == 0) {
			return new ValidateResult("7001", "ProductItemList size is 0", null);
		}

		// Items are scanned in list order and the first one lacking OriginalInvoiceDate stops the
		// loop; its OriginalInvoiceNumber is appended to the message so the offending line can be
		// found.
		for (ProductItem item : b0101.getDetails().getProductItemList()) {
			if (item.getOriginalInvoiceDate() == null) {
				return new ValidateResult("7001",
						"\"OriginalInvoiceDate\" is invalid!" + " [OriginalInvoiceNumber:" + item.getOriginalInvoiceNumber() + "]", null);
			}
		}

		// No tax-type or customs rule applies to this message; passing the item loop is enough.
		return new ValidateResult("0", null);

	}
	
}
