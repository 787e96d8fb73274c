/*
 * Validates a v40 F0401 payload and returns the first rule it breaks as a ValidateResult: "7014"
 * when the payload is null or of another type, "7001" with a message for a field error, and "0"
 * when every check passes. validate runs its checks in a fixed order and stops at the first
 * failure, so a payload with several faults reports only the earliest. Buyers that
 * ValidateFile.isConsumer accepts take the B2C path. On that path, the amount rules depend on
 * whether the seller is in the payload's cross list. checkAmountIsValid and isInteger supply the
 * whole-number test for amounts.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateConstant;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Set;

public class F0401 {

	public F0401() {
	}

	public static ValidateResult validate(EINVPayload msg) {
		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401)) {
			return new ValidateResult("7014", null);
		} else {
			gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401) msg;
			// The cross-border seller list is read from the payload itself. Sellers in it are
			// barred from the B2B path and are held to the Currency and PrintMark rules on the B2C
			// path.
			Set<String> CBSet = msg.getCrossList();
			if (payload.getMain() == null) {
				return new ValidateResult("7001", "MainType is null", null);
			}
			// A buyer identifier that isConsumer rejects is handled as B2B. Here the only extra
			// rule is that a cross-listed seller may not upload.
			if (!ValidateFile.isConsumer(payload.getMain().getBuyer().getIdentifier())) {
				// **B2B
				if (CBSet.contains(payload.getMain().getSeller().getIdentifier())) {
					return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
				}
			} else {
				// **B2C
				if (payload.getAmount() == null) {
					return new ValidateResult("7001", "AmountType is null", null);
				}
				// Domestic sellers always have their amounts checked for whole numbers.
				// Cross-listed sellers get that check only when Currency is "TWD", handled below.
				if (!(CBSet.contains(payload.getMain().getSeller().getIdentifier()))) {
					ValidateResult v = checkAmountIsValid(payload.getAmount(), payload.getMain().getSeller().getIdentifier());
					if (Objects.nonNull(v)) {
						return v;
					}
				} else {
					Amount amount = payload.getAmount();
					// **Cross-border E-Commerce Suppliers must fill "Currency"
					if (amount.getCurrency() == null) {
						return new ValidateResult("7001", "The Currency is required.", null);
					}
					// The comparison is case-sensitive and exact, so only "TWD" triggers the
					// integer check. Amounts in any other currency may carry fractions.
					if (amount.getCurrency().equals("TWD")) {
						ValidateResult v = checkAmountIsValid(payload.getAmount(), payload.getMain().getSeller().getIdentifier());
						if (Objects.nonNull(v)) {
							return v;
						}
					}
					// The comparison ignores case, so "n" also passes.
					if (!("N".equalsIgnoreCase(payload.getMain().getPrintMark()))) {
						return new ValidateResult("7001", "Cross-border E-Commerce Suppliers \"PrintMark\" must be N.", null);
					}
				}
			}
			// This check covers the B2B path, which never tested Amount above. The TaxType check
			// further down reads Amount.
			if (payload.getAmount() == null) {
				return new ValidateResult("7001", "AmountType is null", null);
			}
			if (payload.getMain() != null) {
				Main main = payload.getMain();
				// Objects.toString with "" turns null into an empty string. As a result, null,
				// empty and whitespace-only values all fail isBlank; the same idiom is used below
				// for the carrier ids and NPOBAN.
				if (main.getSeller() != null && Objects.toString(main.getSeller().getAddress(), "").isBlank()) {
					return new ValidateResult("7001", "\"Seller.Address\" is invalid!", null);
				}
				if (main.getBuyer() != null) {
					String buyerName = main.getBuyer().getName();
					if (ValidateFile.isConsumer(main.getBuyer().getIdentifier())) {
						// For consumer buyers, a Name made only of one to four zeros is rejected.
						// "00000" is not in the list and passes.
						if ("0".equals(buyerName) || "00".equals(buyerName) || "000".equals(buyerName)|| "0000".equals(buyerName)) {
							return new ValidateResult("7001", "\"Buyer.Name\" is invalid!", null);
						}
						// matches must cover the whole string. "abcd" (all non-digits) and "12345"
						// (five or more digits) are rejected, while "0427" passes.
						if(main.getRandomNumber().matches("\\D+|\\d{5,}")) {
							return new ValidateResult("7001", "\"RandomNumber\" must be number!", null);
						}
					}
				}
				if (main.getInvoiceDate() == null) {
					return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
				}
				// When PrintMark is "Y" in any case, a phone carrier needs a BAN buyer and both
				// carrier ids. Any other carrier type must leave both ids blank, and DonateMark
				// must be "0".
				if ("Y".equalsIgnoreCase(main.getPrintMark())) {
					if (ValidateConstant.PHONE_CARRIER_TYPE.equals(main.getCarrierType())) {// Phone Carrier
						if (!ValidateFile.isBan(main.getBuyer().getIdentifier())) {
							return new ValidateResult("7001", "\"Buyer Identifier\" should be a legal BAN, illegal BuyerIdentifier:" + main.getBuyer().getIdentifier(), null);
						}
						if (Objects.toString(main.getCarrierId1(), "").isBlank() || Objects.toString(main.getCarrierId2(), "").isBlank()) {
							return new ValidateResult("7001",
									"\"CarrierId1\", \"CarrierId2\" cannot be empty when PrintMark is \"Y\" and CarrierType uses Phone Carrier Type(3J0002)", null);
						}
					} else {
						if (!Objects.toString(main.getCarrierId1(), "").isBlank() || !Objects.toString(main.getCarrierId2(), "").isBlank()) {// PrintMark=Y时，CarrierId1和CarrierId2必须为空
							return new ValidateResult("7001", "\"CarrierId1\" and \"CarrierId2\" must be null or empty when PrintMark is \"Y\"", null);
						}
					}
					if (!"0".equals(main.getDonateMark())) {
						return new ValidateResult("7001", "\"DonateMark\" must be 0 when PrintMark is \"Y\"", null);
					}
				}
				// When PrintMark is "N", CarrierType and both ids are required unless DonateMark
				// is "1". For example, DonateMark "0" with a blank CarrierId2 fails here.
				if ("N".equalsIgnoreCase(main.getPrintMark())) {
					if (!"1".equals(main.getDonateMark())) {
						if (Objects.toString(main.getCarrierType(), "").isBlank() || Objects.toString(main.getCarrierId1(), "").isBlank() || Objects.toString(main.getCarrierId2(), "").isBlank()) {
							return new ValidateResult("7001", "\"CarrierType\", \"CarrierId1\" and \"CarrierId2\" cannot be null or empty when PrintMark is \"N\"", null);
						}
					}
					// Non-blank ids may not begin or end with a half-width space or a full-width
					// space (U+3000). CarrierId2 is tested before CarrierId1, so when both are
					// padded, the CarrierId2 message is the one returned.
					if (!Objects.toString(main.getCarrierId2(), "").isBlank()) {
						if (main.getCarrierId2().startsWith(" ") || main.getCarrierId2().startsWith("　") || main.getCarrierId2().endsWith(" ") || main.getCarrierId2().endsWith("　")) {
							return new ValidateResult("7001", "\"CarrierId2\" There must be no blanks before and after and full-width blanks!", null);
						}
					}
					if (!Objects.toString(main.getCarrierId1(), "").isBlank()) {
						if (main.getCarrierId1().startsWith(" ") || main.getCarrierId1().startsWith("　") || main.getCarrierId1().endsWith(" ") || main.getCarrierId1().endsWith("　")) {
							return new ValidateResult("7001", "\"CarrierId1\" There must be no blanks before and after and full-width blanks!", null);
						}
					}
				}
				// This applies whatever PrintMark is, so a phone carrier still needs both ids when
				// PrintMark is neither Y nor N.
				if (ValidateConstant.PHONE_CARRIER_TYPE.equals(main.getCarrierType())) {// Phone Carrier
					if (Objects.toString(main.getCarrierId1(), "").isBlank() || Objects.toString(main.getCarrierId2(), "").isBlank()) {
						return new ValidateResult("7001", "\"CarrierId1\" and \"CarrierId2\" both cannot be empty when CarrierType uses Phone Carrier Type(3J0002)", null);
					}
				}
				// DonateMark "1" requires an NPOBAN, and "0" forbids one. Any other DonateMark
				// value passes both checks.
				if ("1".equals(main.getDonateMark()) && Objects.toString(main.getNPOBAN(), "").isBlank()) {
					return new ValidateResult("7001", "\"NPOBan\" should not be empty when DonateMark is set to \"1\".", null);
				}
				if ("0".equals(main.getDonateMark()) && !Objects.toString(main.getNPOBAN(), "").isBlank()) {
					return new ValidateResult("7001", "\"NPOBan\" should be empty when DonateMark is set to \"0\".", null);
				}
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
			// These are null checks only, so an empty CustomsClearanceMark or ZeroTaxRateReason
			// passes. When the amount-level TaxType is null or not the ZeroTax name, neither field
			// is required.
			if (payload.getAmount().getTaxType() != null) {
				if (TaxType.ZeroTax.getName().equals(payload.getAmount().getTaxType())) {// ZeroTax requires CustomsClearanceMark and ZeroTaxRateReason
					if (payload.getMain().getCustomsClearanceMark() == null) {
						return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
					}
					if (payload.getMain().getZeroTaxRateReason() == null) {
						return new ValidateResult("7001", "ZeroTaxRateReason invalid! ZeroTaxRateReason can not be null when TaxType is ZeroTax", null);
					}
				}
			} 
			// **ProductItem TaxType must not be '9'
			for (ProductItem item : payload.getDetails().getProductItemList()){
				// This loop runs only after the list is known to be non-empty. The first item with
				// TaxType "9" stops the scan.
				if ("9".equals(item.getTaxType())){
					return new ValidateResult("7001", "TaxType invalid! TaxType can not be ‘9’ in ProductItem", null);
				}
			}
			return new ValidateResult("0", null);
		}
	}

	/**
	 * Tests SalesAmount, FreeTaxSalesAmount, ZeroTaxSalesAmount, TaxAmount and TotalAmount in that
	 * order. It returns a 7001 result naming the seller for the first amount with a fractional
	 * part, or null when all five are whole. Callers treat a non-null return as failure.
	 */
	private static ValidateResult checkAmountIsValid(Amount amount, String sellerId) {
		if (!isInteger(amount.getSalesAmount())) {
			return new ValidateResult("7001", "SalesAmount is invalid! [SellerId:" + sellerId + " , SalesAmount: " + amount.getSalesAmount() + "]", null);
		}

		if (!isInteger(amount.getFreeTaxSalesAmount())) {
			return new ValidateResult("7001", "FreeTaxSalesAmount is invalid! SellerId:" + sellerId + ", FreeTaxSalesAmount: " + amount.getFreeTaxSalesAmount() + "]", null);
		}

		if (!isInteger(amount.getZeroTaxSalesAmount())) {
			return new ValidateResult("7001", "ZeroTaxSalesAmount is invalid! SellerId:" + sellerId + ", ZeroTaxSalesAmount: " + amount.getZeroTaxSalesAmount() + "]", null);
		}

		if (!isInteger(amount.getTaxAmount())) {
			return new ValidateResult("7001", "TaxAmount is invalid! SellerId:" + sellerId + ", TaxAmount: " + amount.getTaxAmount() + "]", null);
		}

		if (!isInteger(amount.getTotalAmount())) {
			return new ValidateResult("7001", "TotalAmount is invalid! SellerId:" + sellerId + ", TotalAmount: " + amount.getTotalAmount() + "]", null);
		} else {
			return null;
		}
	}

	/**
	 * A scale of zero or less means no digits after the point, so 100 or 1E+2 pass at once. With a
	 * positive scale, the remainder by one is compared using compareTo, which ignores scale. For
	 * example, 100.00 leaves 0.00 and passes, 100.50 leaves 0.50 and fails, and -3.5 leaves -0.5
	 * and fails.
	 */
	private static boolean isInteger(BigDecimal amount) {
		if (amount.scale() > 0) {
			if (amount.remainder(BigDecimal.ONE).compareTo(new BigDecimal("0")) == 0) {
				return true;
			} else
				return false;
		}
		return true;
	}

}
