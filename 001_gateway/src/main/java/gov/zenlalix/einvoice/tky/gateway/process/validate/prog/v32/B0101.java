/*
 * Checks an EINVPayload of the v32 B0101 type and returns "7001" with a message for the first rule
 * broken. A null or other-typed msg gives "7014", and a payload that passes gives "0". The order
 * is main and seller, cross-list seller, amount, allowance date, details, product items, then each
 * item's original invoice date.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class B0101 {
	public static ValidateResult validate(EINVPayload msg) {
		if ((msg != null) && (msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101)) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101) msg;
			Set<String> CBSet = msg.getCrossList();
			// B0101_Main和Seller不能为空
			if (payload.getMain() == null || payload.getMain().getSeller() == null) {
				return new ValidateResult("7001", "Main or Seller is null", null);
			}
			// A seller on the payload's cross list is refused before any other field check, so it gets
			// this message even if other fields are also missing.
			if (CBSet.contains(payload.getMain().getSeller().getIdentifier()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
			// B0101_Amount不能为空
			if (payload.getAmount() == null) {
				return new ValidateResult("7001", "AmountType is null", null);
			}
			// B0101_AllowanceDate不能为空
			if (payload.getMain()!=null && payload.getMain().getAllowanceDate() == null) {
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			}
			// B0101_Details不能为空
			if (payload.getDetails() == null) {
				return new ValidateResult("7001", "Details is null", null);
			}
			// B0101_ProductItemList不能为空
			if (payload.getDetails().getProductItemList() == null) {
				return new ValidateResult("7001", "ProductItemList is null", null);
			}
			// B0101_ProductItemList不能为0
			if (payload.getDetails().getProductItemList().size() == 0) {
				return new ValidateResult("7001", "ProductItemList size is 0", null);
			}
			// B0101_ProductItem_OriginalInvoiceDate不能为空
			for (ProductItem item : payload.getDetails().getProductItemList()) {
				if (item.getOriginalInvoiceDate() == null) {
					return new ValidateResult("7001", "\"OriginalInvoiceDate\" is invalid! [OriginalInvoiceNumber:" + item.getOriginalInvoiceNumber() + "]", null);
				}
			}

		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
