/*
 * Validates a v32 D0401 allowance payload and returns "7014" for a null or other-type payload, or
 * "7001" with a message at the first failed check. It returns "0" when the Amount, the
 * AllowanceDate, a non-empty item list and every item's OriginalInvoiceDate are present.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class D0401 {

	/**
	 * validate Payload object,if success , return success ValidateResult object otherwise fail ValidateResult object.
	 * @param msg msg object to be validated
	 * @return success ValidateResult object or fail ValidateResult object
	 */
	public static ValidateResult validate(EINVPayload msg) {
		if (msg != null && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401) msg;
			if (payload.getAmount() == null) {
				return new ValidateResult("7001", "AmountType is null", null);
			}
			// A missing Main is let through; only a Main that exists must carry an AllowanceDate.
			if (payload.getMain() != null && payload.getMain().getAllowanceDate() == null) {
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			}

			if (payload.getDetails() == null) {
				return new ValidateResult("7001", "Details is null", null);
			}
			if (payload.getDetails().getProductItemList() == null) {
				return new ValidateResult("7001", "ProductItemList is null", null);
			}
			if (payload.getDetails().getProductItemList().size() == 0) {
				return new ValidateResult("7001", "ProductItemList size is 0", null);
			}
			// Items are checked in list order, and the first one without an OriginalInvoiceDate
			// ends validation, with its OriginalInvoiceNumber quoted in the message.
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
