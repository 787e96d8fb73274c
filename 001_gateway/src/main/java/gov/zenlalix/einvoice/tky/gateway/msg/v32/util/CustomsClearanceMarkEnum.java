/*
 * Maps the customs clearance codes 1 and 2 to constants and back through a map filled once at
 * class initialization; an unrecognized code returns null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.util;

import java.util.HashMap;
import java.util.Map;

public enum CustomsClearanceMarkEnum {
	NotViaCustoms("1"), ViaCustoms("2");

	private static Map<String, CustomsClearanceMarkEnum> customsClearanceMarkMap = new HashMap<String, CustomsClearanceMarkEnum>();

	private final String value;

	static {
		for (CustomsClearanceMarkEnum c : CustomsClearanceMarkEnum.values()) {
			customsClearanceMarkMap.put(c.getValue(), c);
		}
	}

	private CustomsClearanceMarkEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static CustomsClearanceMarkEnum getCustomsClearanceMarkEnum(String value) {
		return customsClearanceMarkMap.get(value);
	}
	
	/**
	 * Returns the code, so string concatenation writes 1 or 2 rather than the constant name.
	 */
	@Override
	public String toString() {
		return this.value;
	}
}
