/*
 * Maps each one-character tax type code to an enum constant. Constants are looked up by that code
 * through a lookup table that is built once, when the class loads.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.util;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum TaxType {

	Taxable("1"),
	ZeroTax("2"),
	TaxFree("3"),
	SpecialTaxable("4"),
	HybridTaxType("9");

	private String name;
	
	TaxType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	private static final Map<String, TaxType> ENUM_MAP;

    static {
        Map<String, TaxType> map = new ConcurrentHashMap<String, TaxType>();
        for (TaxType instance : TaxType.values()) {
            map.put(instance.getName().toLowerCase(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Returns null for an unknown code, and a null argument throws NullPointerException from
     * toLowerCase.
     */
    public static TaxType get(String name) {
        return ENUM_MAP.get(name.toLowerCase());
    }
	
}
