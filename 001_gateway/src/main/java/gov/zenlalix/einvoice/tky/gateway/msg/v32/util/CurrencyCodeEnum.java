package gov.zenlalix.einvoice.tky.gateway.msg.v32.util;

import java.util.Currency;
import java.util.Locale;

/**
 * Currency codes of the 3.2 messages: the ISO 4217 alphabetic codes (TWD, USD, ...), taken from
 * java.util.Currency instead of one constant per code.
 */
public final class CurrencyCodeEnum {

	private final String value;

	private CurrencyCodeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Looks a code up without regard to case or surrounding blanks, so "twd" gives TWD. Null or an
	 * unknown code returns null.
	 */
	public static CurrencyCodeEnum getCurrencyCodeEnum(String value) {
		if (value == null) {
			return null;
		}
		try {
			return new CurrencyCodeEnum(Currency.getInstance(value.trim().toUpperCase(Locale.ROOT)).getCurrencyCode());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return this.value;
	}
}
