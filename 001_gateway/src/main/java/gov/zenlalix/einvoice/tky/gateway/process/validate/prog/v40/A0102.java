/*
 * Checks a v40 A0102 payload: a null or wrongly typed payload gives 7014, then InvoiceDate and
 * ReceiveDate must each be non-null, in that order. The first missing date returns 7001 naming it,
 * and a payload passing both returns "0".
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

public class A0102 {
	public static ValidateResult validate(EINVPayload msg){
		if(msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102)){
			return new ValidateResult("7014", null);
		}

		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102)msg;

		if (payload.getInvoiceDate() == null)
			return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);

		if (payload.getReceiveDate() == null)
			return new ValidateResult("7001", "\"ReceiveDate\" is invalid!", null);


		return new ValidateResult("0", null);
	}
}
