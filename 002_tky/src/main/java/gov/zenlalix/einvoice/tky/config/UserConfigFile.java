/*
 * Holds einvUserConfig.xml as an in-memory dom4j document, where each setting is a direct child of
 * the root, read and written by name as text. Booleans are stored as "true" or "false", and
 * secrets are encrypted with the current start password. Changes stay in memory until saveConfig
 * writes the whole document back. getInstance gives the shared copy, while the public constructor
 * opens another file that iterateValueTo can copy into. chgStartPwdRelated re-encrypts stored
 * secrets, both in this file and in database tables, when the start password changes.
 */
package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.enums.ExecEnv;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.StopException;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.BaseElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User config file
 */
public class UserConfigFile {
  // logger
  private static final Logger log = LoggerFactory.getLogger(UserConfigFile.class);
  // file name
  private static final String c_configFile = "einvUserConfig.xml";
  // start password verify mark
  public static final String c_startPdVerifyMark = "ADMIN";
  // key names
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
  // ERP INBOX
  public static final String c_cfkeyMoveToErpInBox = "move-to-erpinbox";
  public static final String c_cfkeyErpInBoxPath = "erp-in-box-path";
  public static final String c_cfkeyBackupFile = "backup-file";
  public static final String c_cfkeyMonitorApName = "monitor-apname";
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

  public static final String c_cfkeyEnableStartPd = "enable-start-pwd";
  public static final String c_cfkeyStartPdVerify = "start-pwd-verify";
  // extra keys
  public static final String c_cfkeyReportEnable = "report-enable";
  public static final String c_cfkeyReportPath = "report-path";
  public static final String c_cfkeyLocale = "locale";
  public static final String c_cfkeyFileEncryptEnable = "file-encrypt-enable";
  public static final String c_cfkeyFilePd = "file-pwd";
  public static final String c_cfkeyInitConfigOk = "init-config-ok";
  public static final String c_cfkeyE0504Pd = "e0504-pwd";
  public static final String c_cfkeyPackDay = "log-pack-day";
  public static final String c_cfkeyPlatformStatus = "platform-status";
  public static final String c_cfkeyVerifyTicket = "VerifyTicket.dat";
  public static final String c_cfkeyReloadCrossTime = "reload-cross-time";
  public static final String c_cfkeyZipBeforeSend = "zip-before-send";

  /**
   * 將環境參數值轉換為說明
   * 
   * @param env
   * @return String
   */
  public static String convExecEnv(String env) {
    return ExecEnv.getDesc(env);
  }

  private static String convBoolean(boolean org) {
    return org ? "true" : "false";
  }

  /**
   * Only the exact lowercase text "true" is true; "TRUE", "yes", "" and null all give false.
   */
  private static Boolean convBoolean(String org) {
    return "true".equals(org);
  }

  // singleton
  private static UserConfigFile s_instance = null;

  /**
   * If parsing fails, the new instance is still returned but the singleton is cleared, so the next
   * call tries again; the returned object has no document. After a successful load,
   * platform-status is added with "O" and saved if it is absent.
   */
  public static UserConfigFile getInstance() {
    if (s_instance == null) {
      s_instance = new UserConfigFile();
      if (!s_instance.loadConfig()) {
        UserConfigFile unloaded = s_instance;
        s_instance = null;
        return unloaded;
      }
      s_instance.addConfigElement(c_cfkeyPlatformStatus);
    }
    return s_instance;
  }

  // config data
  private Document m_doc;
  private String m_startPwd; // 加解密用密碼
  /**
   * Mirrors enable-start-pwd for JavaFX bindings; it is refreshed only by loadConfig and
   * saveConfig, not by setConfigValue.
   */
  private final ReadOnlyBooleanWrapper m_startPwdEnable;
  private String m_configFile = c_configFile;

  private UserConfigFile() {
    this.m_doc = null;
    this.m_startPwd = EncryptUtil.getDefStr();
    this.m_startPwdEnable = new ReadOnlyBooleanWrapper();
  }

  /**
   * Opens another settings file; loadConfig must be called before any getter, because m_doc stays
   * null until then.
   */
  public UserConfigFile(String filePathName) {
    this.m_doc = null;
    this.m_startPwd = EncryptUtil.getDefStr();
    this.m_startPwdEnable = new ReadOnlyBooleanWrapper();
    this.m_configFile = filePathName;
  }

  /**
   * Replaces the in-memory document with the file's contents, dropping unsaved changes. When
   * parsing fails, the previous document is kept and false is returned.
   */
  public boolean loadConfig() {
    try {
      File fl = new File(m_configFile);
      // parse settings
      SAXReader reader = new SAXReader();
      this.m_doc = reader.read(fl);
      m_startPwdEnable.set(this.getConfigValueBool(c_cfkeyEnableStartPd));
      return true;
    } catch (DocumentException e) {
      log.error("Load user config document error");
      return false;
    }
  }

  public void saveConfig() throws StopException {
    saveConfig(null);
  }

  /**
   * Writes the whole document over the file in pretty-printed form. Any failure becomes a system
   * event log entry, which is persisted only when logInfo is given, and is then rethrown as a
   * StopException with the original message.
   */
  public void saveConfig(LogInfoBase logInfo) throws StopException {
    FileOutputStream out = null;
    XMLWriter writer = null;
    try {
      out = new FileOutputStream(this.m_configFile);
      writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
      writer.write(this.m_doc);
      writer.close();
      m_startPwdEnable.set(this.getConfigValueBool(c_cfkeyEnableStartPd));
    } catch (Exception e) {
      TurnkeySyseventLogEntity sysErrorLog = TaskTools.processException(e, logInfo);
      if (Objects.nonNull(logInfo)) {
        TaskTools.persistSysLog(sysErrorLog, null, logInfo);
      }
      throw new StopException(e.getMessage());
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }
    }
  }

  /**
   * Iterate values to other file
   * 
   * @param userConfig
   */
  public void iterateValueTo(UserConfigFile userConfig) {
    // Copies only keys that already exist in the target, so nothing new is added there. If this
    // document holds a key twice, the later element's text wins.
    List<Element> elementList = this.m_doc.getRootElement().elements();
    for (Element e : elementList) {
      if (userConfig.hasConfigValue(e.getName())) {
        userConfig.setConfigValue(e.getName(), e.getText());
      }
    }
  }

  public boolean hasConfigValue(String configKey) {
    Element root = this.m_doc.getRootElement();
    List<Element> children = root.elements(configKey);
    return (children.size() > 0) ? true : false;
  }

  /**
   * Seeds a missing key with "O" and saves at once; a failed save is ignored, leaving the element
   * only in memory.
   */
  public void addConfigElement(String configKey) {
    if (!hasConfigValue(configKey)) {
      Element root = this.m_doc.getRootElement();
      Element platformStatus = root.addElement(configKey);
      platformStatus.setText("O");
      try {
        saveConfig();
      } catch (StopException e) {
      }
    }
  }

  /**
   * Reads the first element with this name; a missing key gives "" rather than null.
   */
  public String getConfigValue(String configKey) {
    Element root = this.m_doc.getRootElement();
    List<Element> children = root.elements(configKey);
    if (children == null || children.size() == 0) {
      return "";
    } else {
      return children.get(0).getText();
    }
  }

  public boolean getConfigValueBool(String configKey) {
    // encrypt-db-pwd always reads as true whatever the file says, so chgStartPwdRelated treats any
    // non-blank db-password as encrypted.
    if (configKey.equals(c_cfkeyEncryptDbPd)) {
      return convBoolean("true");
    } else {
      return convBoolean(getConfigValue(configKey));
    }
  }

  /**
   * Decrypts with the current start password, so setStartPwd must already hold the right one.
   * getConfigValue never returns null, so a missing key passes "" to decryptStr.
   */
  public String getConfigValueDecrypt(String configKey) {
    String configValue = null;
    String encValue = getConfigValue(configKey);
    if (encValue != null) {
      configValue = EncryptUtil.decryptStr(encValue, m_startPwd);
    }
    return configValue;
  }

  /**
   * Appends a new element at the end of the root when the key is absent, otherwise overwrites the
   * first match; nothing reaches disk until saveConfig.
   */
  public void setConfigValue(String configKey, String configValue) {
    Element root = this.m_doc.getRootElement();
    List<Element> children = root.elements(configKey);
    if (children == null || children.size() == 0) {
      root.add(new BaseElement(configKey).addText(configValue));
    } else {
      children.get(0).setText(configValue);
    }
  }

  public void setConfigValueBool(String configKey, boolean configValue) {
    setConfigValue(configKey, convBoolean(configValue));
  }

  /**
   * Encrypts with whatever start password is current at call time.
   */
  public void setConfigValueEncrypt(String configKey, String configValue) {
    String encStr = EncryptUtil.encryptStr(configValue, this.m_startPwd);
    setConfigValue(configKey, encStr);
  }

  public ReadOnlyBooleanProperty startPwdEnableProperty() {
    return m_startPwdEnable.getReadOnlyProperty();
  }

  public String getStartPwd() {
    // This is a reference comparison: it returns null only while the field and getDefStr() are the
    // same object, not merely equal strings.
    if (m_startPwd == EncryptUtil.getDefStr()) {
      return null;
    }
    return this.m_startPwd;
  }

  public void setStartPwd(String startPwd) {
    this.m_startPwd = startPwd;
  }

  /**
   * Re-encrypts stored secrets from startPwdOld to startPwdNew and returns false at the first
   * value it cannot handle. db-password changes only in the in-memory document, before any table
   * is touched, so the caller must save the file. m_startPwd is not changed here.
   */
  public boolean chgStartPwdRelated(String startPwdOld, String startPwdNew) {
    // 處理db密碼
    String dbPwdEnc = this.getConfigValue(UserConfigFile.c_cfkeyDbPd);
    if (this.getConfigValueBool(UserConfigFile.c_cfkeyEncryptDbPd) && !dbPwdEnc.isBlank()) {
      // 解舊加新
      String dbPwdDec = EncryptUtil.decryptStr(dbPwdEnc, startPwdOld);
      if (dbPwdDec == null) {
        return false;
      }
      dbPwdEnc = EncryptUtil.encryptStr(dbPwdDec, startPwdNew);
      setConfigValue(UserConfigFile.c_cfkeyDbPd, dbPwdEnc);
    }
    // 處理關聯資料表的密碼重新加密
    EntityManager em = TkyEntityManager.getEntityManager();
    // All table updates share one transaction. An early return of false skips commit, and the
    // finally block always passes the EntityManager to rollbackAndClose. Without an EntityManager
    // the tables are skipped and true is returned.
    if (em != null) {
      em.getTransaction().begin();
      try {
      // 處理TurnkeyTransportConfig
      List<TurnkeyTransportConfigEntity> transportList =
              em.createQuery("SELECT t FROM TurnkeyTransportConfigEntity t",
                      TurnkeyTransportConfigEntity.class)
                      .getResultList();
      for (TurnkeyTransportConfigEntity transport : transportList) {
        String transportPwdEnc = transport.getTransportPassword();
        // Results other than Success or Error leave the value as it is; Error aborts the whole
        // change.
        EncryptUtil.EncryptRes enRes = EncryptUtil.isEncryptedStr(transportPwdEnc);
        if (enRes.equals(EncryptUtil.EncryptRes.Success)) {
          // 解舊加新
          String transportPwdDec = EncryptUtil.decryptStr(transportPwdEnc, startPwdOld);
          transportPwdEnc = EncryptUtil.encryptStr(transportPwdDec, startPwdNew);
          // A re-encrypted value longer than 60 characters aborts the change instead of being
          // stored.
          if (transportPwdEnc.length() > 60) {
            return false;
          }
          transport.setTransportPassword(transportPwdEnc);
          em.persist(transport);
        } else if (enRes.equals(EncryptUtil.EncryptRes.Error)) {
          return false;
        }
      }
      // 處理SignConfig
      List<SignConfigEntity> signList =
              em.createQuery("SELECT t FROM SignConfigEntity t", SignConfigEntity.class)
                      .getResultList();
      for (SignConfigEntity sign : signList) {
        String signPwdEnc = sign.getSignPassword();
        EncryptUtil.EncryptRes enRes = EncryptUtil.isEncryptedStr(signPwdEnc);
        if (enRes.equals(EncryptUtil.EncryptRes.Success)) {
          String signPwdDec = EncryptUtil.decryptStr(signPwdEnc, startPwdOld);
          // Unlike a transport password, a sign password that will not decrypt with the old
          // password is skipped rather than aborting the change.
          if (Objects.isNull(signPwdDec)) {
            continue;
          }
          signPwdEnc = EncryptUtil.encryptStr(signPwdDec, startPwdNew);
          if (signPwdEnc.length() > 60) {
            return false;
          }
          sign.setSignPassword(signPwdEnc);
          em.persist(sign);
        } else if (enRes.equals(EncryptUtil.EncryptRes.Error)) {
          return false;
        }
      }
      em.getTransaction().commit();
      } finally {
        TkyEntityManager.rollbackAndClose(em);
      }
    }
    return true;
  }

  /**
   * Returns true only when platform-status equals the N value of ResultPayload.PlatformStatus; the
   * seeded "O" or a missing key ("") gives false.
   */
  public Boolean getNewPlatformStatus() {
    String platformStatus = this.getConfigValue(c_cfkeyPlatformStatus);
    if (ResultPayload.PlatformStatus.N.toString().equals(platformStatus)) {
      return true;
    }
    return false;
  }

}
