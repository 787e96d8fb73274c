/*
 * Maps each tax type constant to its one-character code string and back, using a lookup table
 * built once when the enum class is initialized.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.util;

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

  TaxType(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Returns null for a code with no matching constant, and a null argument throws
   * NullPointerException before the lookup.
   */
  public static TaxType get(String name) {
    return ENUM_MAP.get(name.toLowerCase());
  }

  static {
      Map<String, TaxType> map = new ConcurrentHashMap<String, TaxType>();
      for (TaxType instance : TaxType.values()) {
          map.put(instance.getName().toLowerCase(), instance);
      }
      ENUM_MAP = Collections.unmodifiableMap(map);
  }

}
