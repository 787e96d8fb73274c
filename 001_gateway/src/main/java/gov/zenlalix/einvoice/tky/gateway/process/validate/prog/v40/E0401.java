/*
 * Checks a v40 E0401 payload only for structure: a null or wrongly typed payload gives 7014. A
 * missing Details block, or a null or empty BranchTrackItemList, gives 7001, and anything else
 * returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class E0401 {
    public static ValidateResult validate(EINVPayload msg){
        if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401)){
            return new ValidateResult("7014", null);
        }

        gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401) msg;

        // No cross-list or date checks apply here. The items' contents are never inspected, so one
        // item of any content is enough to pass.
        if(payload.getDetails() == null){
            return new ValidateResult("7001", "DetailsType is null", null);
        }

        if(payload.getDetails().getBranchTrackItemList() == null){
            return new ValidateResult("7001", "BranchTrackItemList is null", null);
        }

        if(payload.getDetails().getBranchTrackItemList().size() == 0){
            return new ValidateResult("7001", "BranchTrackItemList size is 0", null);
        }

        return new ValidateResult("0", null);
    }
}
