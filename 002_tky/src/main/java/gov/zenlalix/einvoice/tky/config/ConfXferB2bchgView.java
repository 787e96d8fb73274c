/*
 * Runs the JavaFX screen where the user picks the UpCast, Pack and SendFile folders and a
 * message-format version for the category and process types chosen by the app version. loadConfig
 * fills the three fields from TaskConfigEntity rows, or from defaults under def-path. The two
 * tables are then derived from those fields, and property listeners keep them in step as the
 * fields change. onOkAction validates the folders in a fixed order, creates the SRC/BAK/ERR
 * sub-folders and then calls saveConfig to store three rows in one transaction. The static
 * checkConfig rereads those rows so the wizard can show a status for this screen.
 */
package gov.zenlalix.einvoice.tky.config;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.MessageFormatFactory;
import gov.zenlalix.einvoice.tky.util.TurnkeyConstant;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.shape.SVGPath;
import javafx.stage.DirectoryChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * B2B/R2C Configurations: Change B2B file
 */
public class ConfXferB2bchgView {
  private final static Logger log = LoggerFactory.getLogger(ConfXferB2bchgView.class);
  /**
   * Category type, used as the first part of every TaskConfigEntity key and in the message-format
   * lookup; "B2B" when the app version is einv, otherwise "R2C". It is fixed once, when the class
   * loads.
   */
  private static final String c_cfCategoryType = TurnkeyApp.c_app_version.equals(AppVersion.einv) ? "B2B" : "R2C";
  /**
   * Process type, the second key part, chosen the same way: EXCHANGE for einv, otherwise STORAGE.
   */
  private static final String c_cfProcessType = TurnkeyApp.c_app_version.equals(AppVersion.einv) ? "EXCHANGE" : "STORAGE";
  /**
   * Display names of the two task-table rows; the listeners in initialize find a row by comparing
   * its taskJob text to these entries, so index 0 and index 1 each pick one fixed row.
   */
  private final String[] c_taskList = { I18nMessage.getMsg("Com003"), I18nMessage.getMsg("Com004") };

  @FXML
  private AppTextField txtUpCast;
  @FXML
  private AppTextField txtPack;
  @FXML
  private AppTextField txtSend;
  @FXML
  private JFXComboBox<String> cboVersion;
  @FXML
  private TableView<Msg> tabMsg;
  @FXML
  private TableView<Task> tabTask;
  @FXML
  private TextField txtResultMsg;

  /**
   * Listeners that buildMsgTable currently has on the UpCast and Pack fields, kept so that each
   * rebuild can remove the old one before adding a new one.
   */
  private ChangeListener<String> m_orgTxtUpCastListener = null;
  private ChangeListener<String> m_orgTxtPackListener = null;

  /**
   * Set by any change to the three folder fields or the version once initUI has run; cleared after
   * validation succeeds in onOkAction and after cancel reloads; onCancelAction asks for
   * confirmation only while it is true.
   */
  private boolean isEdited = false;

  /**
   * Runs last in initialize, so the text set by loadConfig and the default version selection do
   * not count as user edits.
   */
  private void initUI() {
    txtUpCast.textProperty().addListener((observable, oldValue, newValue) -> isEdited = true);
    txtPack.textProperty().addListener((observable, oldValue, newValue) -> isEdited = true);
    txtSend.textProperty().addListener((observable, oldValue, newValue) -> isEdited = true);
    cboVersion.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> isEdited = true);
  }

  /**
   * Called by FXMLLoader after injection. The default version is selected before its listener is
   * attached, so that selection does not rebuild the table. loadConfig fills the fields before the
   * tables are derived from them. loadConfig may also change the version and so run buildMsgTable
   * through that listener; the later explicit call builds the table in either case.
   */
  @FXML
  private void initialize() {
    // version combo-box list
    cboVersion.getItems().addAll(TurnkeyConstant.getSupportedVerionShowList());

    // set default value by turnkey application version.
    UserConfigFile conf = UserConfigFile.getInstance();
    // The ercp app version always starts at v1.0.0; other versions start at v3.2, or at v4.0 when
    // the user config reports the new platform.
    if (TurnkeyApp.c_app_version == AppVersion.ercp) {
      cboVersion.getSelectionModel().select("v1.0.0");
    } else {
      if (!conf.getNewPlatformStatus()) {
        cboVersion.getSelectionModel().select("v3.2");
      } else {
        // new platform
        cboVersion.getSelectionModel().select("v4.0");
      }
    }
    // The format list depends on the version, so each change of selection rebuilds the message
    // rows.
    cboVersion.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
      // rebuild message list table.
      buildMsgTable();
    });

    // Result Message Clear.
    txtUpCast.textProperty().addListener((observable, oldValue, newValue) -> {
      // Any folder edit clears the previous result so that an old success or warning is not left
      // on screen.
      clearResultMsg();
    });
    txtPack.textProperty().addListener((observable, oldValue, newValue) -> {
      clearResultMsg();
    });
    txtSend.textProperty().addListener((observable, oldValue, newValue) -> {
      clearResultMsg();
    });

    // load Confugurations
    loadConfig();

    // build message table
    String[] msgColList = { "msgForm", "sourceFolder", "targetFolder", "backupFolder", "errorFolder" };
    // Columns are bound by position, so column i of tabMsg must match msgColList[i];
    // PropertyValueFactory turns "sourceFolder" into a call to sourceFolderProperty() on Msg.
    // Columns 1 to 4 hold paths and get the read-only text cell.
    for (int i = 0; i < msgColList.length; i++) {
      TableColumn<Msg, String> col = (TableColumn<Msg, String>) tabMsg.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<Msg, String>(msgColList[i]));
      // file path cell
      if (i >= 1) col.setCellFactory(tabCol -> new MsgTextFieldCell());
    }
    // build message table items
    buildMsgTable();

    // build task table
    String[] taskColList = { "taskJob", "sourceFolder", "targetFolder", "backupFolder", "errorFolder" };
    // Same positional binding for the task table, with taskJob in column 0.
    for (int i = 0; i < taskColList.length; i++) {
      TableColumn<Task, String> col = (TableColumn<Task, String>) tabTask.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<Task, String>(taskColList[i]));
      // file path cell
      if (i >= 1) col.setCellFactory(tabCol -> new TaskTextFieldCell());
    }

    // build task table items
    for (int i = 0; i < c_taskList.length; i++) {
      // Row 0 reads from Pack (SRC as source, BAK, ERR) and writes to Send's SRC. Row 1 reads from
      // Send (SRC, BAK, ERR) and has no target, so its target stays null.
      Task item = new Task(c_taskList[i]);
      switch (i) {
      case 0:
        item.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtPack.getText(), "SRC").getPath());
        item.targetFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "SRC").getPath());
        item.backupFolderProperty().set(TurnkeyTools.concatFolder(txtPack.getText(), "BAK").getPath());
        item.errorFolderProperty().set(TurnkeyTools.concatFolder(txtPack.getText(), "ERR").getPath());
        break;
      case 1:
        item.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "SRC").getPath());
        item.backupFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "BAK").getPath());
        item.errorFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "ERR").getPath());
        break;
      default:
        break;
      }
      tabTask.getItems().add(item);
    }

    // pack folder and send file folder change listener
    txtPack.textProperty().addListener((observable, oldValue, newValue) -> {
      for (Task item : tabTask.getItems()) {
        if (item.taskJobProperty().get().equals(c_taskList[0])) {
          item.sourceFolderProperty().set(TurnkeyTools.concatFolder(newValue, "SRC").getPath());
          item.backupFolderProperty().set(TurnkeyTools.concatFolder(newValue, "BAK").getPath());
          item.errorFolderProperty().set(TurnkeyTools.concatFolder(newValue, "ERR").getPath());
        }
      }
    });
    // The Send folder feeds both rows: it is row 0's target SRC and row 1's source, backup and
    // error base.
    txtSend.textProperty().addListener((observable, oldValue, newValue) -> {
      for (Task item : tabTask.getItems()) {
        if (item.taskJobProperty().get().equals(c_taskList[0])) {
          item.targetFolderProperty().set(TurnkeyTools.concatFolder(newValue, "SRC").getPath());
        } else if (item.taskJobProperty().get().equals(c_taskList[1])) {
          item.sourceFolderProperty().set(TurnkeyTools.concatFolder(newValue, "SRC").getPath());
          item.backupFolderProperty().set(TurnkeyTools.concatFolder(newValue, "BAK").getPath());
          item.errorFolderProperty().set(TurnkeyTools.concatFolder(newValue, "ERR").getPath());
        }
      }
    });

    initUI();
  }

  /**
   * Create message list for message table.
   */
  private void buildMsgTable() {
    // Rebuilds the rows from scratch; each Msg takes its paths from the current UpCast and Pack
    // text.
    tabMsg.getItems().clear();
    String version = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
    // The format names depend on the converted version together with this screen's category and
    // process types.
    String[] msgList = MessageFormatFactory.getMessageFormatList(version, c_cfCategoryType, c_cfProcessType);
    for (String msg : msgList) {
      Msg item = new Msg(msg);
      item.update(txtUpCast.getText(), txtPack.getText());
      tabMsg.getItems().add(item);
    }

    // add listener at Up-Cast folder and Pack folder
    if (m_orgTxtUpCastListener != null) txtUpCast.textProperty().removeListener(m_orgTxtUpCastListener);
    // The assignment inside addListener stores the lambda so the next rebuild can remove it.
    txtUpCast.textProperty().addListener(m_orgTxtUpCastListener = (observable, oldValue, newValue) -> {
      for (Msg item : tabMsg.getItems()) item.update(newValue, txtPack.getText());
    });
    if (m_orgTxtPackListener != null) txtPack.textProperty().removeListener(m_orgTxtPackListener);
    txtPack.textProperty().addListener(m_orgTxtPackListener = (observable, oldValue, newValue) -> {
      for (Msg item : tabMsg.getItems()) item.update(txtUpCast.getText(), newValue);
    });
  }

  @FXML
  private void onUpCastBrowseAction() {
    // Each browse button clears the result and then opens the chooser for its own field.
    clearResultMsg();
    browserFolder(txtUpCast, I18nMessage.getMsg("Tfd015"));
  }

  @FXML
  private void onPackBrowseAction() {
    clearResultMsg();
    browserFolder(txtPack, I18nMessage.getMsg("Tfd016"));
  }

  @FXML
  private void onSendBrowseAction() {
    clearResultMsg();
    browserFolder(txtSend, I18nMessage.getMsg("Tfd017"));
  }

  /**
   * Show Directory Select Dialog
   *
   * @param txt target text box
   * @param title dialog title
   */
  private static void browserFolder(TextField txt, String title) {
    // The chooser opens at the field's current path if it is an existing directory, otherwise at
    // def-path if that is one, otherwise at the platform default. Cancelling returns null and
    // leaves the text as it was. Setting the text fires the field listeners, which update the
    // tables and set isEdited.
    DirectoryChooser dc = new DirectoryChooser();
    UserConfigFile userConf = UserConfigFile.getInstance();
    String defPath = userConf.getConfigValue("def-path");
    dc.setTitle(title);
    if (!txt.getText().isBlank() && new File(txt.getText()).isDirectory()) {
      dc.setInitialDirectory(new File(txt.getText()));
    } else if (!defPath.isBlank() && new File(defPath).isDirectory()) {
      dc.setInitialDirectory(new File(defPath));
    }

    File selFile = dc.showDialog(TurnkeyApp.getDefaultStage());
    if (selFile != null) {
      txt.setText(selFile.getPath());
    }
  }

  /**
   * Save B2B directories to DB
   */
  @FXML
  private void onOkAction() {
    // Checks run in order: permission, version, database, then each folder in turn. Any failure
    // shows a message, focuses the field where that applies, and returns before anything is saved.
    clearResultMsg();

    if (!AuthUtils.checkAuth(FunctionCode.UploadCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }

    // An index below 0 means no version is selected.
    if (cboVersion.getSelectionModel().getSelectedIndex() < 0) {
      showResultMsg(I18nMessage.getMsg("Tfd025"), UIUtils.MsgStatus.warning);
      return;
    }

    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
      return;
    }

    try {
      // check B2B Up-Cast folder.
      String upCast = Objects.toString(txtUpCast.getText(), "");
      // A blank path, or one longer than 200 characters, is rejected; the same two checks follow
      // for Pack and Send.
      if (upCast.isBlank()) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd018"), UIUtils.MsgStatus.warning);
        return;
      } else if (upCast.length() > 200) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd001") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }
      // check B2B Pack folder.
      String upPack = Objects.toString(txtPack.getText(), "");
      if (upPack.isBlank()) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd019"), UIUtils.MsgStatus.warning);
        return;
      } else if (upPack.length() > 200) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd002") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }
      // check B2B Send File folder.
      String upSend = Objects.toString(txtSend.getText(), "");
      if (upSend.isBlank()) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd020"), UIUtils.MsgStatus.warning);
        return;
      } else if (upSend.length() > 200) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd003") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }
      // check same folder path.
      if (upCast.equals(upPack) || upCast.equals(upSend) || checkSamePathOnTaskConfig(em, upCast, "UpCast")) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      // check write status to folder.
      if (!FileUtils.checkPathAuthAndMkdir(new File(upCast).toPath()) || !FileUtils.isDirectories(new File(upCast).toPath())) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }

      // Pack is compared only with Send here, because UpCast equal to Pack was already rejected
      // above.
      if (upPack.equals(upSend) || checkSamePathOnTaskConfig(em, upPack, "Pack")) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(upPack).toPath()) || !FileUtils.isDirectories(new File(upPack).toPath())) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }

      // Send has already been compared with both other fields, so only the database check is left.
      if (checkSamePathOnTaskConfig(em, upSend, "SendFile")) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(upSend).toPath()) || !FileUtils.isDirectories(new File(upSend).toPath())) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }

      // make source, backup, error sub folders
      String version = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
      String[] msgList = MessageFormatFactory.getMessageFormatList(version, c_cfCategoryType, c_cfProcessType);
      for (String msg : msgList) {
        // make UpCast type\format folder
        FileUtils.checkFileAndMkdir(new File(upCast, msg + "/SRC"));
        FileUtils.checkFileAndMkdir(new File(upCast, msg + "/BAK"));
        FileUtils.checkFileAndMkdir(new File(upCast, msg + "/ERR"));
      }

      FileUtils.checkFileAndMkdir(new File(upPack, "SRC"));
      FileUtils.checkFileAndMkdir(new File(upPack, "BAK"));
      FileUtils.checkFileAndMkdir(new File(upPack, "ERR"));

      FileUtils.checkFileAndMkdir(new File(upSend, "SRC"));
      FileUtils.checkFileAndMkdir(new File(upSend, "BAK"));
      FileUtils.checkFileAndMkdir(new File(upSend, "ERR"));

      // reset editor flg
      isEdited = false;

    } catch (IOException e) {
      // An IOException from the folder checks or creation shows Msg026 as an error and skips
      // saving.
      showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
      return;

    } finally {
      em.close();
    }

    // Collects a failure from saveConfig; afterwards its error message decides between the warning
    // and the success result.
    LogInfo logInfo = new LogInfo();

    try {
      saveConfig();
    } catch (Exception e) {
      TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB004"), TaskConfigEntity.class.getSimpleName()));
    } finally {
      em.close();
    }

    if (!Objects.toString(logInfo.getErrorMessage(), "").isBlank()) {
      showResultMsg(I18nMessage.getMsg("Tfd026"), UIUtils.MsgStatus.warning);
    } else {
      showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal);
      // After a save without a recorded error, the wizard icon with id imgB2bchgStat is refreshed
      // from checkConfig; the text that checkConfig appends to the new buffer is not used.
      WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgB2bchgStat"), checkConfig(new StringBuffer()));
    }
  }

  /**
   * check Duplicate Path in Database(UpCast, Pack and SendFile)
   *
   * @param em EntityManager
   * @param srcPath a target directory for check
   * @param task task name the path is configured for
   * @return if Duplicate, return true. Otherwise, return false
   */
  private boolean checkSamePathOnTaskConfig(EntityManager em, String srcPath, String task) {
    // Returns true when the path is stored on more than one row, or on a single row whose
    // category, process type or task differs from this screen's key. It returns false when no row
    // has the path, or when the only row is this same task, so saving an unchanged path is
    // allowed. If the query throws, the error goes to processException and the result is false.
    try {
      List<TaskConfigEntity> taskList = em.createQuery("SELECT t FROM TaskConfigEntity t WHERE t.srcPath =:srcPath", TaskConfigEntity.class)
          .setParameter("srcPath", srcPath)
          .getResultList();

      if (taskList.size() > 1) {
        return true;
      } else if (taskList.size() <= 0) {
        return false;
      } else {
        for (TaskConfigEntity taskConfig : taskList) {
          // With exactly one row the loop checks that row once against the three key parts.
          if (!taskConfig.getCategoryType().equals(c_cfCategoryType) || !taskConfig.getProcessType().equals(c_cfProcessType) || !taskConfig.getTask().equals(task)) return true;
        }
        // its same path on TaskConfigEntity
        return false;
      }
    } catch (Exception e) {
      TaskTools.processException(e, null, TaskConfigEntity.class.getSimpleName());
      return false;
    }
  }

  /**
   * User push Cancel button. Depends upon value changed.
   * When value changed, show confirm dialog and revert value from database.
   */
  @FXML
  private void onCancelAction() {
    clearResultMsg();
    // Nothing is reloaded unless the form was edited and the user confirms the dialog.
    if (isEdited && UIUtils.showCancelEditRequestDialog()) {
      loadConfig();
      isEdited = false;
      showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
    }
  }

  /**
   * Save B2B/R2C directories to DB
   *
   * @throws Exception PersistenceException
   */
  private void saveConfig() throws Exception {
    // Without an EntityManager this returns without saving; otherwise all three rows are written
    // in one transaction and commit happens before the finally block.
    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) return;
    try {
      em.getTransaction().begin();

      // Rows form a chain: UpCast targets Pack, Pack targets Send, and SendFile gets an empty
      // target, which is why checkConfig skips the target check for SendFile.
      saveConfigItem("UpCast", txtUpCast.getText(), txtPack.getText(), cboVersion.getValue(), em);
      saveConfigItem("Pack", txtPack.getText(), txtSend.getText(), cboVersion.getValue(), em);
      saveConfigItem("SendFile", txtSend.getText(), "", cboVersion.getValue(), em);

      em.getTransaction().commit();
    } finally {
      TkyEntityManager.rollbackAndClose(em);
    }
  }

  /**
   * Save item
   *
   * @param key task key
   * @param srcPath source folder
   * @param targetPath target folder
   * @param version displayed version
   * @param em EntityManager
   */
  private void saveConfigItem(String key, String srcPath, String targetPath, String version, EntityManager em) {
    // Finds the row by its composite key and creates one if absent, so each save updates the row
    // for the same key; the version is stored in converted form.
    TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, key));
    if (conf == null) conf = new TaskConfigEntity(c_cfCategoryType, c_cfProcessType, key);
    conf.setSrcPath(srcPath);
    conf.setTargetPath(targetPath);
    conf.setVersion(TurnkeyConstant.convSupportedVersion(version));
    // For a row found by em.find the entity is already managed, and persist leaves it so; for a
    // new entity persist schedules the insert.
    em.persist(conf);
  }

  /**
   * Load Configurations from Datadase
   */
  private void loadConfig() {
    // Returns without touching the fields when no EntityManager is available.
    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) return;

    // retrieve default path
    String defPath = UserConfigFile.getInstance().getConfigValue("def-path");

    // Up Cast Folder
    TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "UpCast"));
    // A missing row falls back to def-path joined with the task name and the category plus process
    // text (for example "B2BEXCHANGE"); path separators are converted for the OS.
    txtUpCast.setText(TurnkeyTools.convOsPathSeparator(
        conf != null ? conf.getSrcPath() : TurnkeyTools.concatFolder(defPath, "UpCast", c_cfCategoryType + c_cfProcessType).getPath()));

    // Pack Folder
    conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "Pack"));
    txtPack.setText(TurnkeyTools.convOsPathSeparator(
        conf != null ? conf.getSrcPath() : TurnkeyTools.concatFolder(defPath, "Pack", c_cfCategoryType + c_cfProcessType).getPath()));

    // Send File Folder
    conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "SendFile"));
    txtSend.setText(TurnkeyTools.convOsPathSeparator(
        conf != null ? conf.getSrcPath() : TurnkeyTools.concatFolder(defPath, "SendFile", c_cfCategoryType + c_cfProcessType).getPath()));

    // At this point conf holds the SendFile row, so the version comes from that row only; if the
    // row is missing, the combo box keeps its current selection.
    if (conf != null) cboVersion.setValue(TurnkeyConstant.convSupportedVersion(conf.getVersion()));
    em.close();
  }

  /**
   * Show Result Message to UI
   *
   * @param msg succeeded|failed| etc...
   * @param status UI color
   */
  private void showResultMsg(String msg, UIUtils.MsgStatus status) {
    // The status picks the text color; every status shown here is one of the three handled values.
    txtResultMsg.setText(msg);
    switch (status) {
    case normal:
      UIUtils.setNormalColor(txtResultMsg);
      break;
    case warning:
      UIUtils.setWarningColor(txtResultMsg);
      break;
    case error:
      UIUtils.setErrorColor(txtResultMsg);
      break;
    default:
      break;
    }
  }

  /**
   * Clear Result Message.
   * Call showResultMsg().
   */
  private void clearResultMsg() {
    showResultMsg("", UIUtils.MsgStatus.normal);
  }

  /**
   * Check if configurations is set correctly.
   *
   * @param msg Error Message
   * @return configuration stats
   */
  public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
    // Static so the wizard can call it without this view. It appends one line to msg for each
    // problem and merges the three item states into one status.
    log.debug("checkConfig B2B");

    EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      // Without a database the state is empty and the reason is added to msg.
      msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
      return WizardView.ConfigStat.empty;
    }

    WizardView.ConfigStat result = WizardView.ConfigStat.ok;
    result = WizardView.mergeStat(result, checkConfigItem("UpCast", em, I18nMessage.getMsg("Tfd001"), false, msg));
    result = WizardView.mergeStat(result, checkConfigItem("Pack", em, I18nMessage.getMsg("Tfd002"), false, msg));
    result = WizardView.mergeStat(result, checkConfigItem("SendFile", em, I18nMessage.getMsg("Tfd003"), true, msg));

    em.close();

    return result;
  }

  /**
   * Check Config Item
   *
   * @param key task key
   * @param em EntityManager
   * @param title item title used in messages
   * @param skipTarget skip checking the target folder
   * @param msg Error Message
   * @return configuration stats of the item
   */
  private static WizardView.ConfigStat checkConfigItem(String key, EntityManager em, String title, boolean skipTarget, StringBuffer msg) {
    // An item is empty when its row or source path is missing, and fail when the source is not a
    // directory. The target is then checked the same way unless skipTarget is set. Any exception
    // is passed to processException and reported as empty.
    LogInfo logInfo = new LogInfo();
    try {
      TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, key));

      if (conf == null || conf.getSrcPath() == null || conf.getSrcPath().isBlank()) {
        // The message is built as the Msg038 text, the item title, a period and the Tfd010 text
        // (Tfd011 for the target).
        msg.append(String.format(I18nMessage.getMsg("Msg038") + "%s." + I18nMessage.getMsg("Tfd010"), title)).append("\n");
        return WizardView.ConfigStat.empty;
      } else if (!new File(conf.getSrcPath()).isDirectory()) {
        // Tfd022 is used as a format pattern filled with the item title.
        msg.append(String.format(I18nMessage.getMsg("Tfd022") + "\n", title));
        return WizardView.ConfigStat.fail;
      }

      // SendFile passes true, since its target is stored as an empty string.
      if (skipTarget) return WizardView.ConfigStat.ok;

      if (conf.getTargetPath() == null || conf.getTargetPath().isBlank()) {
        msg.append(String.format(I18nMessage.getMsg("Msg038") + "%s." + I18nMessage.getMsg("Tfd011"), title)).append("\n");
        return WizardView.ConfigStat.empty;
      } else if (!new File(conf.getTargetPath()).isDirectory()) {
        msg.append(String.format(I18nMessage.getMsg("Tfd022") + "\n", title));
        return WizardView.ConfigStat.fail;
      }
    } catch (Exception e) {
      TaskTools.processException(e, logInfo, String.format("%s %s %s", I18nMessage.M("EXCH006"), I18nMessage.M("EXDB003"), TaskConfigEntity.class.getSimpleName()));
      return WizardView.ConfigStat.empty;
    }

    return WizardView.ConfigStat.ok;
  }

  /**
   * On Help Action.
   *
   * @param actionEvent help button event
   */
  public void onHelpAction(ActionEvent actionEvent) {
    HelpUtils.showHelpView(FunctionCode.UploadCfg);
  }

  /**
   * Message Format table item
   */
  public static class Msg {
    private final SimpleStringProperty msgForm;
    private final SimpleStringProperty sourceFolder;
    private final SimpleStringProperty targetFolder;
    private final SimpleStringProperty backupFolder;
    private final SimpleStringProperty errorFolder;

    public Msg(String msg) {
      this.msgForm = new SimpleStringProperty(msg);
      this.sourceFolder = new SimpleStringProperty();
      this.targetFolder = new SimpleStringProperty();
      this.backupFolder = new SimpleStringProperty();
      this.errorFolder = new SimpleStringProperty();
    }

    public StringProperty msgFormProperty() {
      return msgForm;
    }

    public StringProperty sourceFolderProperty() {
      return sourceFolder;
    }

    public StringProperty targetFolderProperty() {
      return targetFolder;
    }

    public StringProperty backupFolderProperty() {
      return backupFolder;
    }

    public StringProperty errorFolderProperty() {
      return errorFolder;
    }

    /**
     * For format F, source, backup and error become UpCast/F/SRC, UpCast/F/BAK and UpCast/F/ERR,
     * and the target is Pack/SRC, as created by onOkAction.
     */
    private void update(String upCast, String pack) {
      String form = msgFormProperty().get();
      sourceFolderProperty().set(TurnkeyTools.concatFolder(upCast, form, "SRC").getPath());
      targetFolderProperty().set(TurnkeyTools.concatFolder(pack, "SRC").getPath());
      backupFolderProperty().set(TurnkeyTools.concatFolder(upCast, form, "BAK").getPath());
      errorFolderProperty().set(TurnkeyTools.concatFolder(upCast, form, "ERR").getPath());
    }
  }

  /**
   * Batch Task table item
   */
  public static class Task {
    private final SimpleStringProperty taskJob;
    private final SimpleStringProperty sourceFolder;
    private final SimpleStringProperty targetFolder;
    private final SimpleStringProperty backupFolder;
    private final SimpleStringProperty errorFolder;

    public Task(String job) {
      this.taskJob = new SimpleStringProperty(job);
      this.sourceFolder = new SimpleStringProperty();
      this.targetFolder = new SimpleStringProperty();
      this.backupFolder = new SimpleStringProperty();
      this.errorFolder = new SimpleStringProperty();
    }

    public StringProperty taskJobProperty() {
      return taskJob;
    }

    public StringProperty sourceFolderProperty() {
      return sourceFolder;
    }

    public StringProperty targetFolderProperty() {
      return targetFolder;
    }

    public StringProperty backupFolderProperty() {
      return backupFolder;
    }

    public StringProperty errorFolderProperty() {
      return errorFolder;
    }
  }

  /**
   * Message format table text field cell.
   * Shows a read-only text field while editing and returns to the label when the field loses focus.
   */
  public static class MsgTextFieldCell extends TableCell<Msg, String> {
    /**
     * A label shows the path; during an edit it is swapped for a non-editable text field, so the
     * path can be selected and copied but not changed.
     */
    private final Label m_fileShow;
    private final TextField m_fileEdit;

    public MsgTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();
      m_fileEdit.setEditable(false);
      setGraphic(m_fileShow);
      m_fileEdit.focusedProperty().addListener((observable, oldValue, newValue) -> {
        // Losing focus ends the edit and brings the label back.
        if (!newValue) cancelEdit();
      });
    }

    @Override
    public void startEdit() {
      super.startEdit();
      // The field copies the label text, so it always shows the value the cell currently displays.
      m_fileEdit.setText(m_fileShow.getText());
      setGraphic(m_fileEdit);
      m_fileEdit.requestFocus();
      m_fileEdit.selectAll();
    }

    @Override
    public void cancelEdit() {
      super.cancelEdit();
      setGraphic(m_fileShow);
    }

    @Override
    protected void updateItem(String item, boolean empty) {
      super.updateItem(item, empty);
      // The label follows the bound property value as the cell is reused for other rows.
      m_fileShow.setText(item);
    }
  }

  /**
   * Task table text field cell.
   * Shows a read-only text field while editing and returns to the label when the field loses focus.
   */
  public static class TaskTextFieldCell extends TableCell<Task, String> {
    /**
     * Behaves the same as MsgTextFieldCell, for task rows.
     */
    private final Label m_fileShow;
    private final TextField m_fileEdit;

    public TaskTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();
      m_fileEdit.setEditable(false);
      setGraphic(m_fileShow);
      m_fileEdit.focusedProperty().addListener((observable, oldValue, newValue) -> {
        if (!newValue) cancelEdit();
      });
    }

    @Override
    public void startEdit() {
      super.startEdit();
      m_fileEdit.setText(m_fileShow.getText());
      setGraphic(m_fileEdit);
      m_fileEdit.requestFocus();
      m_fileEdit.selectAll();
    }

    @Override
    public void cancelEdit() {
      super.cancelEdit();
      setGraphic(m_fileShow);
    }

    @Override
    protected void updateItem(String item, boolean empty) {
      super.updateItem(item, empty);
      m_fileShow.setText(item);
    }
  }

  /**
   * Makes the inherited errorMessage readable, so onOkAction can tell whether saveConfig failed;
   * its title is the class name.
   */
  private static class LogInfo extends LogInfoBase {
    @Override
    protected String getTitle() {
      return getClass().toString();
    }

    public String getErrorMessage() {
      return errorMessage;
    }
  }
}
