/*
 * Holds the two customs clearance marks, codes "1" and "2", as constants. A map is filled during
 * class initialisation so getCustomsClearanceMarkEnum can turn a code back into its constant, and
 * toString returns the code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.util;

import java.util.HashMap;
import java.util.Map;

public enum CustomsClearanceMarkEnum {
	NotViaCustoms("1"),ViaCustoms("2");

	private static Map<String, CustomsClearanceMarkEnum> customsClearanceMarkMap = new HashMap<String, CustomsClearanceMarkEnum>();

	static{
		for (CustomsClearanceMarkEnum c : CustomsClearanceMarkEnum.values()) {
			customsClearanceMarkMap.put(c.getValue(), c);
		}
	}

	private final String value;

	CustomsClearanceMarkEnum(String v){
		this.value=v;
	}

	public String getValue(){
		return value;
	}

	/**
	 * Any other string returns null, including null itself.
	 */
	public static CustomsClearanceMarkEnum getCustomsClearanceMarkEnum(String value){
		return customsClearanceMarkMap.get(value);
	}
	@Override
	public String toString(){
		return this.value;
	}
}
