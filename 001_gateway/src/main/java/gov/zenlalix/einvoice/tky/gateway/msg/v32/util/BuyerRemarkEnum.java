/*
 * Maps buyer remark codes 1 to 4 to constants and back. An unknown or null code looks up as null,
 * and toString yields the code, not the name.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.util;

import java.util.HashMap;
import java.util.Map;

public enum BuyerRemarkEnum {
	DeductableExpense("1"), DeductableProperty("2"), NonDeductableExpense("3"), NonDeductableProperty("4");

	/**
	 * Declared before the static block, so it exists when the block fills it.
	 */
	private static Map<String, BuyerRemarkEnum> buerRemarkMap = new HashMap<String, BuyerRemarkEnum>();

	private String value;

	static {
		for (BuyerRemarkEnum b : BuyerRemarkEnum.values()) {
			buerRemarkMap.put(b.getValue(), b);
		}

	}

	private BuyerRemarkEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public static BuyerRemarkEnum getBuyerRemarkEnum(String value) {
		return buerRemarkMap.get(value);
	}
	
	@Override
	public String toString() {
		return this.value;
	}
}
