/*
 * Holds tax type codes "1" to "4" and "9", with a read-only code-to-constant map built once at
 * class load for get to use.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.util;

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

    private static final Map<String, TaxType> ENUM_MAP;

    TaxType (String name) {
        this.name = name;
    }
    static
    {
        Map<String, TaxType> map = new ConcurrentHashMap<String, TaxType>();
        for (TaxType instance : TaxType.values()) {
            // Keys are lowercased here and the argument is lowercased in get, so matching ignores
            // case; for these digit codes that changes nothing.
            map.put(instance.getName().toLowerCase(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    public String getName () {
        return name;
    }

	public static TaxType get (String name) {
        // An unknown code returns null, and a null argument throws NullPointerException from
        // toLowerCase.
        return ENUM_MAP.get(name.toLowerCase());
    }
}
