/*
 * Checks that a v3.1 E0401 payload has Details with a non-empty BranchTrackItemList. It returns
 * "7001" at the first missing piece, "7014" for a null or mismatched msg, and "0" otherwise;
 * unlike the invoice checks, it has no cross-border rule.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class E0401 {

	/**
	 * validate E0401 for MIG V3.1
	 * @param msg
	 * @return
	 */
	public static ValidateResult validate(EINVPayload msg){
		if(null != msg && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401 ){
			gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401 E0401 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401)msg;
			
			if(E0401.getDetails() == null)
				return new ValidateResult("7001", "DetailsType is null", null);
			
			if(E0401.getDetails().getBranchTrackItemList() == null)
				return new ValidateResult("7001", "BranchTrackItemList is null", null);
			
			// A list that is present but empty fails apart from a null one, so each case gets its
			// own message.
			if(E0401.getDetails().getBranchTrackItemList().size() == 0)
				return new ValidateResult("7001", "BranchTrackItemList size is 0", null);

		}else{
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}

}
