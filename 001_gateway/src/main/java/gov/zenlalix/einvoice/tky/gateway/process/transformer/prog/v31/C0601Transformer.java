/*
 * Provides no conversion in either direction: both methods return code "0" with the message "not
 * previous version" and a null payload, whatever is passed in.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

/**
 *  C0601 訊息版本轉換 (無可轉換版本)
 */
public class C0601Transformer {

	public static TransformerResult toPreVersion(EINVPayload msg) {
		//無前一版
		return new TransformerResult("0", "not previous version", null);
	}

	public static TransformerResult toNextVersion(EINVPayload msg) {
		//無後一版可轉換
		return new TransformerResult("0", "not previous version", null);
	}

}
