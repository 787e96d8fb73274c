/*
 * Validates a v32 C0401 invoice payload beyond its schema and returns a ValidateResult: "0" on
 * success, "7001" with a message for the first rule broken, or "7014" when the payload is null or
 * of another type. validate runs its checks in a fixed order and stops at the first failure.
 * checkAmountIsValid applies isInteger to each amount field. That check runs for sellers outside
 * the payload's cross list, and for cross-list sellers billing in TWD. No state is kept between
 * calls.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateConstant;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Set;

public class C0401 {

	/**
	 * validate Payload object,if success , return success ValidateResult object otherwise fail ValidateResult object.
	 * @param msg msg object to be validated
	 * @return success ValidateResult object or fail ValidateResult object
	 */
	public static ValidateResult validate(EINVPayload msg) {
		if (msg != null && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401) msg;
			// Seller identifiers in this set take the cross-border branch below; any other seller
			// gets the whole-number amount check, whatever the currency.
			Set<String> CBSet = msg.getCrossList();
			if (payload.getAmount() == null) {
				return new ValidateResult("7001", "AmountType is null", null);
			}
			if (!CBSet.contains(payload.getMain().getSeller().getIdentifier())) {
				ValidateResult v = checkAmountIsValid(payload.getAmount(), payload.getMain().getSeller().getIdentifier());
				if (Objects.nonNull(v)) {
					return v;
				}
			} else {
				Amount amount = payload.getAmount();
				if (amount.getCurrency() == null) {
					return new ValidateResult("7001", "The Currency is required.", null);
				}
				// The currency match is case-sensitive, and any other currency skips the
				// whole-number check, so a cross-list seller billing in "USD" may send a
				// SalesAmount of 10.50.
				if (amount.getCurrency().equals("TWD")) {
					ValidateResult v = checkAmountIsValid(payload.getAmount(), payload.getMain().getSeller().getIdentifier());
					if (Objects.nonNull(v)) {
						return v;
					}
				}

				// Cross-list sellers may only invoice buyers that ValidateFile.isConsumer accepts.
				if (!ValidateFile.isConsumer(payload.getMain().getBuyer().getIdentifier())) {
					return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
				}
				// equalsIgnoreCase lets "n" pass as well, while a null PrintMark fails.
				if (!"N".equalsIgnoreCase(payload.getMain().getPrintMark())) {
					return new ValidateResult("7001", "Cross-border E-Commerce Suppliers \"PrintMark\" must be N.", null);
				}
			}

			if (payload.getAmount() == null) {
				return new ValidateResult("7001", "AmountType is null", null);
			}
			// When Main is null, every Main rule is skipped and validation goes on to Details.
			if (payload.getMain() != null) {
				Main main = payload.getMain();
				if (main.getInvoiceDate() == null) {
					return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
				}
				// With PrintMark "Y" in any case, DonateMark must be exactly "0". The phone
				// carrier type requires a legal buyer BAN and both carrier ids; any other carrier
				// type requires both ids to be blank.
				if ("Y".equalsIgnoreCase(main.getPrintMark())) {
					if (ValidateConstant.PHONE_CARRIER_TYPE.equals(main.getCarrierType())) {
						if (!ValidateFile.isBan(main.getBuyer().getIdentifier())) {
							return new ValidateResult("7001", "\"Buyer Identifier\" should be a legal BAN, illegal BuyerIdentifier:" + main.getBuyer().getIdentifier(), null);
						}
						// Objects.toString with "" turns null into an empty string, so null and
						// whitespace-only ids both count as blank.
						if (Objects.toString(main.getCarrierId1(),"").isBlank() || Objects.toString(main.getCarrierId2(),"").isBlank()) {
							return new ValidateResult("7001", "\"CarrierId1\", \"CarrierId2\" cannot be empty when PrintMark is \"Y\" and CarrierType uses Phone Carrier Type(3J0002)", null);
						}
					} else {
						if(!Objects.toString(main.getCarrierId1(),"").isBlank() || !Objects.toString(main.getCarrierId2(),"").isBlank()){
							return new ValidateResult("7001", "\"CarrierId1\" and \"CarrierId2\" must be null or empty when PrintMark is \"Y\"", null);
						}
					}
					if (!"0".equals(main.getDonateMark())) {
						return new ValidateResult("7001", "\"DonateMark\" must be 0 when PrintMark is \"Y\"", null);
					}
				}
				if ("N".equalsIgnoreCase(main.getPrintMark())) {
					// A DonateMark of "1" waives the carrier requirement; otherwise CarrierType
					// and both ids must be non-blank, so DonateMark "0" with CarrierId2 null fails
					// here.
					if (!"1".equals(main.getDonateMark()) && (Objects.toString(main.getCarrierType(),"").isBlank() || Objects.toString(main.getCarrierId1(),"").isBlank() || Objects.toString(main.getCarrierId2(),"").isBlank())) {
						return new ValidateResult("7001", "\"CarrierType\", \"CarrierId1\" and \"CarrierId2\" cannot be null or empty when PrintMark is \"N\"", null);
					}
					// Both the ASCII space and the full-width ideographic space are rejected at
					// either end; blank ids skip this test, which also keeps startsWith from being
					// called on null.
					if (!Objects.toString(main.getCarrierId2(),"").isBlank() && (main.getCarrierId2().startsWith(" ") || main.getCarrierId2().startsWith("　") || main.getCarrierId2().endsWith(" ") || main.getCarrierId2().endsWith("　"))) {
						return new ValidateResult("7001", "\"CarrierId2\" There must be no blanks before and after and full-width blanks!", null);
					}
					if (!Objects.toString(main.getCarrierId1(),"").isBlank() &&  (main.getCarrierId1().startsWith(" ") || main.getCarrierId1().startsWith("　") || main.getCarrierId1().endsWith(" ") || main.getCarrierId1().endsWith("　"))) {
						return new ValidateResult("7001", "\"CarrierId1\" There must be no blanks before and after and full-width blanks!", null);
					}
				}
				// DonateMark "1" requires NPOBAN and "0" forbids it; any other DonateMark value
				// imposes neither rule.
				if ("1".equals(main.getDonateMark()) && Objects.toString(main.getNPOBAN(),"").isBlank()) {
					return new ValidateResult("7001", "\"NPOBan\" should not be empty when DonateMark is set to \"1\".", null);
				}
				if ("0".equals(main.getDonateMark()) && !Objects.toString(main.getNPOBAN(),"").isBlank()) {
					return new ValidateResult("7001", "\"NPOBan\" should be empty when DonateMark is set to \"0\".", null);
				}
			}

			// Details and a non-empty ProductItemList are required whichever seller branch was
			// taken above.
			if (payload.getDetails() == null) {
				return new ValidateResult("7001", "Details is null", null);
			}
			if (payload.getDetails().getProductItemList() == null) {
				return new ValidateResult("7001", "ProductItemList is null", null);
			}
			if (payload.getDetails().getProductItemList().size() == 0) {
				return new ValidateResult("7001", "ProductItemList size is 0", null);
			}
			// Zero-tax invoices need a Main with a CustomsClearanceMark; an unset TaxType skips
			// this check.
			if (payload.getAmount().getTaxType() != null && TaxType.ZeroTax.getName().equals(payload.getAmount().getTaxType())) {
				if (payload.getMain() == null) {
					return new ValidateResult("7001", "MainType is null", null);
				}
				if (payload.getMain().getCustomsClearanceMark() == null) {
					return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
				}
			}
		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}

	/**
	 * Checks the fields in the order Sales, FreeTax, ZeroTax, Tax, Total, and returns a 7001
	 * result naming the first one that has a fractional part. It returns null when all are whole,
	 * which the caller treats as a pass. Each field must be non-null, because isInteger calls
	 * scale() on it.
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
		}

		return null;
	}

	/**
	 * A value with no digits after the point (scale zero or negative, such as 100 or 1E+2) is
	 * accepted at once. Otherwise its remainder after division by 1 must compare equal to zero;
	 * compareTo ignores scale, so 100.00 leaves 0.00 and passes, while 100.50 leaves 0.50 and
	 * fails.
	 */
	private static boolean isInteger(BigDecimal amount) {
		if (amount.scale() > 0) {
			if (amount.remainder(new BigDecimal(1)).compareTo(new BigDecimal("0")) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
