package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class D0501 {

	/**
	 * validate Payload object,if success , return success ValidateResult object otherwise fail ValidateResult object.
	 * @param msg msg object to be validated
	 * @return success ValidateResult object or fail ValidateResult object
	 */
	public static ValidateResult validate(EINVPayload msg) {
		// Only a v32 D0501 is checked; anything else, null included, gives 7014. AllowanceDate is
		// checked first, so if both dates are missing only it is reported.
		if (msg != null && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.D0501) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.D0501 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.D0501) msg;
			if (payload.getAllowanceDate() == null) {
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			}
			if (payload.getCancelDate() == null) {
				return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);
			}

		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
