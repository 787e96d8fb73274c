package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class E0402 {

	/**
	 * validate Payload object,if success , return success ValidateResult object otherwise fail ValidateResult object.
	 * @param msg msg object to be validated
	 * @return success ValidateResult object or fail ValidateResult object
	 */
	public static ValidateResult validate(EINVPayload msg) {
		// Only a v32 E0402 is checked; anything else, null included, gives 7014.
		if (msg != null && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402) msg;
			// Details must hold at least one BranchTrackBlankItem. Null Details, a null list and
			// an empty list each give their own 7001 message.
			if (payload.getDetails() == null) {
				return new ValidateResult("7001", "DetailsType is null", null);
			}
			if (payload.getDetails().getBranchTrackBlankItemList() == null) {
				return new ValidateResult("7001", "BranchTrackBlankItemList is null", null);
			}
			if (payload.getDetails().getBranchTrackBlankItemList().size() == 0) {
				return new ValidateResult("7001", "BranchTrackBlankItemList size is 0", null);
			}
		} else {
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
