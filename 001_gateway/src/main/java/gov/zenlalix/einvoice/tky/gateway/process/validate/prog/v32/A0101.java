/*
 * Checks an EINVPayload of the v32 A0101 type and returns a ValidateResult. A broken rule gives
 * "7001" with a message, a null or other-typed msg gives "7014", and passing every check gives
 * "0". Checks run in a fixed order and each returns at once, so a payload with several faults
 * reports only the earliest.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class A0101 {

	public static ValidateResult validate(EINVPayload msg) {

		if ((msg != null) && (msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101)) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101) msg;
			// The cross list is read from the message itself. The seller identifier under
			// getMain().getSeller() is matched against it before any field is checked.
			Set<String> CBSet = msg.getCrossList();
			if (CBSet.contains(payload.getMain().getSeller().getIdentifier()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
			// A0101_AmountType不能为空
			if (payload.getAmount() == null) {
				return new ValidateResult("7001", "AmountType is null", null);
			}
			// InvoiceDate不能为空
			if (payload.getMain()!=null && payload.getMain().getInvoiceDate() == null) {
				return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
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
			// 验证零税率
			if (payload.getAmount().getTaxType()!=null && TaxType.ZeroTax.getName().equals(payload.getAmount().getTaxType())) {
				if(payload.getMain()==null){
					return new ValidateResult("7001", "MainType is null", null);
				}
				if(payload.getMain().getCustomsClearanceMark()==null){
					return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
				}
			}

		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
