/*
 * Maps tax type codes 1 to 4 and 9 to constants through an unmodifiable map built once when the
 * class initializes; other codes return null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.util;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum TaxType {
	Taxable("1"), ZeroTax("2"), TaxFree("3"), SpecialTaxable("4"), HybridTaxType("9");
	private String name;
	private static final Map<String, TaxType> ENUM_MAP;
	
	TaxType(String i_name) {
        name = i_name;
    }
	
	public String getName() {
        return name;
    }
	
	/**
	 * Lowercases the argument to match the lowercased keys, which leaves digit codes unchanged; a
	 * null argument throws NullPointerException.
	 */
	public static TaxType get (String i_name) {
        return ENUM_MAP.get(i_name.toLowerCase());
    }
	
	static {
        Map<String,TaxType> map = new ConcurrentHashMap<String, TaxType>();
        for (TaxType instance : TaxType.values()) {
            map.put(instance.getName().toLowerCase(),instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }
}
