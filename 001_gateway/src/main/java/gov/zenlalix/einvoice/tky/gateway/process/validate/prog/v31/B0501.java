/*
 * Checks a v3.1 B0501 payload, returning "7014" for a null or mismatched msg, "7001" with a
 * message at the first failed rule, and "0" otherwise.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * B0501 for MIG V3.1
 *
 */
public class B0501 {


	/**
	 * validate B0501 for MIG V3.1
	 * @param msg
	 * @return
	 */
	public static ValidateResult validate(EINVPayload msg){
		if(null != msg && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.B0501 ){
			gov.zenlalix.einvoice.tky.gateway.msg.v31.B0501 B0501 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.B0501)msg;
			
			//Cross Border
			Set<String> CBSet = msg.getCrossList();
			
			// Sellers whose id is in the cross-border list are rejected before the date checks, so
			// such a seller gets this message even when dates are missing.
			if(CBSet.contains(B0501.getSellerId()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
			
			if(B0501.getAllowanceDate() == null )
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			
			if(B0501.getCancelDate() == null )
				return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);
			
		}else{
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}

}
