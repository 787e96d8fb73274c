/*
 * Holds invoice type codes "01" to "08" as constants, with a code-to-constant map filled at class
 * load. Lookup first turns its input into a two-digit code. There is no toString override, so
 * printing a constant gives its name, not its code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.util;

import java.util.HashMap;
import java.util.Map;

public enum InvoiceTypeEnum {
	// SixGeneralTaxType:小規模營業人之零稅率或應稅
	SixGeneralTaxType("07"), 
	// SixSpecialTaxType:特種稅額計算緝私憑證聯開用：零稅率或應稅
	SixSpecialTaxType("08"), 
	// TriCopyType:統一發票：三聯式, 收銀機統一發票：收執聯
	TriCopyType("01"), 
	// DualCopyType:統一發票：二聯式, 收銀機統一發票：存根聯
	DualCopyType("02"), 
	// DualCopyPosType:收銀機統一發票：二聯式收銀機(丙聯)
	DualCopyPosType("03"), 
	// SpecialTaxType:稅不歸屬發票
	SpecialTaxType("04"), 
	//ComputerType : 電腦發票
	ComputerType("05"), 
	// TriCopyPosType:收銀機統一發票：三聯式收銀機(丙聯)
	TriCopyPosType("06");

	private static Map<String, InvoiceTypeEnum> invoiceTypeMap = new HashMap<String, InvoiceTypeEnum>();

	static {
		for (InvoiceTypeEnum b : InvoiceTypeEnum.values()) {
			invoiceTypeMap.put(b.getValue(), b);
		}
	}

	private String value;

	InvoiceTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static InvoiceTypeEnum getInvoiceTypeEnum(String value) {
		// Parsing and then zero-padding makes "7", "07" and "007" all resolve to
		// SixGeneralTaxType, while "9" becomes "09" and returns null. Null, blank or non-numeric
		// input throws NumberFormatException instead of returning null.
		return invoiceTypeMap.get(String.format("%02d", Integer.parseInt(value)));
	}
}
