/*
 * Checks a v3.1 C0701 payload, returning "7014" for a null or mismatched msg, "7001" at the first
 * failed rule, and "0" when all rules pass.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * C0701 for MIG V3.1
 *
 */
public class C0701 {

	/**
	 * validate C0701 for MIG V3.1
	 *
	 * @param msg
	 * @return
	 */
	public static ValidateResult validate(EINVPayload msg) {
		if (null != msg && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.C0701) {
			gov.zenlalix.einvoice.tky.gateway.msg.v31.C0701 C0701 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.C0701) msg;

			//Cross Border
			Set<String> CBSet = msg.getCrossList();

			// A cross-border seller is refused first, so that message wins over missing dates.
			// InvoiceDate and then VoidDate are checked only for null.
			if (CBSet.contains(C0701.getSellerId()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);

			if (C0701.getInvoiceDate() == null )
				return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);

			if (C0701.getVoidDate() == null )
				return new ValidateResult("7001", "\"VoidDate\" is invalid!", null);

		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}

}
