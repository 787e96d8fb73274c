/*
 * Keeps a traditional Chinese table and an English table of message text, loaded once from
 * classpath properties files, and looks text up by key. getProperties creates and loads the single
 * shared instance on first use. setLang changes that instance's current language, which the
 * one-argument getMsg reads, while the two-argument getMsg takes the language on each call. A
 * missing key yields "###".
 */
package gov.zenlalix.einvoice.tky.gateway.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I18nMessage {

	private static final Logger log = LoggerFactory.getLogger(I18nMessage.class);
	private static String propertiesTwPath = "/gateway/Turnkey_zh_TW.properties";
	private static String propertiesEnPath = "/gateway/Turnkey_en_US.properties";
	private static I18nMessage i18nMsg = null;
	private Properties msgTw = new Properties();
	private Properties msgEn = new Properties();
	private String _lang = "tw";

	/**
	 * Pairs a numeric code with a short name. rawValue does the reverse lookup and returns null
	 * for an unknown code such as 3.
	 */
	public enum LANG {
		en(1, "en"), // English
		tw(2, "tw"); // Default language is traditional Chinese for Taiwanese

		private final int code;
		private final String desc;

		public static LANG rawValue(int code) {
			for (LANG lang : values()) {
				if (lang.code == code) {
					return lang;
				}
			}
			return null;
		}

		private LANG(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}

		public int getCode() {
			return code;
		}

		public String getDesc() {
			return desc;
		}
	}

	private I18nMessage() {
	}

	/**
	 * loadConfig runs before the new instance is stored for return, so callers receive tables that
	 * are already loaded.
	 */
	public static I18nMessage getProperties() {
		if (i18nMsg == null) {
			i18nMsg = new I18nMessage();
			i18nMsg.loadConfig();
		}

		return i18nMsg;
	}

	public void loadConfig() {
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream(propertiesTwPath);
			// A UTF-8 reader is used instead of Properties.load(InputStream), which assumes
			// ISO-8859-1, so the Chinese text loads intact.
			Reader rd = new InputStreamReader(is, "UTF-8");
			msgTw.load(rd);
			rd.close();
		} catch (IOException e) {
			log.error("i18n tw file close error");
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				log.error("Failed to close streams.");
			}
		}

		try {
			is = this.getClass().getResourceAsStream(propertiesEnPath);
			Reader rd = new InputStreamReader(is, "UTF-8");
			msgEn.load(rd);
			rd.close();
		} catch (IOException e) {
			log.error("i18n en file close error");
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				log.error("Failed to close streams.");
			}
		}
	}

	public static void setLang(LANG lang) {
		I18nMessage i18n = I18nMessage.getProperties();
		// Any value other than en resets the language to "tw", so passing tw after en switches
		// back.
		i18n._lang = "tw";
		if (lang.compareTo(LANG.en) == 0) {
			i18n._lang = "en";
		}
	}

	public static String getMsg(String code, LANG lang) {
		I18nMessage i18n = I18nMessage.getProperties();
		if (lang.compareTo(LANG.en) == 0)
			return (null != i18n.msgEn && null != i18n.msgEn.get(code)) ? i18n.msgEn.get(code).toString() : "###";
		else
			return (null != i18n.msgTw && null != i18n.msgTw.get(code)) ? i18n.msgTw.get(code).toString() : "###";
	}

	/**
	 * The result depends on the last setLang call made anywhere; until one is made it uses "tw".
	 */
	public static String getMsg(String code) {
		I18nMessage i18n = I18nMessage.getProperties();
		if (i18n._lang.equals("en"))
			return (null != i18n.msgEn && null != i18n.msgEn.get(code)) ? i18n.msgEn.get(code).toString() : "###";
		else
			return (null != i18n.msgTw && null != i18n.msgTw.get(code)) ? i18n.msgTw.get(code).toString() : "###";
	}

}
