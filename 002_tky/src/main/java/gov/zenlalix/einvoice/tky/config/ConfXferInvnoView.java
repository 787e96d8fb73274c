/*
 * Backs a JavaFX screen that configures the B2P MESSAGE transfer chain of three folders, UpCast,
 * Pack and SendFile, each stored as a TaskConfigEntity row keyed by category, process type and
 * task name. initialize fills the version box, loads the stored folders and builds two read-only
 * preview tables whose SRC, BAK and ERR paths follow the folder fields through text listeners.
 * onOkAction checks access, validates and creates the folders, then saveConfig writes all three
 * rows in one transaction. The static checkConfig lets the wizard report whether each stored
 * folder exists.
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

public class ConfXferInvnoView {
  private static final Logger log = LoggerFactory.getLogger(ConfXferInvnoView.class);

  /**
   * Category and process parts of every TaskConfigEntity key this screen reads or writes; the
   * third part is the task name "UpCast", "Pack" or "SendFile".
   */
  private static final String c_cfCategoryType = "B2P";
  private static final String c_cfProcessType = "MESSAGE";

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
  /**
   * Localized labels of the two task rows; the folder listeners find a row by comparing its
   * taskJob text to these labels, so index 0 is the Pack task and index 1 is the SendFile task.
   */
  private final String[] c_taskList = { I18nMessage.getMsg("Com003"), I18nMessage.getMsg("Com004") };

  @FXML
  private TextField txtResultMsg;

  /**
   * Set by any change to the three folder fields or the version box, and cleared only after a
   * successful save or a cancel that reloads; onCancelAction asks for confirmation only while it
   * is true.
   */
  private boolean isEdited = false;

  //--- TAB Msg ---
  @FXML
  private void initialize() {
    cboVersion.getItems().addAll(TurnkeyConstant.getSupportedVerionShowList());
    var conf = UserConfigFile.getInstance();
    //default version by app version
    if (TurnkeyApp.c_app_version == AppVersion.ercp) {
      cboVersion.getSelectionModel().select("v1.0.0");
    } else if (!conf.getNewPlatformStatus()) {
      cboVersion.getSelectionModel().select("v3.2"); //due to old platform
    } else {
      cboVersion.getSelectionModel().select("v4.0");
    }
    //changed version
    cboVersion.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
      buildMsgTable();
    });

    //clear
    txtUpCast.textProperty().addListener((observable, oldValue, newValue) -> {
      clearResultMsg();
      isEdited = true;
    });
    txtPack.textProperty().addListener((observable, oldValue, newValue) -> {
      clearResultMsg();
      isEdited = true;
    });
    txtSend.textProperty().addListener((observable, oldValue, newValue) -> {
      clearResultMsg();
      isEdited = true;
    });
    cboVersion.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
      clearResultMsg();
      isEdited = true;
    });

    // Runs after the change listeners are attached, so the text set here also clears the result
    // message.
    loadConfig();

    // PropertyValueFactory binds each column to the matching xxxProperty() method of Msg by name.
    // The loop expects the FXML table to define at least five columns in this order; column 0
    // keeps the default cell and columns 1 to 4 use the read-only path cell.
    String[] msgColList = { "msgForm", "sourceFolder", "targetFolder", "backupFolder", "errorFolder" };
    for (int i = 0; i < msgColList.length; i++) {
      var col = (TableColumn<Msg, String>) tabMsg.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<Msg, String>(msgColList[i]));
      if (i >= 1) {
        col.setCellFactory(tabCol -> new MsgTextFieldCell());
      }
    }

    // Needs the folder fields already filled by loadConfig, since each Msg row derives its paths
    // from them.
    buildMsgTable();

    String[] taskColList = { "taskJob", "sourceFolder", "targetFolder", "backupFolder", "errorFolder" };
    for (int i = 0; i < taskColList.length; i++) {
      var col = (TableColumn<Task, String>) tabTask.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<Task, String>(taskColList[i]));
      if (i >= 1) {
        col.setCellFactory(tabCol -> new TaskTextFieldCell());
      }
    }

    // Seeds the two task rows from the current fields. For example, Pack "/p" and SendFile "/s"
    // give row 0 source /p/SRC, target /s/SRC, backup /p/BAK and error /p/ERR, and give row 1
    // source /s/SRC, backup /s/BAK and error /s/ERR with no target.
    for (int i = 0; i < c_taskList.length; i++) {
      var item = new Task(c_taskList[i]);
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
      }
      tabTask.getItems().add(item);
    }

    //auto update for task source, target path
    txtPack.textProperty().addListener((observable, oldValue, newValue) -> {
      for (var item : tabTask.getItems()) {
        if (item.taskJobProperty().get().equals(c_taskList[0])) {
          item.sourceFolderProperty().set(new File(newValue, "SRC").getPath());
          item.backupFolderProperty().set(new File(newValue, "BAK").getPath());
          item.errorFolderProperty().set(new File(newValue, "ERR").getPath());
        }
      }
    });
    // A SendFile change moves the Pack row's target and all three of the SendFile row's own
    // folders.
    txtSend.textProperty().addListener((observable, oldValue, newValue) -> {
      for (var item : tabTask.getItems()) {
        if (item.taskJobProperty().get().equals(c_taskList[0])) {
          item.targetFolderProperty().set(TurnkeyTools.concatFolder(newValue, "SRC").getPath());
        } else if (item.taskJobProperty().get().equals(c_taskList[1])) {
          item.sourceFolderProperty().set(TurnkeyTools.concatFolder(newValue, "SRC").getPath());
          item.backupFolderProperty().set(TurnkeyTools.concatFolder(newValue, "BAK").getPath());
          item.errorFolderProperty().set(TurnkeyTools.concatFolder(newValue, "ERR").getPath());
        }
      }
    });
  }

  /**
   * Hold the folder listeners added by the latest buildMsgTable, so the next rebuild can detach
   * them and each field keeps exactly one message-table updater.
   */
  private ChangeListener<String> m_orgTxtUpCastListener = null;
  private ChangeListener<String> m_orgTxtPackListener = null;

  /**
   * Replaces the message rows with one per message format that MessageFormatFactory lists for the
   * selected version, fills each row's paths from the UpCast and Pack fields, then rewires the
   * UpCast and Pack listeners so later edits recompute every row.
   */
  private void buildMsgTable() {
    tabMsg.getItems().clear();
    var version = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
    String[] msgList = MessageFormatFactory.getMessageFormatList(
        version,
        c_cfCategoryType, c_cfProcessType);
    for (String msg : msgList) {
      var item = new Msg(msg);
      item.update(txtUpCast.getText(), txtPack.getText());
      tabMsg.getItems().add(item);
    }
    //auto update for folder, replacing the previous listeners
    if (m_orgTxtUpCastListener != null) {
      txtUpCast.textProperty().removeListener(m_orgTxtUpCastListener);
    }
    txtUpCast.textProperty().addListener(m_orgTxtUpCastListener = (observable, oldValue, newValue) -> {
      for (var item : tabMsg.getItems()) {
        item.update(newValue, txtPack.getText());
      }
    });
    if (m_orgTxtPackListener != null) {
      txtPack.textProperty().removeListener(m_orgTxtPackListener);
    }
    txtPack.textProperty().addListener(m_orgTxtPackListener = (observable, oldValue, newValue) -> {
      for (var item : tabMsg.getItems()) {
        item.update(txtUpCast.getText(), newValue);
      }
    });
  }

  @FXML
  private void onUpCastBrowseAction() {
    clearResultMsg();
    // Every browse, OK and cancel action first requires the UploadCfg permission and otherwise
    // only shows the warning.
    if (!AuthUtils.checkAuth(FunctionCode.UploadCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }

    browserFolder(txtUpCast, I18nMessage.getMsg("Tfd015"));
  }

  @FXML
  private void onPackBrowseAction() {
    clearResultMsg();
    if (!AuthUtils.checkAuth(FunctionCode.UploadCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }

    browserFolder(txtPack, I18nMessage.getMsg("Tfd016"));
  }

  @FXML
  private void onSendBrowseAction() {
    clearResultMsg();
    if (!AuthUtils.checkAuth(FunctionCode.UploadCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }

    browserFolder(txtSend, I18nMessage.getMsg("Tfd017"));
  }

  public void onHelpAction(ActionEvent actionEvent) {
    HelpUtils.showHelpView(FunctionCode.UploadCfg);
  }

  /**
   * Opens a folder chooser on the app's default stage. It starts in the field's current folder if
   * that is an existing directory, else in the user config's def-path if that is a directory, else
   * at the chooser's own default. Cancelling returns null and leaves the field unchanged.
   */
  private static void browserFolder(TextField txt, String title) {
    var dc = new DirectoryChooser();
    var userConf = UserConfigFile.getInstance();
    var defPath = userConf.getConfigValue("def-path");
    dc.setTitle(title);
    if (!txt.getText().isBlank() && new File(txt.getText()).isDirectory()) {
      dc.setInitialDirectory(new File(txt.getText()));
    } else if (!defPath.isBlank() && new File(defPath).isDirectory()) {
      dc.setInitialDirectory(new File(defPath));
    }

    var selFile = dc.showDialog(TurnkeyApp.getDefaultStage());
    if (selFile != null) {
      txt.setText(selFile.getPath());
    }
  }

  //OK
  @FXML
  private void onOkAction() {
    clearResultMsg();
    if (!AuthUtils.checkAuth(FunctionCode.UploadCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }

    if (cboVersion.getSelectionModel().getSelectedIndex() < 0) {
      showResultMsg(I18nMessage.getMsg("Tfd025"), UIUtils.MsgStatus.warning);
      return;
    }

    var em = TkyEntityManager.getEntityManager();
    if (em == null) {
      showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
      return;
    }

    try {
      String upCast = Objects.toString(txtUpCast.getText(), "");
      if (upCast.isBlank()) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd018"), UIUtils.MsgStatus.warning);
        return;
      } else if (upCast.length() > 200) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Tfd001") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }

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

      // The three folders must differ as exact strings. UpCast is checked against both others
      // here, and Pack against SendFile further down.
      if (upCast.equals(upPack) || upCast.equals(upSend)) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      // Rejects a folder that another task configuration already uses as its source path; the row
      // this screen itself stored under the same key does not count.
      if (checkSamePathOnTaskConfig(em, upCast, "UpCast")) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      // FileUtils.checkPathAuthAndMkdir returns false when the folder cannot be used, and the save
      // stops with a warning.
      if (!FileUtils.checkPathAuthAndMkdir(new File(upCast).toPath())) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }

      if (upPack.equals(upSend)) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (checkSamePathOnTaskConfig(em, upPack, "Pack")) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(upPack).toPath())) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }

      if (checkSamePathOnTaskConfig(em, upSend, "SendFile")) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(upSend).toPath())) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }

      // Creates SRC, BAK and ERR under UpCast/<format> for each message format of the chosen
      // version, matching the paths shown in the message table, and then SRC, BAK and ERR directly
      // under the Pack and SendFile folders.
      var version = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
      String[] msgList = MessageFormatFactory.getMessageFormatList(
          version,
          c_cfCategoryType, c_cfProcessType);
      for (String msg : msgList) {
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
    } catch (IOException e) {
      showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
      return;
    } finally {
      em.close();
    }

    // LogInfo collects any error that TaskTools.processException records; a non-blank error
    // message afterwards means the save failed.
    var logInfo = new LogInfo();
    try {
      saveConfig();
    } catch (Exception e) {
      TaskTools.processException(e, logInfo,
        String.format("%s %s", I18nMessage.M("EXDB004"), TaskConfigEntity.class.getSimpleName()));
    } finally {
      em.close();
    }

    if (!Objects.toString(logInfo.getErrorMessage(), "").isBlank()) {
      showResultMsg(I18nMessage.getMsg("Tfd026"), UIUtils.MsgStatus.warning);
    } else {
      isEdited = false;
      showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal);
      //indicator change
      WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgInvnoStat"),
        ConfXferInvnoView.checkConfig(new StringBuffer()));
    }
  }

  //check same path using on other task config
  private boolean checkSamePathOnTaskConfig(EntityManager em, String srcPath, String task) {
    try {
      List<TaskConfigEntity> taskList = em
          .createQuery("SELECT t FROM TaskConfigEntity t WHERE t.srcPath =:srcPath", TaskConfigEntity.class)
          .setParameter("srcPath", srcPath)
          .getResultList();
      if (taskList.size() > 1) {
        return true;
      }

      if (taskList.size() > 0) {
        for (TaskConfigEntity taskConfig : taskList) {
          if (taskConfig.getCategoryType().equals(c_cfCategoryType)
              && taskConfig.getProcessType().equals(c_cfProcessType)
              && taskConfig.getTask().equals(task)) {
            return false;
          }
        }
      } else {
        return false;
      }

      return true;
    } catch (Exception e) {
      TaskTools.processException(e, null, TaskConfigEntity.class.getSimpleName());
    }
    return false;
  }

  @FXML
  private void onCancelAction() {
    clearResultMsg();
    if (!AuthUtils.checkAuth(FunctionCode.UploadCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }

    if (isEdited && UIUtils.showCancelEditRequestDialog()) {
      loadConfig();
      isEdited = false;
      showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
    }
  }

  //--- DB Access ---
  private void saveConfig() throws Exception {
    var em = TkyEntityManager.getEntityManager();
    if (em == null) {
      return;
    }

    try {
      em.getTransaction().begin();

      saveConfigItem("UpCast", txtUpCast.getText(), txtPack.getText(), cboVersion.getValue(), em);
      saveConfigItem("Pack", txtPack.getText(), txtSend.getText(), cboVersion.getValue(), em);
      saveConfigItem("SendFile", txtSend.getText(), "", cboVersion.getValue(), em);

      em.getTransaction().commit();
    } finally {
      // Reached after a commit as well as after a failure, so the manager is handed back through
      // rollbackAndClose in every case.
      TkyEntityManager.rollbackAndClose(em);
    }
  }

  /**
   * Looks the row up by its composite key and creates it when absent, then overwrites the source,
   * target and version; persist covers both the new and the found entity.
   */
  private void saveConfigItem(String key, String srcPath, String targetPath, String version, EntityManager em) {
    var conf = em.find(TaskConfigEntity.class,
        new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, key));
    if (conf == null) {
      conf = new TaskConfigEntity(c_cfCategoryType, c_cfProcessType, key);
    }
    conf.setSrcPath(srcPath);
    conf.setTargetPath(targetPath);
    conf.setVersion(TurnkeyConstant.convSupportedVersion(version));
    em.persist(conf);
  }

  /**
   * Fills the three fields from the stored rows. A missing row falls back to
   * def-path/<task>/B2PMESSAGE; for example, def-path "/opt/tky" gives "/opt/tky/Pack/B2PMESSAGE"
   * for Pack. Each value then goes through convOsPathSeparator. If no EntityManager is available,
   * the fields keep their current text.
   */
  private void loadConfig() {
    var em = TkyEntityManager.getEntityManager();
    if (em == null) {
      return;
    }
    var conf = UserConfigFile.getInstance();
    var defPath = conf.getConfigValue("def-path");

    TaskConfigEntity conf1;
    conf1 = em.find(TaskConfigEntity.class,
        new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "UpCast"));
    txtUpCast.setText(TurnkeyTools.convOsPathSeparator(
        conf1 != null ? conf1.getSrcPath()
            : TurnkeyTools.concatFolder(defPath, "UpCast", c_cfCategoryType + c_cfProcessType)
                .getPath()));
    conf1 = em.find(TaskConfigEntity.class,
        new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "Pack"));
    txtPack.setText(TurnkeyTools.convOsPathSeparator(
        conf1 != null ? conf1.getSrcPath()
            : TurnkeyTools.concatFolder(defPath, "Pack", c_cfCategoryType + c_cfProcessType)
                .getPath()));
    conf1 = em.find(TaskConfigEntity.class,
        new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "SendFile"));
    txtSend.setText(TurnkeyTools.convOsPathSeparator(
        conf1 != null ? conf1.getSrcPath()
            : TurnkeyTools.concatFolder(defPath, "SendFile", c_cfCategoryType + c_cfProcessType)
                .getPath()));

    // conf1 holds the SendFile row at this point, so only that row's stored version sets the combo
    // box; with no SendFile row, the default from initialize stays.
    if (conf1 != null) {
      cboVersion.setValue(TurnkeyConstant.convSupportedVersion(conf1.getVersion()));
    }

    em.close();
  }

  //--- Utilities ---
  private void showResultMsg(String msg, UIUtils.MsgStatus status) {
    txtResultMsg.setText(msg);
    //set status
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
    }
  }

  private void clearResultMsg() {
    showResultMsg("", UIUtils.MsgStatus.normal);
  }

  /**
   * Static, so the wizard can run it without this view. It checks the three rows in order, appends
   * one line per problem to msg, and combines the three results through WizardView.mergeStat,
   * starting from ok. Without a database it reports empty at once.
   */
  public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
    log.debug("checkConfig {}", c_cfCategoryType);

    var em = TkyEntityManager.getEntityManager();
    if (em == null) {
      msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
      return WizardView.ConfigStat.empty;
    }

    WizardView.ConfigStat result = WizardView.ConfigStat.ok;
    result = WizardView.mergeStat(result,
        checkConfigItem("UpCast", em, I18nMessage.getMsg("Tfd001"), msg));
    result = WizardView.mergeStat(result,
        checkConfigItem("Pack", em, I18nMessage.getMsg("Tfd002"), msg));
    result = WizardView.mergeStat(result,
        checkConfigItem("SendFile", em, I18nMessage.getMsg("Tfd003"), msg));

    em.close();

    return result;
  }

  /**
   * Classifies one row: a missing row, null path or blank path gives empty; a path that is not an
   * existing directory gives fail; a lookup exception is logged and gives empty; otherwise ok.
   */
  private static WizardView.ConfigStat checkConfigItem(String key, EntityManager em, String title, StringBuffer msg) {
    var logInfo = new LogInfo();
    TaskConfigEntity conf;
    try {
      conf = em.find(TaskConfigEntity.class,
          new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, key));

      if (conf == null || conf.getSrcPath() == null || conf.getSrcPath().isBlank()) {
        msg.append(I18nMessage.getMsg("Msg038")).append(String.format("%s\n", title));
        return WizardView.ConfigStat.empty;
      } else if (!new File(conf.getSrcPath()).isDirectory()) {
        msg.append(String.format(I18nMessage.getMsg("Tfd022") + "\n", title));
        return WizardView.ConfigStat.fail;
      }
    } catch (Exception e) {
      TaskTools.processException(e, logInfo,
          String.format("%s %s %s", I18nMessage.M("EXCH006"), I18nMessage.M("EXDB003"),
              TaskConfigEntity.class.getSimpleName()));
      return WizardView.ConfigStat.empty;
    }

    return WizardView.ConfigStat.ok;
  }

  //--- Inner class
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
     * For example, UpCast "/u", Pack "/p" and format "A" give source /u/A/SRC, target /p/SRC,
     * backup /u/A/BAK and error /u/A/ERR.
     */
    private void update(String upCast, String pack) {
      var form = msgFormProperty().get();

      sourceFolderProperty().set(TurnkeyTools.concatFolder(upCast, form, "SRC").getPath());
      targetFolderProperty().set(TurnkeyTools.concatFolder(pack, "SRC").getPath());
      backupFolderProperty().set(TurnkeyTools.concatFolder(upCast, form, "BAK").getPath());
      errorFolderProperty().set(TurnkeyTools.concatFolder(upCast, form, "ERR").getPath());
    }
  }

  /**
   * Row model for the task table. The folders are set from outside by initialize and the field
   * listeners; targetFolder stays empty for the SendFile row.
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
   * Shows a path as a Label. During an edit it swaps in a non-editable TextField with the text
   * selected, so the path can be copied but not changed. Losing focus cancels the edit and
   * restores the label.
   */
  public static class MsgTextFieldCell extends TableCell<Msg, String> {
    private final Label m_fileShow;
    private final TextField m_fileEdit;

    public MsgTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();

      m_fileEdit.setEditable(false);
      setGraphic(m_fileShow);

      m_fileEdit.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
        if (!newValue) {
          cancelEdit();
        }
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

    /**
     * Copies the cell value into the label on every refresh, so the label follows property changes
     * made by the listeners.
     */
    @Override
    protected void updateItem(String item, boolean empty) {
      super.updateItem(item, empty);
      m_fileShow.setText(item);
    }
  }

  /**
   * Same read-only label and selectable-field behaviour as MsgTextFieldCell, typed for Task rows.
   */
  public static class TaskTextFieldCell extends TableCell<Task, String> {
    private final Label m_fileShow;
    private final TextField m_fileEdit;

    public TaskTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();

      m_fileEdit.setEditable(false);
      setGraphic(m_fileShow);

      m_fileEdit.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
        if (!newValue) {
          cancelEdit();
        }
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
   * Gives onOkAction read access to the error message that TaskTools.processException records in
   * the base class; its title is the class's toString text.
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
