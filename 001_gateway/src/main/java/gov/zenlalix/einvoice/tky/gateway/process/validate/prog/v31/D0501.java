/*
 * Checks a v3.1 D0501 payload the way B0501 does: "7014" for a null or mismatched msg, "7001" at
 * the first failure, and "0" otherwise.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

public class D0501 {

	/**
	 * validate D0501 for MIG V3.1
	 * @param msg
	 * @return
	 */
	public static ValidateResult validate(EINVPayload msg){
		if(null != msg && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.D0501 ){
			gov.zenlalix.einvoice.tky.gateway.msg.v31.D0501 d0501 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.D0501)msg;
			
			//Cross Border
			Set<String> CBSet = msg.getCrossList();
			
			// Cross-border sellers are refused before the AllowanceDate and CancelDate null
			// checks, which accept any non-null value.
			if(CBSet.contains(d0501.getSellerId()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
			
			if(d0501.getAllowanceDate() == null )
				return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
			
			if(d0501.getCancelDate() == null )
				return new ValidateResult("7001", "\"CancelDate\" is invalid!", null);
			
		}else{
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
}
