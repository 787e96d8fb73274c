/*
 * Checks a v40 A0101 payload in a fixed order and returns the first failing ValidateResult, or
 * code "0" with no message once every check passes. A null or wrongly typed payload gives 7014,
 * and each content failure gives 7001 with a reason text. The sequence first screens the seller
 * against the message's cross list. It then requires the amount block and a non-empty product item
 * list, adds required fields when the amount tax type is ZeroTax, and rejects the literal tax type
 * "9".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Objects;
import java.util.Set;

/**
 * B2B Invoice
 */
public class A0101 {
	public static ValidateResult validate(EINVPayload msg){
		if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101)){
			return new ValidateResult("7014", null);
		}

		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101)msg;

		Set<String> CBSet = msg.getCrossList();

		if (payload.getMain() != null && payload.getMain().getSeller() != null
				&& CBSet.contains(payload.getMain().getSeller().getIdentifier())) {
			return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
		}

		if(payload.getAmount() == null){
			return new ValidateResult("7001", "AmountType is null", null);
		}

		// When Main is absent, the seller address and invoice date checks are skipped; Main is
		// only demanded later, under ZeroTax.
		if (payload.getMain() != null){
			if (payload.getMain().getSeller() != null) {
				// Objects.toString turns a null address into "", so null, empty and
				// whitespace-only addresses all fail isBlank the same way.
				if (Objects.toString(payload.getMain().getSeller().getAddress(), "").isBlank())
					return new ValidateResult("7001", "\"Seller.Address\" is invalid!", null);
			}

			if (payload.getMain().getInvoiceDate() == null)
				return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);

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

		// Only a ZeroTax amount makes Main, CustomsClearanceMark and ZeroTaxRateReason mandatory;
		// other tax types leave them optional.
		if (payload.getAmount().getTaxType() != null && TaxType.ZeroTax.getName().equals(payload.getAmount().getTaxType() )) {

			if (payload.getMain() == null) {
				return new ValidateResult("7001", "MainType is null", null);
			}

			if (payload.getMain().getCustomsClearanceMark() == null) {
				return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
			}

			if (payload.getMain().getZeroTaxRateReason() == null) {
				return new ValidateResult("7001", "ZeroTaxRateReason invalid! ZeroTaxRateReason can not be null when TaxType is ZeroTax", null);
			}

		}

		// Items are scanned before the amount, so an item "9" is reported first. A null item tax
		// type passes, because equals is called on the literal.
		for (ProductItem item : payload.getDetails().getProductItemList()) {
			if ("9".equals(item.getTaxType())) {
				return new ValidateResult("7001", "TaxType invalid! TaxType can not be ‘9’ in ProductItem", null);
			}
		}

		if ("9".equals(payload.getAmount().getTaxType())) {
			return new ValidateResult("7001", "TaxType invalid! TaxType can not be ‘9’ in Amount", null);
		}

		return new ValidateResult("0", null);
	}
}
