/*
 * String helpers for messages: two read a version and a format from a class's canonical name, and
 * the rest cut text or numbers to a fixed width for fields of limited length.
 */
package gov.zenlalix.einvoice.tky.gateway.msg;

public class InvoiceUtil {

	/**
	 * 由類別所在 package 名稱取得版本
	 */
	public static String getVersion(Class<? extends EINVMessage> clazz) {
		// For a class gov...msg.v32.C0401 the last two parts are v32 and C0401, so the version is
		// v32 and getFormat gives C0401. A class with no package has only one part, and this index
		// then throws ArrayIndexOutOfBoundsException.
		String[] namePart = clazz.getCanonicalName().split("\\.");
		return namePart[namePart.length - 2];
	}
	
	/**
	 * 由類別名稱取得格式
	 */
	public static String getFormat(Class<? extends EINVMessage> clazz) {
		String[] namePart = clazz.getCanonicalName().split("\\.");
		return namePart[namePart.length - 1];
	}
	
	/**
	 * 取得字串前n位數
	 */	
	public static String getSubstring(String data, int len) {
		if(data == null) {
			return null;
		}
		if(data.length() > len ) {
			return data.substring(0, len);
		}
		return data;
	}
	
	/**
	 * 取得數值整數部分前n位數，供後續賦值給long
	 */	
	public static Long getSubLong(Object data, int len) {
		if(data == null) {
			return null;
		}
		String str = String.valueOf(data);
		// A dot at index 0 is not cut, because the test is greater than zero. For 12345.67 with
		// len 3, the integer part 12345 is cut to 123 and parsed as 123.
		if (str.indexOf(".") > 0) {
			str = str.substring(0, str.indexOf("."));
		}
		if (str.length() > len) {
			return Long.parseLong(str.substring(0, len));
		}
		return Long.parseLong(str);
	}
	
	/**
	 * 取得字串後n位數，不足n位，數值前補”0”
	 */
	public static String getSubstringFront(String data, int len) {
		if(data == null) {
			return null;
		}
		// Keeps the last len characters and left-pads shorter input with zeros, so 123 with len 5
		// gives 00123 and 123456 with len 4 gives 3456.
		if(data.length() > len ) {
			return data.substring(data.length() - len);
		} else {
			StringBuffer sb = new StringBuffer();
			while (sb.length() < len - data.length()) {
				sb.append("0");
			}
			data = sb.toString()+data;
			return data;
		}
	}

	/**
	 * 取得數值整數部分後(len - decNum - 1)位數，小數點後decNum位數
	 */
	public static String getSubstring(String data, int len, int decNum) {
		if(data == null) {
			return null;
		}
		if (data.indexOf(".") > 0) {
			// One place of len is left for the dot. For 12345.678 with len 7 and decNum 2: intNum
			// is 4, the integer part keeps its last digits 2345, the fraction keeps its first
			// digits 67, and the result is 2345.67. Text without a dot is instead cut to its first
			// len characters.
			int intNum = len - decNum - 1;
			String strIntNum = data.substring(0, data.indexOf("."));
			String strDecNum = data.substring(data.indexOf(".") + 1, data.length());
			if (strIntNum.length() > intNum) {
				strIntNum = strIntNum.substring(strIntNum.length() - intNum, strIntNum.length());
			}
			if (strDecNum.length() > decNum) {
				strDecNum = strDecNum.substring(0, decNum);
			}
			data = strIntNum + "." + strDecNum;
		} else {
			data = getSubstring(data, len);
		}
		return data;
	}


}
