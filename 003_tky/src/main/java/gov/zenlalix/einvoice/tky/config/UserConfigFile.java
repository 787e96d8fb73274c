/*
 * Keeps one XML configuration document in memory as a dom4j tree, where each direct child element
 * of the root is a key/value entry named by one of the c_cfkey constants. getInstance lazily
 * creates a shared instance and loads it from disk. Every getter and setter reads the parsed tree,
 * so a load must have succeeded first. Values are stored as element text: the boolean helpers map
 * to "true"/"false", and the encrypting helpers pass values through EncryptUtil keyed by the
 * in-memory start password, which setStartPwd must supply beforehand. saveConfig writes the tree
 * back as pretty-printed XML.
 */
package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.util.EncryptUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.BaseElement;

public class UserConfigFile {
	private static final String c_configFile = "einvUserConfig.xml";

	public static final String c_startPdVerifyMark = "ADMIN";
	//Run config
	public static final String c_cfkeyDbType = "db-type";
	public static final String c_cfkeyJdbcDriver = "jdbc-driver";
	public static final String c_cfkeyJdbcUrl = "jdbc-url";
	public static final String c_cfkeyDbUser = "db-user";
	public static final String c_cfkeyDbPd = "db-password";
	public static final String c_cfkeyEncryptDbPd = "encrypt-db-pwd";
	public static final String c_cfkeyDbConfigOk = "db-config-ok";
	public static final String c_cfkeyDefPath = "def-path";
	public static final String c_cfkeyAutoRun = "auto-run";
	public static final String c_cfkeyFileLog = "file-log";
	public static final String c_cfkeyExecuteEnvironment = "execute-environment";
	public static final String c_cfkeyDataKeepDays = "data-keep-days";
	public static final String c_cfkeyReduceDbLog = "reduce-db-log";
	public static final String c_cfkeyMoveToErpInBox = "move-to-erpinbox";
	public static final String c_cfkeyErpInBoxPath = "erp-in-box-path";
	public static final String c_cfkeyBackupFile = "backup-file";
	public static final String c_cfkeyMonitorApName = "monitor-apname";

	//Mailer config
	public static final String c_cfkeyMailNotify = "mail-notify";
	public static final String c_cfkeyMailSenderAddress = "mail-sender-address";
	public static final String c_cfkeyEmailAddress = "email-address";
	public static final String c_cfkeyMailServer = "mail-server";
	public static final String c_cfkeyMailPort = "mail-port";
	public static final String c_cfkeyMailAuth = "mail-auth";
	public static final String c_cfkeyMailAccount = "mail-account";
	public static final String c_cfkeyMailPd = "mail-password";
	public static final String c_cfkeyMailNotiryCycle = "mail-notify-cycle";
	public static final String c_cfkeyMailDefaultText = "mail-default-text";
	public static final String c_cfkeyMailOnExit = "mail-on-exit";
	public static final String c_cfkeyMailOnSystemEvent = "mail-on-system-event";
	public static final String c_cfkeyMailOnMonitorError = "mail-on-monitor-err";
	public static final String c_cfkeyMailLog = "mail-log";

	//Password config
	public static final String c_cfkeyEnableStartPd = "enable-start-pwd";
	public static final String c_cfkeyStartPdVerify = "start-pwd-verify";

	public static final String c_cfkeyReportEnable = "report-enable";
	public static final String c_cfkeyReportPath = "report-path";

	public static final String c_cfkeyLocale = "locale";
	public static final String c_cfkeyFileEncryptEnable = "file-encrypt-enable";
	public static final String c_cfkeyFilePd = "file-pwd";
	public static final String c_cfkeyInitConfigOk = "init-config-ok";
	public static final String c_cfkeyE0504Pd = "e0504-pwd";
	public static final String c_cfkeyPackDay = "log-pack-day";
	public static final String c_cfkeyPlatformStatus = "platform-status";


	private static String convBoolean(boolean b) {
		return b ? "true" : "false";
	}
	/**
	 * Only the exact lowercase text "true" yields true; "TRUE", "yes", an empty string or a
	 * missing key all read as false.
	 */
	private static Boolean convBoolean(String s) {
		return "true".equals(s) ? true : false;
	}

	/**
	 * Created on the first getInstance call and returned by every later one; the constructor
	 * taking a file name never touches it.
	 */
	private static UserConfigFile s_instance = null;

	private Document m_doc = null;

	/**
	 * Key handed to EncryptUtil by the encrypt and decrypt helpers; while it is null or empty,
	 * values use the built-in key instead of one derived from this password.
	 */
	private String m_startPwd = null;

	private String m_configFile = c_configFile;
	/**
	 * Directory the config file is read from. Until setOldConfigPath runs it is null, and new
	 * File(null, name) then resolves the name against the working directory.
	 */
	private String m_oldConfigPath;

	private UserConfigFile() {}

	/**
	 * Builds an unshared instance that is not loaded. loadConfig must be called before any getter
	 * or setter, or they throw NullPointerException on the null document.
	 */
	public UserConfigFile(String configFile) {
		m_configFile = configFile;
	}
	
	/**
	 * The load result is not checked, so if the first load fails the shared instance keeps a null
	 * document until a later loadConfig succeeds.
	 */
	public static UserConfigFile getInstance() {
		if(s_instance == null) {
			s_instance = new UserConfigFile();
			s_instance.loadConfig();
		}
		return s_instance;
	}
	
	/**
	 * Repoints the shared instance at path/bin/conf and reloads from there, replacing any tree
	 * already in memory; for example /opt/app reads /opt/app/bin/conf/einvUserConfig.xml on Unix.
	 * On the very first call the default load runs before this one.
	 */
	public static UserConfigFile getInstance(String oldConfigPath) {
		UserConfigFile ins = getInstance();
		ins.setOldConfigPath(oldConfigPath);
		ins.loadConfig();	
		return ins;
	}
	private void setOldConfigPath(String path) {
		m_oldConfigPath = path + File.separator + "bin" + File.separator + "conf";
	}
	/**
	 * When reading throws DocumentException it prints a message, returns false and leaves m_doc as
	 * it was, so a failed reload keeps the previous tree.
	 */
	public boolean loadConfig() {
		SAXReader reader = new SAXReader();
		try {
			File file = new File(m_oldConfigPath, m_configFile);
			System.out.println(file.getAbsolutePath());
			m_doc = reader.read(file);
			return true;
		} catch (DocumentException e) {
			System.out.println("Load user config document error");
			return false;
		}
	}
	/**
	 * Overwrites the file named by m_configFile alone, resolved against the working directory, not
	 * under m_oldConfigPath. Stream failures become IllegalStateException, while errors from
	 * closing in the finally block are only printed.
	 */
	public void saveConfig() {
		FileOutputStream outputStream = null;
		XMLWriter writer = null;
		try {
			outputStream = new FileOutputStream(m_configFile);

			writer = new XMLWriter(outputStream, OutputFormat.createPrettyPrint());
			writer.write(m_doc);
			writer.close();
		} catch (FileNotFoundException e) {
			throw new IllegalStateException("Not found user config file", e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Unsupported encoding user config file", e);
		} catch (IOException e) {
			throw new IllegalStateException("Read/Write user config file error", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e2) {
					System.out.println("close file error");
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					System.out.println("close file error");
				}
			}
		}
	}

	/**
	 * Copies the text of each top-level element here into target, but only for keys target already
	 * contains, so entries missing from target are skipped rather than added. If this tree repeats
	 * a key, each copy overwrites target's first match in turn, so the last one wins.
	 */
	public void iterateValueTo(UserConfigFile target) {
		Element root = m_doc.getRootElement();
		for(Iterator<Element> it = root.elementIterator(); it.hasNext();) {
			Element element = it.next();
			if(target.hasConfigValue(element.getName()))
				target.setConfigValue(element.getName(), element.getText());
		}
	}

	/**
	 * True when at least one direct child of the root has this name, even if its text is empty.
	 */
	public boolean hasConfigValue(String key) {
		Element root = m_doc.getRootElement();
		List<Element> nodes = root.elements(key);
		return nodes.size() > 0;
	}

	/**
	 * A missing key yields the empty string, never null; with repeated keys only the first
	 * element's text is returned.
	 */
	public String getConfigValue(String key) {
		Element root = m_doc.getRootElement();
		List<Element> nodes = root.elements(key);
		if (nodes == null || nodes.size() == 0)
			return "";
		Element nameNode = root.elements(key).get(0);
		return nameNode.getText();
	}
	public boolean getConfigValueBool(String key) {
		return convBoolean(getConfigValue(key));
	}

	/**
	 * Since getConfigValue never returns null, a missing key reaches decryptStr as an empty string
	 * and comes back null, while text without a recognised prefix comes back unchanged. Whether
	 * the keyed scheme or the built-in-key scheme is tried depends on whether m_startPwd is set.
	 */
	public String getConfigValueDecrypt(String key) {
		String value = getConfigValue(key);
		if (value != null) {
			return EncryptUtil.decryptStr(value, this.m_startPwd);
		} else {
			return null;
		}
	}


	/**
	 * A missing key is appended as a new last child of the root; otherwise only the first element
	 * with that name is updated. Nothing reaches disk until saveConfig.
	 */
	public void setConfigValue(String key, String value) {
		Element root = m_doc.getRootElement();
		List<Element> nodes = root.elements(key);
		if (nodes == null || nodes.size() == 0) {
			root.add(new BaseElement(key).addText(value));
		} else {
			Element node = nodes.get(0);
			node.setText(value);
		}
	}
	public void setConfigValueBool(String key, boolean bValue) {
		String bValueStr = convBoolean(bValue);
		setConfigValue(key, bValueStr);
	}

	/**
	 * Always uses the newer prefixes: {CHTAE7} with the built-in key while no start password is
	 * set, and {SEDAE7} keyed by the start password otherwise.
	 */
	public void setConfigValueEncrypt(String key, String plainValue) {
		String encryptValue = EncryptUtil.encryptStr(plainValue, this.m_startPwd, false);
		setConfigValue(key, encryptValue);
	}

	public String getStartPwd() {
		if (m_startPwd == null)
			return null;
		return m_startPwd;
	}

	public void setStartPwd(String startPwd) {
		this.m_startPwd = startPwd;
	}

}
