/*
 * Maps two-digit invoice type codes 01 to 08 to constants, in no particular declaration order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.util;

import java.util.HashMap;
import java.util.Map;

public enum InvoiceTypeEnum {

	SixGeneralTaxType("07"), SixSpecialTaxType("08"), TriCopyType("01"), DualCopyType("02"), DualCopyPosType("03"),
	SpecialTaxType("04"), ComputerType("05"), TriCopyPosType("06");

	private static Map<String, InvoiceTypeEnum> invoiceTypeMap = new HashMap<String, InvoiceTypeEnum>();

	private String value;

	static {
		for (InvoiceTypeEnum b : InvoiceTypeEnum.values()) {
			invoiceTypeMap.put(b.getValue(), b);
		}

	}

	private InvoiceTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Normalizes by parsing and then zero-padding, so 7 and 007 both become 07 and find
	 * SixGeneralTaxType. Null or non-numeric input throws NumberFormatException, and unlisted
	 * numbers return null.
	 */
	public static InvoiceTypeEnum getInvoiceTypeEnum(String value) {
		return invoiceTypeMap.get(String.format("%02d", Integer.parseInt(value)));
	}

}
