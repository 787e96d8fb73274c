/*
 * Holds the buyer remark codes "1" to "4" as constants. A map is built once at class load so a
 * code string can be turned back into its constant, and toString returns the code rather than the
 * constant name.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.util;

import java.util.HashMap;
import java.util.Map;

public enum BuyerRemarkEnum {
	DeductableExpense("1"),DeductableProperty("2"),NonDeductableExpense("3"),NonDeductableProperty("4");

	private static Map<String, BuyerRemarkEnum> buerRemarkMap = new HashMap<String, BuyerRemarkEnum>();

	static{
		for(BuyerRemarkEnum b: BuyerRemarkEnum.values()){
			buerRemarkMap.put(b.getValue(), b);
		}
	}

	private String value;

	BuyerRemarkEnum(String v){
		this.value = v;
	}

	public String getValue(){
		return value;
	}

	/**
	 * Only an exact string matches, so " 1" or "01" returns null, as does null.
	 */
	public static BuyerRemarkEnum getBuyerRemarkEnum(String value){
		return buerRemarkMap.get(value);
	}
	@Override
	public String toString(){
		return this.value;
	}
}
