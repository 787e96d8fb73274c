/*
 * Checks a v40 E0402 payload only for structure: a null or wrongly typed payload gives 7014. A
 * missing Details block, or a null or empty BranchTrackBlankItemList, gives 7001, and anything
 * else returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class E0402 {
    public static ValidateResult validate(EINVPayload msg){
        if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402)){
            return new ValidateResult("7014", null);
        }

        gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402) msg;

        // No seller or date checks apply. The list entries themselves are not examined, so any
        // single entry satisfies the size test.
        if(payload.getDetails() == null){
            return new ValidateResult("7001", "DetailsType is null", null);
        }

        if(payload.getDetails().getBranchTrackBlankItemList() == null) {
            return new ValidateResult("7001", "BranchTrackBlankItemList is null", null);
        }

        if(payload.getDetails().getBranchTrackBlankItemList().size() == 0){
            return new ValidateResult("7001", "BranchTrackBlankItemList size is 0", null);
        }

        return new ValidateResult("0", null);
    }
}
