/*
 * Maps donation marks 0 and 1 to constants and back; getDonateMarkEnum returns null for any other
 * string, including 1 with surrounding spaces.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.util;

import java.util.HashMap;
import java.util.Map;

public enum DonateMarkEnum {
	NotDonated("0"), Donated("1");

	private static Map<String, DonateMarkEnum> donateMarkMap = new HashMap<String, DonateMarkEnum>();

	private final String value;

	static {
		for (DonateMarkEnum d : DonateMarkEnum.values()) {
			donateMarkMap.put(d.getValue(), d);
		}

	}

	private DonateMarkEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Exact string match, so 00 or 01 find nothing.
	 */
	public static DonateMarkEnum getDonateMarkEnum(String value) {
		return donateMarkMap.get(value);
	}
	
	@Override
	public String toString() {
		return this.value;
	}
}
