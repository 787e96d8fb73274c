/*
 * Holds the settings for one web-service call as a mutable bean: which Function to invoke, the
 * server URL and credentials, a timeout, and up to three optional payload objects (InvoiceData,
 * DTPData, VersionReq) that stay null until set. Callers build one with a constructor, fill it
 * through setters and hand it on. Nothing here checks that the payload matches the chosen Function
 * or that the URL is non-empty. The nested classes only hold fields and have no logic of their
 * own.
 */
package gov.zenlalix.einvoice.tky.gateway.process.connector;

import gov.zenlalix.einvoice.tky.gateway.util.VersionUtil;

import lombok.NonNull;

public class WSConfig {
  /**
   * Defaults to InvoiceExchangeEvent, so a config whose function is never set still names a valid
   * constant.
   */
  private Function function = Function.InvoiceExchangeEvent;
  /**
   * serverUrl and username start as empty strings rather than null, so readers can call string
   * methods on them without a null check.
   */
  private String serverUrl = "";
  private String username = "";
  @NonNull
  private String password = VersionUtil.getDefStr();
  /**
   * The three payload holders start null, so a reader must null-check whichever one its Function
   * needs.
   */
  private InvoiceData invoiceData = null;
  private DTPData dtpData = null;
  private VersionReq versionReq = null;
  /**
   * Default timeout of 30000; WSConfig(int) replaces it at construction and setTimeout replaces it
   * afterwards. No range is enforced, so zero or negative values pass through unchanged.
   */
  private int timeout = 30000;
  
  /**
   * Names the operation to invoke: exchange or store, each in a plain and a zip variant.
   */
  public static enum Function {
    InvoiceExchangeEvent,
    InvoiceZipExchangeEvent,
    InvoiceStoreEvent,
    InvoiceZipStoreEvent,
  }
  
  public Function getFunction() {
    return function;
  }
  public String getServerUrl() {
    return serverUrl;
  }
  public String getUsername() {
    return username;
  }
  @NonNull
  public String getPassword() {
    return password;
  }
  public InvoiceData getInvoiceData() {
    return invoiceData;
  }
  public DTPData getDtpData() {
    return dtpData;
  }
  public VersionReq getVersionReq() {
    return versionReq;
  }
  public int getTimeout() {
    return timeout;
  }

  public void setFunction(Function function) {
    this.function = function;
  }
  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }
  public void setUsername(String username) {
    this.username = username;
  }
  public void setPassword(@NonNull String password) {
    this.password = password;
  }
  public void setInvoiceData(InvoiceData invoiceData) {
    this.invoiceData = invoiceData;
  }
  public void setDtpData(DTPData dtpData) {
    this.dtpData = dtpData;
  }
  public void setVersionReq(VersionReq versionReq) {
    this.versionReq = versionReq;
  }
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }
  
  public WSConfig() {
    
  }
  /**
   * Runs the no-arg constructor first so every field default applies, then overrides only the
   * timeout; for example new WSConfig(5000) keeps InvoiceExchangeEvent and an empty URL, and
   * getTimeout returns 5000.
   */
  public WSConfig(int timeout) {
    this();
    this.timeout = timeout;
  }

  /**
   * Payload holding a single ban string, which is stored and returned unchecked.
   */
  public static class DTPData {
    private String ban;

    public String getBan() {
      return ban;
    }
    public void setBan(String ban) {
      this.ban = ban;
    }
  }

  /**
   * Payload of version and environment strings (turnkey and API versions, company ban, database,
   * OS, JRE and tky type), all null until set.
   */
  public static class VersionReq {
    private String turnkeyVersion;
    private String apiVersion;
    private String companyBan;
    private String dbType;
    private String osType;
    private String jreVersion;
    private String tkyType;

    public String getTurnkeyVersion() {
      return turnkeyVersion;
    }
    public String getApiVersion() {
      return apiVersion;
    }
    public String getCompanyBan() {
      return companyBan;
    }
    public String getDbType() {
      return dbType;
    }
    public String getOsType() {
      return osType;
    }
    public String getJreVersion() {
      return jreVersion;
    }
    public String getTkyType() {
      return tkyType;
    }
    public void setTurnkeyVersion(String turnkeyVersion) {
      this.turnkeyVersion = turnkeyVersion;
    }
    public void setApiVersion(String apiVersion) {
      this.apiVersion = apiVersion;
    }
    public void setCompanyBan(String companyBan) {
      this.companyBan = companyBan;
    }
    public void setDbType(String dbType) {
      this.dbType = dbType;
    }
    public void setOsType(String osType) {
      this.osType = osType;
    }
    public void setJreVersion(String jreVersion) {
      this.jreVersion = jreVersion;
    }
    public void setTkyType(String tkyType) {
      this.tkyType = tkyType;
    }
  }

  /**
   * Payload describing one invoice transfer: sender and receiver party and routing ids with their
   * descriptions, plus file name, message type, category and two counts.
   */
  public static class InvoiceData {
    private String fromPartyId;
    private String fromPartyDescription;
    private String fromRoutingId;
    private String fromRoutingDescription;
    
    private String toPartyId;
    private String toPartyDescription;
    private String toRoutingId;
    private String toRoutingDescription;
    
    private String filename;
    private String messageType;
    private String category;
    /**
     * quantity and size are primitive ints, so an InvoiceData whose counts were never set reports
     * 0 for both rather than null.
     */
    private int quantity;
    private int size;


    public String getFromPartyId() {
      return fromPartyId;
    }
    public String getFromPartyDescription() {
      return fromPartyDescription;
    }
    public String getFromRoutingId() {
      return fromRoutingId;
    }
    public String getFromRoutingDescription() {
      return fromRoutingDescription;
    }
    public String getToPartyId() {
      return toPartyId;
    }
    public String getToPartyDescription() {
      return toPartyDescription;
    }
    public String getToRoutingId() {
      return toRoutingId;
    }
    public String getToRoutingDescription() {
      return toRoutingDescription;
    }
    public String getFilename() {
      return filename;
    }
    public String getMessageType() {
      return messageType;
    }
    public String getCategory() {
      return category;
    }
    public int getQuantity() {
      return quantity;
    }
    public int getSize() {
      return size;
    }

    public void setFromPartyId(String fromPartyId) {
      this.fromPartyId = fromPartyId;
    }
    public void setFromPartyDescription(String fromPartyDescription) {
      this.fromPartyDescription = fromPartyDescription;
    }
    public void setFromRoutingId(String fromRoutingId) {
      this.fromRoutingId = fromRoutingId;
    }
    public void setFromRoutingDescription(String fromRoutingDescription) {
      this.fromRoutingDescription = fromRoutingDescription;
    }
    public void setToPartyId(String toPartyId) {
      this.toPartyId = toPartyId;
    }
    public void setToPartyDescription(String toPartyDescription) {
      this.toPartyDescription = toPartyDescription;
    }
    public void setToRoutingId(String toRoutingId) {
      this.toRoutingId = toRoutingId;
    }
    public void setToRoutingDescription(String toRoutingDescription) {
      this.toRoutingDescription = toRoutingDescription;
    }
    public void setFilename(String filename) {
      this.filename = filename;
    }
    public void setMessageType(String messageType) {
      this.messageType = messageType;
    }
    public void setCategory(String category) {
      this.category = category;
    }
    public void setQuantity(int quantity) {
      this.quantity = quantity;
    }
    public void setSize(int size) {
      this.size = size;
    }
  }
}
