/*
 * Validates a version 1.0 R0401 message as a chain of early-return checks and reports the first
 * broken rule as a ValidateResult. The static validate method rejects other payload types with
 * code 7014. It then checks the amount section, the print, carrier and donation rules of the main
 * section when present, the product item list and the zero-tax customs rule, returning 7001 with a
 * message at the first failure. Code 0 comes back only after every check passes, so a message
 * breaking several rules reports just the first in this order.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateConstant;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Objects;

/**
 * Implement validation for R0401,it returns ValidateResult object. 
 * There are two main elements in ValidateResult:
 * 1. 驗證結果代號
 * 2. 錯誤訊息
 * 
 *
 */
public class R0401 {

	public static ValidateResult validate(EINVPayload msg) {
		// Anything that is not the version 1.0 R0401 class gets 7014 before any field is read.
		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401)) {
			return new ValidateResult("7014", null);
		}
		gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401 r0401 = (gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401) msg;

		if (r0401.getAmount() == null) {
			return new ValidateResult("7001", "AmountType is null", null);
		}

		// A missing main section skips conditions 1 to 5 entirely; it is reported later, and only
		// for zero-tax invoices.
		if (r0401.getMain() != null) {
			Main main = r0401.getMain();
			
			//條件1:PrintMark 為 Y 且 CarrierType 為手機條碼(3J0002)時，買方需為合法統編，CarrierId2需有值
			if ("Y".equalsIgnoreCase(main.getPrintMark())) {
				if (ValidateConstant.PHONE_CARRIER_TYPE.equals(main.getCarrierType())) {
					if (!ValidateFile.isBan(main.getBuyer().getIdentifier())) {
						return new ValidateResult("7001", "\"Buyer Identifier\" should be a legal BAN, illegal BuyerIdentifier:" + main.getBuyer().getIdentifier(), null);
					}
					// Objects.toString with an empty default folds null into the blank test, so
					// null, empty and whitespace-only values are all treated as missing.
					if (Objects.toString(main.getCarrierId2(),"").isBlank()) {
						return new ValidateResult("7001", "\"CarrierId2\" cannot be empty when PrintMark is \"Y\" and CarrierType uses Phone Carrier Type(3J0002)", null);
					}
				}
				else {
				//條件2:PrintMark 為 Y 時，CarrierId1與CarrierId2需為空值
					if (!Objects.toString(main.getCarrierId1(),"").isBlank() || 
							!Objects.toString(main.getCarrierId2(),"").isBlank()) {
						return new ValidateResult("7001", "\"CarrierId1\" and \"CarrierId2\" must be null or empty when PrintMark is \"Y\"", null);
					}
				}
			}
			
			//條件3:PrintMark 為 N 且 DonateMark 不為 1 ，CarrierType、CarrierId1、CarrierId2需有值
			if ("N".equalsIgnoreCase(main.getPrintMark()) && !"1".equals(main.getDonateMark())) {
				// PrintMark is matched ignoring case but DonateMark exactly, so PrintMark "n" with
				// DonateMark "1" skips this rule and falls to condition 4, which then requires
				// NPOBAN.
				if (Objects.toString(main.getCarrierType(), "").isBlank() ||
						Objects.toString(main.getCarrierId1(), "").isBlank() ||
						Objects.toString(main.getCarrierId2(), "").isBlank()	) {
					return new ValidateResult("7001", "\"CarrierType\", \"CarrierId1\" and \"CarrierId2\" cannot be null or empty when PrintMark is \"N\"", null);
				}
			}
			
			//條件4:DonateMark為1時，NPOBAN需有值
			if ("1".equals(main.getDonateMark()) && Objects.toString(main.getNPOBAN(), "").isBlank()) {
				return new ValidateResult("7001", "\"NPOBan\" should not be empty when DonateMark is set to \"1\".", null);
			}
			
			//條件5:DonateMark為0時，NPOBAN需為空值
			if ("0".equals(main.getDonateMark()) && !Objects.toString(main.getNPOBAN(), "").isBlank()) {
				// DonateMark values other than "0" and "1", including null, pass both donation
				// rules unchecked.
				return new ValidateResult("7001", "\"NPOBan\" should be empty when DonateMark is set to \"0\".", null);
			}
		}

		if (r0401.getDetails() == null) {
			return new ValidateResult("7001", "DetailsType is null", null);
		} else if (r0401.getDetails().getProductItemList() == null) {
			return new ValidateResult("7001", "ProductItemList is null", null);
		} else if (r0401.getDetails().getProductItemList().size() == 0) {
			return new ValidateResult("7001", "ProductItemList size is 0", null);
		}

		//條件：當課稅別為零稅率時，CustomsClearanceMark(報關方式)須必填
		if (r0401.getAmount().getTaxType() != null &&  (TaxType.ZeroTax.getName().equals(r0401.getAmount().getTaxType())) ) {
			if (r0401.getMain() == null) {
				return new ValidateResult("7001", "MainType is null", null);
			}
			// Only null fails here; an empty CustomsClearanceMark string passes, unlike the blank
			// tests above.
			if (r0401.getMain().getCustomsClearanceMark() == null) {
				return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
			}
		}
		
		return new ValidateResult("0", null);

	}
	
}
