/*
 * Backs the JavaFX screen where transport accounts are kept: it loads every stored transport ID
 * and password into a table and lets the user add, edit or delete accounts in the database. Three
 * fields, m_editingRow, isEditMode and isEdit, drive a two-click edit flow. The Edit button first
 * enters edit mode and then saves. While editing, the Delete button acts as cancel. Each database
 * step opens its own EntityManager and closes it when done. After a change, checkConfig runs a
 * live connection test for every stored account and its result recolors the wizard's
 * "#imgAccountStat" icon, while checkSftpConfig offers the same per-account test over SFTP.
 */
package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConnector;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppPasswordField;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.shape.SVGPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfXferAccountView
{
  private static final Logger log = LoggerFactory.getLogger(ConfXferAccountView.class);

  /**
   * Index into the table items of the row being edited, or -1 when no edit is in progress;
   * onEditAction treats any value of 0 or more as "the next click saves".
   */
  private int  m_editingRow;
  /**
   * True from the first Edit click until save or cancel; while true, onDelAction cancels the edit
   * instead of deleting.
   */
  private boolean isEditMode;
  /**
   * Set by the text listeners only while isEditMode is true, so cancelling asks for confirmation
   * only when a field was actually typed into.
   */
  private boolean isEdit;
  
  @FXML
  private TableView<Account>          tabTransport;
  @FXML
  private AppTextField                txtTransportId;
  @FXML
  private AppPasswordField            txtTransportPwd;
  @FXML
  private AppButton                   btnAdd;
  @FXML
  private AppButton                   btnEdit;
  @FXML
  private AppButton                   btnDel;
  @FXML
  private TextField                   txtResultMsg;
  
  @FXML
  private void initialize()
  {
    m_editingRow = -1;
    isEditMode = false;
    isEdit = false;
    
    ((TableColumn<Account, String>)tabTransport.getColumns().get(0)).setCellValueFactory(new PropertyValueFactory<>("transId"));
    ((TableColumn<Account, String>)tabTransport.getColumns().get(1)).setCellValueFactory(new PropertyValueFactory<>("transPwdShow"));
    
    // Edit and Delete are usable only while a row is selected; the selected index is -1 when
    // nothing is selected, which disables both.
    tabTransport.getSelectionModel().selectedIndexProperty().addListener( (observableValue, oldValue, newValue) -> {
      btnEdit.setDisable(newValue.intValue() < 0);
      btnDel.setDisable(newValue.intValue() < 0);
    } );
    
    // The 10 here matches the ID length limit checked again in onAddAction and onEditAction.
    UIUtils.setTextFieldNoSpace(txtTransportId, 10);
    txtTransportId.textProperty().addListener((observable, oldValue, newValue) -> {
      if (isEditMode) {
        isEdit = true;
      }
    });
    
    // The 60 matches the password length limit checked in onAddAction and onEditAction.
    UIUtils.setTextFieldNoSpace(txtTransportPwd, 60);
    txtTransportPwd.textProperty().addListener((observable, oldValue, newValue) -> {
      if (isEditMode) {
        isEdit = true;
      }
    });
    txtTransportId.setDisable(false);
    
    loadConfig();
  }
  
  /**
   * Rebuilds the table from the database; if no EntityManager is available it returns early and
   * leaves the current rows untouched.
   */
  private void loadConfig()
  {
    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      return;
    }
    tabTransport.getItems().clear();
    
    // Sorting by transportId gives a stable row order, and m_editingRow and the selection index
    // are positions in this list.
    List<TurnkeyTransportConfigEntity> storedList = em.createQuery("SELECT t FROM TurnkeyTransportConfigEntity t ORDER BY transportId", TurnkeyTransportConfigEntity.class).getResultList();
    for (TurnkeyTransportConfigEntity stored : storedList) {
      Account account = new Account();
      account.transIdProperty().set(stored.getTransportId());
      // The table keeps the value exactly as getTransportPassword returns it, so the mask length
      // and the edit field reflect the stored form, not what the user typed.
      account.transPwdProperty().set(stored.getTransportPassword());
  
      tabTransport.getItems().add(account);
    }
    em.close();
  }
  
  @FXML
  private void onAddAction()
  {
    // Receives the error text from TaskTools.processException so that the catch block can show it
    // in txtResultMsg.
    final LogInfo logInfo = new LogInfo();
    clearResultMsg();
    // The permission check runs before any validation, so an unauthorized user sees only the
    // permission message.
    if (!AuthUtils.checkAuth(FunctionCode.TransportConfig)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }
    String transId = Objects.toString(txtTransportId.getText(),"").trim();
    if (transId.isBlank()) {
      txtTransportId.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tra006"), UIUtils.MsgStatus.warning);
      return;
    }
    // Blank input was already rejected above, so only the upper bound can trigger here; for
    // example, an 11-character ID such as "ABCDEFGHIJK" is refused.
    if (transId.length()<=0 || transId.length()>10) {
      txtTransportId.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tra003") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
      return;
    }
    // The ID is first checked against the rows in the table, with no database work; the em.find
    // below also catches an ID stored in the database but missing from the table.
    for (int i=0; i < tabTransport.getItems().size(); i++) {
      String id = tabTransport.getItems().get(i).transIdProperty().get();
      if (id.equals(transId)) {
        txtTransportId.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
    }

    // Leading and trailing spaces are trimmed, so " pw " is saved as "pw".
    String transPwd   = Objects.toString(txtTransportPwd.getText(),"").trim();
    if (transPwd.isBlank()) {
      txtTransportPwd.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tra007"), UIUtils.MsgStatus.warning);
      return;
    }
    if (transPwd.length()<=0 || transPwd.length()>60) {
      txtTransportPwd.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tra004") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
      return;
    }
  
    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
      return;
    }
    TurnkeyTransportConfigEntity conf;
    conf = em.find(TurnkeyTransportConfigEntity.class, transId);
    if (conf != null) {
      showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
      em.close();
      return;
    }
  
    try {
      em.getTransaction().begin();
      conf = new TurnkeyTransportConfigEntity();
      conf.setTransportId(transId);
      // The limit is checked again on the value setTransportPasswordEncrypt stores, so a password
      // within 60 characters can still be refused if its stored form is longer than 60; this
      // return leaves through the finally block below.
      conf.setTransportPasswordEncrypt(transPwd);
      if (conf.getTransportPassword().length() > 60) {
        txtTransportPwd.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tra004") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }
      em.persist(conf);
      em.getTransaction().commit();
    }
    catch (Exception e) {
      TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB004"), "TurnkeyTransportConfigEntity"));
      showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
      return;
    }
    finally {
      // Runs on every way out of the try: after a commit, after an exception, and after the early
      // return for an over-long stored password.
      TkyEntityManager.rollbackAndClose(em);
    }
  
    // The new row is appended at the end instead of reloading, so it sits out of ID order until
    // loadConfig runs again.
    Account account = new Account();
    account.transIdProperty().set(transId);
    account.transPwdProperty().set(conf.getTransportPassword());
    tabTransport.getItems().add(account);
    txtTransportId.setText("");
    txtTransportPwd.setText("");

    // The icon refresh that follows uses a timeout of 3000 instead of checkConfig's default of
    // 10000, and it tests a connection for every stored account, not only the new one.
    showResultMsg(I18nMessage.getMsg("Msg003"), UIUtils.MsgStatus.normal);
    
    // Refresh Icon color
    WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgAccountStat"), checkConfig(new StringBuffer(),3000));
  }
  
  @FXML
  private void onEditAction()
  {
    clearResultMsg();
    if (!AuthUtils.checkAuth(FunctionCode.TransportConfig)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }
    //validation
    if (m_editingRow >= 0) {
      // This branch is the save step, reached on the second click once the first click has set
      // m_editingRow.
      String transId = Objects.toString(txtTransportId.getText(),"").trim();
      if (transId.isBlank()) {
        txtTransportId.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tra006"), UIUtils.MsgStatus.warning);
        return;
      }
      if (transId.length()<=0 || transId.length()>10) {
        txtTransportId.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tra003") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }
      // The row being edited is skipped so that keeping its own ID does not count as a duplicate.
      for (int i=0; i < tabTransport.getItems().size(); i++) {
        String id = tabTransport.getItems().get(i).transIdProperty().get();
        if (id.equals(transId) && i != m_editingRow) {
          txtTransportId.requestFocus();
          showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
          return;
        }
      }

      String transPwd   = Objects.toString(txtTransportPwd.getText(),"").trim();
      if (transPwd.isBlank()) {
        txtTransportPwd.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tra007"), UIUtils.MsgStatus.warning);
        return;
      }
      if (transPwd.length()<=0 || transPwd.length()>60) {
        txtTransportPwd.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tra004") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }

      EntityManager em = TkyEntityManager.getEntityManager();
      if (em == null) {
        showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
        return;
      }
      TurnkeyTransportConfigEntity conf;
      String transIdOld = tabTransport.getItems().get(m_editingRow).transIdProperty().get();
      // The ID field is disabled in edit mode, so transId normally equals transIdOld; if they
      // differ and the new ID is taken, Dbs018 is shown here.
      if (!transId.equals(transIdOld)) {
        conf = em.find(TurnkeyTransportConfigEntity.class, transId);
        if (conf != null) {
          showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
          em.close();
          return;
        }
      }
      // Missing here means the row was removed from the database after the table was loaded.
      conf = em.find(TurnkeyTransportConfigEntity.class, transIdOld);
      if (conf == null) {
        showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }

      // Only an unchanged ID is saved; a different ID that is not taken ends in the else branch
      // with Tra009 and nothing is written.
      if (transId.equals(transIdOld)) {
        // The password field was filled with the stored form, so an untouched field equals it and
        // is not encrypted again; only a changed value goes through setTransportPasswordEncrypt.
        if (!conf.getTransportPassword().equals(transPwd)) {
          conf.setTransportPasswordEncrypt(transPwd);
          if (conf.getTransportPassword().length()>60) {
            txtTransportPwd.requestFocus();
            showResultMsg(I18nMessage.getMsg("Tra004") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            em.close();
            return;
          }
        }
        LogInfo logInfo = new LogInfo();
        try {
          em.getTransaction().begin();
          // conf came from em.find and is managed, so commit writes the changed password.
          em.persist(conf);
          em.getTransaction().commit();
        }
        catch (Exception e) {
          TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB005"), "TurnkeyTransportConfigEntity"));
          showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
          // Returning here leaves edit mode on with the fields filled, so the user can retry or
          // cancel.
          return;
        }
        finally {
          em.close();
        }
        tabTransport.getItems().get(m_editingRow).transId.set(transId);
        // Setting transPwd also refreshes the masked column through the Account listener.
        tabTransport.getItems().get(m_editingRow).transPwd.set(conf.getTransportPassword());
        txtTransportId.setText("");
        txtTransportPwd.setText("");
        // Puts the screen back in browse state, the same reset that the cancel branch of
        // onDelAction does.
        tabTransport.setDisable(false);
        btnAdd.setDisable(false);
        btnEdit.setText(I18nMessage.getMsg("Btn005"));
        btnDel.setText(I18nMessage.getMsg("Btn006"));
        btnDel.setDisable(false);
        m_editingRow = -1;
        isEditMode = false;
        isEdit = false;
        txtTransportId.setDisable(false);
        
        showResultMsg(I18nMessage.getMsg("Msg005"), UIUtils.MsgStatus.normal);
        
        // Refresh Icon color
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgAccountStat"), checkConfig(new StringBuffer(),3000));
        return;
      }
      else {
        showResultMsg(I18nMessage.getMsg("Tra009"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }
    }
    //start edit mode
    m_editingRow = tabTransport.getSelectionModel().getSelectedIndex();
    // With no selection the index stays -1, so the next click again tries to start editing instead
    // of saving.
    if (m_editingRow < 0) {
      showResultMsg(I18nMessage.getMsg("Msg015"), UIUtils.MsgStatus.warning);
      return;
    }
    
    // The fields are filled before isEditMode is set below, so these setText calls do not trip the
    // listeners and isEdit stays false.
    txtTransportId.setText(tabTransport.getItems().get(m_editingRow).transIdProperty().get());
    txtTransportPwd.setText(tabTransport.getItems().get(m_editingRow).transPwdProperty().get());
    
    // Disabling the table stops the selection from moving while m_editingRow points at a row, and
    // the two buttons are relabeled for the save and cancel roles.
    tabTransport.setDisable(true);
    btnAdd.setDisable(true);
    btnEdit.setText(I18nMessage.getMsg("Btn002"));
    btnDel.setText(I18nMessage.getMsg("Btn003"));
    isEditMode = true;
    txtTransportId.setDisable(true);
    
    showResultMsg(I18nMessage.getMsg("Msg025"), UIUtils.MsgStatus.normal);
  }
  
  @FXML
  private void onDelAction()
  {
    clearResultMsg();
    if (!AuthUtils.checkAuth(FunctionCode.TransportConfig)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }
    int sel = tabTransport.getSelectionModel().getSelectedIndex();
    // Outside edit mode this button deletes the selected row; in edit mode it cancels the edit.
    if (!isEditMode) {
      if (sel < 0) {
        showResultMsg(I18nMessage.getMsg("Msg015"), UIUtils.MsgStatus.warning);
        return;
      }
      // The user must confirm before anything is removed; declining returns without touching the
      // database.
      if (!UIUtils.showDeleteRequestDialog()) {
        return;
      }
      EntityManager em = TkyEntityManager.getEntityManager();
      if (em == null) {
        showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
        return;
      }
      String transId = tabTransport.getItems().get(sel).transIdProperty().get();
      TurnkeyTransportConfigEntity conf;
      conf = em.find(TurnkeyTransportConfigEntity.class, transId);
      if (conf == null) {
        showResultMsg(I18nMessage.getMsg("Msg008"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }
      LogInfo logInfo = new LogInfo();
      try {
        em.getTransaction().begin();
        em.remove(conf);
        em.getTransaction().commit();
        em.close();
        // The row is removed by its index only after the commit succeeds, so a failed delete keeps
        // the table in step with the database.
        tabTransport.getItems().remove(sel);
        showResultMsg(I18nMessage.getMsg("Msg007"), UIUtils.MsgStatus.normal);
      }
      catch (Exception e) {
        TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB006"), "TurnkeyTransportConfigEntity"));
        showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
        return;
      }
      finally {
        em.close();
      }
    }
    else {
      // A confirmation is asked only if a field changed after edit mode began; otherwise the edit
      // is cancelled at once.
      if (isEdit) {
        if (!UIUtils.showCancelEditRequestDialog()) {
          return;
        }
      }
      txtTransportId.setText("");
      txtTransportPwd.setText("");
      tabTransport.setDisable(false);
      btnAdd.setDisable(false);
      btnEdit.setDisable(false);
      btnEdit.setText(I18nMessage.getMsg("Btn005"));
      btnDel.setText(I18nMessage.getMsg("Btn006"));
      m_editingRow = -1;
      isEditMode = false;
      isEdit = false;
      txtTransportId.setDisable(false);
    }
    // isEditMode is false after both a successful delete and a cancel, so both refresh the icon
    // using the default timeout of 10000.
    if (!isEditMode) {
      // Refresh Icon color
      WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgAccountStat"), checkConfig(new StringBuffer()));
    }
  }
  
  @FXML
  private void onHelpAction()
  {
    HelpUtils.showHelpView(FunctionCode.TransportConfig);
  }
  
  /**
   * Sets the text and the color; any status other than normal or warning leaves the current color
   * as it is.
   */
  private void showResultMsg(String msg, UIUtils.MsgStatus status)
  {
    txtResultMsg.setText(msg);

    switch (status) {
      case normal -> UIUtils.setNormalColor(txtResultMsg);
      case warning -> UIUtils.setWarningColor(txtResultMsg);
      default -> {
      }
    }
  }

  private void clearResultMsg()
  {
    showResultMsg("", UIUtils.MsgStatus.normal);
  }

  /**
   * Same as the two-argument form with a timeout of 10000.
   */
  public static WizardView.ConfigStat checkConfig(StringBuffer msg)
  {
    return checkConfig(msg, 10000);
  }

  /**
   * Tests each stored account and returns one status: fail if a database connection error was
   * flagged, empty if there is no EntityManager or no account, fail if any account fails or an
   * exception occurs, and ok otherwise. msg gets one line for each account tried.
   */
  public static WizardView.ConfigStat checkConfig(StringBuffer msg, int timeout)
  {
    log.debug("checkConfig account");

    final LogInfo logInfo = new LogInfo();

    if (TkyEntityManager.s_dbConfConnectionError) {
      msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
      return WizardView.ConfigStat.fail;
    }

    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
      return WizardView.ConfigStat.empty;
    }

    WizardView.ConfigStat result = WizardView.ConfigStat.ok;
    try {
      List<TurnkeyTransportConfigEntity> storedList = em.createQuery("SELECT t FROM TurnkeyTransportConfigEntity t", TurnkeyTransportConfigEntity.class).getResultList();
      if (storedList.size() == 0) {
        msg.append(I18nMessage.getMsg("Tra008")).append("\n");
        result = WizardView.ConfigStat.empty;
      }
      else {
        for (TurnkeyTransportConfigEntity stored : storedList) {
          WSConfig wsConf = new WSConfig(timeout);
          WSConnector wsConn = new WSConnector();
          // The gateway API version setting picks the endpoint: true uses WebServiceVacUrl and
          // false uses WebApiUrl.
          if (TurnkeyTools.getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))) {
            wsConf.setServerUrl(TurnkeyConfig.getValue("WebServiceVacUrl"));
          }else {
            wsConf.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
          }
          wsConf.setUsername(stored.getTransportId());
          // A password that cannot be decrypted throws into the catch below, which sets fail and
          // stops testing the remaining accounts.
          if (stored.getTransportPasswordDecrypt() == null) {
            throw new StopException("Password Decrypt error");
          }
          wsConf.setPassword(stored.getTransportPasswordDecrypt());
          wsConf.setDtpData(new WSConfig.DTPData());
          // The first 8 characters of the ID are used as the BAN, for example "12345678AB" gives
          // "12345678"; a shorter ID is used whole.
          wsConf.getDtpData().setBan(stored.getTransportId().substring(0, Math.min(stored.getTransportId().length(), 8)));
          List<WSConnector.DTPData> routingList = new ArrayList<>();
          log.debug("try to connect web api");
          ConnectResult wsResult = wsConn.sendQueryDtpMessage(wsConf, routingList);
          if (wsResult.isOk()) {
            log.debug("webservice or web api connect success");
            msg.append(I18nMessage.getMsg("Tra003") + " : ").append(stored.getTransportId()).append(" - ").append("CONNECT \n");
          }
          else {
            log.debug("web api connect fail");
            msg.append(I18nMessage.getMsg("Tra003") + " : ").append(stored.getTransportId()).append(" - ").append(wsResult.getErrorMessage()).append("\n");
            // Only the message goes into msg; the stack trace is logged if the connector captured
            // one.
            if (Objects.nonNull(wsResult.getException())) {
              log.error("conn status: ", wsResult.getException());
            }
            result = WizardView.ConfigStat.fail;
          }
        }
      }
    }
    catch (Exception e) {
      // The exception text goes only to processException and is not added to msg.
      result = WizardView.ConfigStat.fail;
      TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXCH003"), "TurnkeyTransportConfigEntity"));
    }
    em.close();
    return result;
  }

  /**
   * Follows the same flow and status rules as checkConfig, but tries an SFTP login to SftpAddr and
   * SftpPort with each account; a port that is not a number throws NumberFormatException, which
   * ends in fail.
   */
  public static WizardView.ConfigStat checkSftpConfig(StringBuffer msg)
  {
    log.info("checkSftpConfig");

    if (TkyEntityManager.s_dbConfConnectionError) {
      msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
      return WizardView.ConfigStat.fail;
    }

    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
      return WizardView.ConfigStat.empty;
    }

    WizardView.ConfigStat result = WizardView.ConfigStat.ok;
    try {
      List<TurnkeyTransportConfigEntity> storedList = em.createQuery("SELECT t FROM TurnkeyTransportConfigEntity t", TurnkeyTransportConfigEntity.class).getResultList();
      if (storedList.size() == 0) {
        msg.append(I18nMessage.getMsg("Tra008")).append("\n");
        result = WizardView.ConfigStat.empty;
      }
      else {
        for (TurnkeyTransportConfigEntity stored : storedList) {
          SFTPConfig conf = new SFTPConfig();
          conf.setServerIp(TurnkeyConfig.getValue("SftpAddr"));
          conf.setServerPort(Integer.parseInt(TurnkeyConfig.getValue("SftpPort")));
          conf.setUserId(stored.getTransportId());
          if (stored.getTransportPasswordDecrypt() == null) {
            throw new StopException("Password Decrypt error");
          }
          conf.setPassword(stored.getTransportPasswordDecrypt());

          SFTPConnector connector = new SFTPConnector(10, 1, 1);
          connector.setConfig(conf);
          log.debug(String.format("try to connect sftp, user: %s", conf.getUserId()));
          ConnectResult sftpResult = connector.connect();
          if (sftpResult.isOk()) {
            log.debug("sftp connect success");
            msg.append(I18nMessage.getMsg("Tra003") + " : ").append(stored.getTransportId()).append(" - ").append("CONNECT \n");
          }
          else {
            log.debug("sftp connect fail");
            msg.append(I18nMessage.getMsg("Tra003") + " : ").append(stored.getTransportId()).append(" - ").append(sftpResult.getErrorMessage()).append("\n");
            result = WizardView.ConfigStat.fail;
          }
          // Disconnects after every attempt, whether or not the login succeeded, before the next
          // account is tried.
          connector.disconnect();
        }
      }
    }
    catch (Exception e) {
      result = WizardView.ConfigStat.fail;
      // No LogInfo is passed, so no error text is collected here.
      TaskTools.processException(e, null, String.format("%s %s", I18nMessage.M("EXCH004"), "TurnkeyTransportConfigEntity"));
    }
    em.close();

    return result;
  }

  /**
   * Row model for the table; the property method names match the PropertyValueFactory keys set in
   * initialize.
   */
  public static class Account
  {
    private final StringProperty transId = new SimpleStringProperty();
    private final StringProperty transPwd = new SimpleStringProperty();
    private final StringProperty transPwdShow = new SimpleStringProperty();
    
    public Account()
    {
      // Keeps transPwdShow as one "●" for each character of transPwd, so a 44-character stored
      // value shows 44 dots; the listener fires only on a change, so the mask appears once
      // transPwd is set after construction.
      transPwd.addListener((observableValue, oldValue, newValue) -> {
        transPwdShow.set("●".repeat(observableValue.getValue().length()));
      });
    }
    
    public StringProperty transIdProperty()
    {
      return transId;
    }
    public StringProperty transPwdProperty()
    {
      return transPwd;
    }
    public StringProperty transPwdShowProperty()
    {
      return transPwdShow;
    }
  }
  
  
  /**
   * Exposes LogInfoBase's errorMessage so the screen can show the text after
   * TaskTools.processException has handled an exception.
   */
  private static class LogInfo extends LogInfoBase
  {
    public String getErrorMessage()
    {
      return errorMessage;
    }

    @Override
    protected String getTitle()
    {
      return getClass().toString();
    }
  }
  
}
