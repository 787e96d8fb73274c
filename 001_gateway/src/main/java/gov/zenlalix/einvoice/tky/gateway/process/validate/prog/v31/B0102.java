/*
 * Validates a version 3.1 B0102 message, which carries an allowance date rather than an invoice
 * date: other payload types get 7014; a cross-border seller, a null allowance date or a null
 * receive date gets 7001 with a message, in that order; otherwise 0.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

/**
 * Implement validation for B0102,it returns ValidateResult object. 
 * There are two main elements in ValidateResult:
 * 1. 驗證結果代號
 * 2. 錯誤訊息
 * 
 *
 */
public class B0102 {

	public static ValidateResult validate(EINVPayload msg) {
		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102)) {
			return new ValidateResult("7014", null);
		}

		gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102 b0102 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102) msg;
		//查看是否為B2C跨境商家
		Set<String> CBSet = msg.getCrossList();
		if (CBSet.contains(b0102.getSellerId())) {
			return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
		}
		if (b0102.getAllowanceDate() == null) {
			return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
		}
		// Reached only after the allowance date passed, so both dates missing yields just the
		// allowance message.
		if (b0102.getReceiveDate() == null) {
			return new ValidateResult("7001", "\"ReceiveDate\" is invalid!", null);
		}

		return new ValidateResult("0", null);
	}
	
}
