package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.enums.ExecEnv;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Global config file
 */
public class TurnkeyConfig {
  // logger
  private static final Logger log = LoggerFactory.getLogger(TurnkeyConfig.class);
  // default values
  private static final String c_cfkeyTurnkeyVersion = "3.0.0";
  private static final String c_cfkeyCopyright = "c 2022";
  private static final String c_cfkeyTurnkeyVersionErcp = "2.0.0";
  private static final String c_cfkeyCopyrightErcp = "c 2016 Sample Ltd.";

  public static final String c_configFile = "einvTurnkeyConfig.xml";
  public static final String c_cfkeySftpAddr = "SftpAddr";
  public static final String c_cfkeySftpPort = "SftpPort";
  public static final String c_cfkeyWebServiceUrl = "WebServiceUrl";
  public static final String c_cfkeyWebServiceVacUrl = "WebServiceVacUrl";
  public static final String c_cfkeyWebApiUrl = "WebApiUrl";
  private static final String c_runModeKey = "TURNKEY_RUNMODE";

  // singleton
  private static TurnkeyConfig s_instance = null;

  /**
   * The instance is assigned before loadConfig runs, so the getValue calls made during loading
   * (through getCrossList) get this half-filled instance instead of building a second one.
   */
  public static TurnkeyConfig getInstance() {
    if (s_instance == null) {
      s_instance = new TurnkeyConfig();
      s_instance.loadConfig();
    }
    return s_instance;
  }

  // config data
  private Map<String, String> confMap;

  private TurnkeyConfig() {
    this.confMap = new HashMap<>();
  }

  /**
   * Version entries are put even when version.properties cannot be read, falling back to the
   * default constants, while endpoint values and the cross list are added only when the XML
   * parses. Version entries are keyed by literal names such as "c_cfkeyTurnkeyVersion", but
   * endpoint entries are keyed by constant values such as "SftpAddr".
   */
  public void loadConfig() {
    InputStream is = null;
    // 版本參數
    Properties version = new Properties();
    Reader rd = null;
    try {
      is = this.getClass().getResourceAsStream("/version.properties");
      // Reading through a UTF-8 Reader lets non-ASCII property values load intact; Properties.load
      // on a raw InputStream would assume ISO-8859-1.
      rd = new InputStreamReader(is, "UTF-8");
      version.load(rd);
      rd.close();
    } catch (IOException e) {
      log.error("Load turnkey config file error");
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }
      if (rd != null) {
        try {
          rd.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }
    }
    WSConnector ws = new WSConnector();
    this.confMap.put(
                    "c_cfkeyTurnkeyVersion",
                    version.getProperty("build.version", c_cfkeyTurnkeyVersion));
    this.confMap.put(
                    "c_cfkeyGatewayApiVersion",
                    ws.getApiVersion());
    this.confMap.put("c_cfkeyCopyright", c_cfkeyCopyright);
    this.confMap.put(
                    "c_cfkeyTurnkeyVersionErcp",
                    version.getProperty("build.version", c_cfkeyTurnkeyVersionErcp));
    this.confMap.put(
                    "c_cfkeyGatewayApiVersionErcp",
                    ws.getApiVersion()
    );
    this.confMap.put("c_cfkeyCopyrightErcp", c_cfkeyCopyrightErcp);

    try {
      File fl = new File(c_configFile);
      // parse settings
      SAXReader reader = new SAXReader();
      Document doc = reader.read(fl);
      // list config keys to transfer
      String[] xferConfigList =
              {
                      c_cfkeySftpAddr,
                      c_cfkeySftpPort,
                      c_cfkeyWebServiceUrl,
                      c_cfkeyWebServiceVacUrl,
                      c_cfkeyWebApiUrl
              };
      // copy config
      String runModeMark = "";
      // Development wins whenever the system property build.skiptests is exactly "false", whatever
      // the configured environment. Otherwise the environment code is matched against production,
      // then test. Any other value leaves runModeMark empty, so no section matches and no endpoint
      // values are copied.
      String runMode = UserConfigFile.getInstance().getConfigValue(UserConfigFile.c_cfkeyExecuteEnvironment);
      String dev = System.getProperty("build.skiptests");
      if (Objects.nonNull(dev) && dev.equals("false")) {
        runModeMark = "Development";
      } else if (ExecEnv.EXEC_production.getEnv().equals(runMode)) {
        runModeMark = "Production";
      } else if (ExecEnv.EXEC_test.getEnv().equals(runMode)) {
        runModeMark = "Test";
      }
      log.info("運作環境 :{}", runModeMark);
      // Only the first matching section is used, and within it the first element of each listed
      // key. Keys missing there get no map entry, so getValue returns null for them.
      List<Element> confByEnvList = doc.getRootElement().elements(runModeMark);
      if (confByEnvList != null && confByEnvList.size() > 0) {
        Element confByEnv = confByEnvList.get(0);
        for (String xferConfig : xferConfigList) {
          List<Element> valueList = confByEnv.elements(xferConfig);
          if (valueList != null && valueList.size() > 0) {
            this.confMap.put(xferConfig, valueList.get(0).getText());
          }
        }
      }
      // Uses a short 3000 ms timeout at load time. The call reads the API version and URL entries
      // through getValue, so it must come after they are put.
      this.confMap.put("c_cfkeyCrossList", getCrossList(3000));
    } catch (DocumentException e) {
      log.error("Read turnkey config document error");
    }
  }

  public static String getValue(String code) {
    TurnkeyConfig tky = TurnkeyConfig.getInstance();
    return tky.confMap.get(code);
  }

  /**
   * Returns the live map, not a copy, so a caller's changes are seen by getValue.
   */
  public static Map<String, String> getConfigMap() {
    TurnkeyConfig tky = TurnkeyConfig.getInstance();

    return tky.confMap;
  }

  /**
   * Returns a two-element {user, password} pair picked by the execute-environment value; for any
   * value other than production or test, both entries are empty strings.
   */
  public static String[] getWebservicePartnerUser() {
    String[] result = {"", ""};
    String env =
            UserConfigFile
                    .getInstance()
                    .getConfigValue(UserConfigFile.c_cfkeyExecuteEnvironment);
    if (ExecEnv.EXEC_production.getEnv().equals(env)) {
      result = new String[] {
              "PTNK", "<PRODUCTION_PARTNER_PASSWORD>"
      };
    } else if (ExecEnv.EXEC_test.getEnv().equals(env)) {
      result = new String[] {
              "VTNK", "<TEST_PARTNER_PASSWORD>"
      };
    }
    return result;
  }

  /**
   * A preset cross list that getCrossList() uses once instead of querying the gateway; it is
   * cleared after use.
   */
  public static String s_crossString = "";

  /**
   * A non-blank s_crossString is used; otherwise the gateway is queried with a 120000 ms timeout.
   * A non-blank result replaces the stored cross list, and a blank one leaves it alone. Example:
   * with s_crossString = "A,B", the map gets "A,B", "set Cross List ok" is logged, s_crossString
   * is cleared, and the count logged is 2.
   */
  public static String getCrossList() {
    String crossString = "";
    if (!s_crossString.isBlank()) {
      crossString = s_crossString;
    } else {
      crossString = getCrossList(120000);
    }
    if (!crossString.isBlank()) {
      TurnkeyConfig tky = TurnkeyConfig.getInstance();
      tky.confMap.put(
                      "c_cfkeyCrossList",
                      crossString);
      if (!s_crossString.isBlank()) {
        log.info("set Cross List ok");
      }
      s_crossString = "";
    }
    log.info("get Cross List {}", crossString.split(",").length);
    return crossString;
  }

  /**
   * Stores an empty string instead of removing the key, so getValue then returns "" rather than
   * null.
   */
  public static void cleanCrossList() {
    TurnkeyConfig tky = TurnkeyConfig.getInstance();
    tky.confMap.put(
                    "c_cfkeyCrossList",
                    "");
  }

  /**
   * Returns the queried ids joined by commas, so ids X and Y give "X,Y"; a failed query is logged
   * and gives "".
   */
  public static String getCrossList(int timeout) {
    WSConfig config = new WSConfig(timeout);
    if (getWebservicePartnerUser() != null) {
      config.setUsername(getWebservicePartnerUser()[0]);
      config.setPassword(getWebservicePartnerUser()[1]);
    }
    config.setDtpData(new WSConfig.DTPData());
    config.getDtpData().setBan("|1");
    String apiVersion =
            TurnkeyConfig
                    .getValue("c_cfkeyGatewayApiVersion");
    log.info("apiVersion :{}", apiVersion);
    // A known API version picks the endpoint through TurnkeyTools.getConnWay: false selects
    // WebApiUrl and true selects WebServiceVacUrl. With no version stored, WebServiceVacUrl is
    // used.
    if (!Objects.isNull(apiVersion)) {
      if (!TurnkeyTools.getConnWay(apiVersion)) {
        config.setServerUrl(TurnkeyConfig.getValue(c_cfkeyWebApiUrl));
      } else {
        config.setServerUrl(TurnkeyConfig.getValue(c_cfkeyWebServiceVacUrl));
      }
    } else {
      config.setServerUrl(TurnkeyConfig.getValue(c_cfkeyWebServiceVacUrl));
    }

    List<WSConnector.DTPData> dtpList = new ArrayList<WSConnector.DTPData>();
    ConnectResult result = new WSConnector().sendQueryDtpMessage(config, dtpList);
    String crossString = "";
    if (result.isOk()) {
      List<String> ids = new ArrayList<String>();
      for (WSConnector.DTPData row : dtpList) {
        ids.add(row.getId());
      }
      crossString = String.join(",", ids);
    } else {
      log.error("get cross data error :{}", result.getErrorMessage(), result.getException());
    }
    return crossString;
  }
}
