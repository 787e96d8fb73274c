/*
 * Maps each tax type constant to the one-character code held in its name field, and looks
 * constants up by that code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.util;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum TaxType {
  Taxable("1"),
  ZeroTax("2"),
  TaxFree("3"),
  SpecialTaxable("4"),
  HybridTaxType("9");

  TaxType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  private String name;

  private static final Map<String, TaxType> ENUM_MAP;

  static {
    Map<String, TaxType> map = new ConcurrentHashMap<String, TaxType>();
    for(TaxType instance : TaxType.values()) {
      map.put(instance.getName().toLowerCase(), instance);
    }
    ENUM_MAP = Collections.unmodifiableMap(map);
  }

  /**
   * Returns null for an unknown code and throws NullPointerException for null; for example,
   * get("9") gives HybridTaxType.
   */
  public static TaxType get(String name) {
    return ENUM_MAP.get(name.toLowerCase());
  }
}
