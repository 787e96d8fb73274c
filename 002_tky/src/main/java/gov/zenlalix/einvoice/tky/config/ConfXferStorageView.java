/*
 * Provides the JavaFX controller for the storage transfer settings screen. The user edits three
 * root folders (UpCast, Pack, Send), and the screen shows the SRC/BAK/ERR folders derived from
 * them in two read-only tables. initialize loads saved or default paths through loadConfig, binds
 * both tables and wires listeners, so that changing a folder, the version or a radio button
 * rebuilds the rows. onOkAction validates the paths, creates the directories, writes STORAGE
 * TaskConfigEntity rows through saveConfig in one transaction, and refreshes the wizard icon
 * through the static checkConfig. The category is B2S when the version code is v40 and otherwise
 * B2B or B2C from the radio buttons; buildMsgTable, onOkAction, saveConfig and loadConfig each
 * repeat this rule.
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
import gov.zenlalix.einvoice.tky.ui.AppRadioButton;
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
import javafx.fxml.FXML;
import javafx.scene.control.Button;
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

public class ConfXferStorageView {

  private static final Logger log = LoggerFactory.getLogger(ConfXferStorageView.class);

  /**
   * Category codes that form the first part of every TaskConfigEntity.Key this screen reads or
   * writes; B2S goes with version code v40, and B2B/B2C go with the older versions.
   */
  private static final String c_cfCategoryTypeB2b = "B2B";
  private static final String c_cfCategoryTypeB2c = "B2C";
  private static final String c_cfCategoryTypeB2s = "B2S";
  /**
   * Process type stored in every key and row written here; it also filters the hint query in
   * onOkAction and is appended to the category in default folder names, e.g. B2BSTORAGE.
   */
  private static final String c_cfProcessType = "STORAGE";

  /**
   * Two localized job labels; index 0 is the Pack row and index 1 is the Send row, and the
   * txtPack/txtSend listeners find rows by comparing taskJob against these exact strings.
   */
  private final String[] c_taskList = {I18nMessage.getMsg("Com003"), I18nMessage.getMsg("Com004")};

  @FXML private TextField txtUpCast;
  @FXML private TextField txtPack;
  @FXML private TextField txtSend;

  @FXML private JFXComboBox<String> cboVersion;
  @FXML private AppRadioButton rdoB2bcert;
  @FXML private AppRadioButton rdoB2ccert;
  @FXML private TableView<Msg> tabMsg;
  @FXML private TableView<Task> tabTask;
  @FXML private TextField txtResultMsg;

  /**
   * Listeners that buildMsgTable last added to txtUpCast and txtPack, kept so the next rebuild can
   * remove them before adding new ones.
   */
  private ChangeListener<String> m_orgTxtUpCastListener = null;
  private ChangeListener<String> m_orgTxtPackListener = null;

  @FXML private Label lblUpCast;
  @FXML private Label lblPack;
  @FXML private Label lblSend;
  @FXML private Label lblVersion;

  @FXML private TableColumn<Msg, String> TabColType;
  @FXML private TableColumn<Msg, String> TabColSource;
  @FXML private TableColumn<Msg, String> TabColPurpose;
  @FXML private TableColumn<Msg, String> TabColBack;
  @FXML private TableColumn<Msg, String> TabColError;
  @FXML private TableColumn<Msg, String> TabColTask;
  @FXML private TableColumn<Msg, String> TabColSource1;
  @FXML private TableColumn<Msg, String> TabColPurpose1;
  @FXML private TableColumn<Msg, String> TabColBack1;
  @FXML private TableColumn<Msg, String> TabColError1;

  @FXML private Label lblMenu;
  @FXML private Button btnUpCast;
  @FXML private Button btnPack;
  @FXML private Button btnSend;

  @FXML private Button btnSave;
  @FXML private Button btnCancel;

  /**
   * Set by the initUI listeners on any folder or version change and cleared only in
   * onCancelAction; it decides whether cancelling asks for confirmation.
   */
  private boolean isEdited = false;

  /**
   * initUI runs last in initialize, after loadConfig(true) has filled the fields, so loading the
   * saved values does not count as an edit.
   */
  private void initUI() {
    txtUpCast
        .textProperty()
        .addListener(
            (observableValue, oldValue, newValue) -> {
              this.isEdited = true;
            });
    txtPack
        .textProperty()
        .addListener(
            (observableValue, oldValue, newValue) -> {
              this.isEdited = true;
            });
    txtSend
        .textProperty()
        .addListener(
            (observableValue, oldValue, newValue) -> {
              this.isEdited = true;
            });
    cboVersion.getSelectionModel().selectedItemProperty().addListener((observableValue, oldValue, newValue) -> {
      this.isEdited = true;
    });
  }

  /**
   * Order matters here: the version and radio listeners are registered before loadConfig(true), so
   * a radio change made while loading already triggers buildMsgTable and loadConfig(false). The
   * tables are bound after that.
   */
  @FXML
  private void initialize() {

    cboVersion.getItems().addAll(TurnkeyConstant.getSupportedVerionShowList());
    UserConfigFile conf = UserConfigFile.getInstance();
    // The initial version and radio visibility depend on the app variant and the new platform
    // flag; loadConfig(true) may then override the selection with the version stored in the
    // database.
    if  (TurnkeyApp.c_app_version == AppVersion.ercp) {
      cboVersion.getSelectionModel().select("v1.0.0");
      rdoB2bcert.setVisible(false); 
      rdoB2ccert.setVisible(false);
    } else if (!conf.getNewPlatformStatus()) {
      cboVersion.getSelectionModel().select("v3.2");
      rdoB2bcert.setVisible(true); 
      rdoB2ccert.setVisible(true); 
    } else {
      cboVersion.getSelectionModel().select("v4.0");
      rdoB2bcert.setVisible(false);
      rdoB2ccert.setVisible(false);
    }
    // convSupportedVersion turns the displayed text into a code such as v40. The radio buttons are
    // shown only for the older versions, because v40 always maps to category B2S.
    cboVersion.getSelectionModel().selectedItemProperty().addListener((observableValue, oldValue, newValue) -> {
      String v_new = TurnkeyConstant.convSupportedVersion(newValue);
      String v_old = TurnkeyConstant.convSupportedVersion(oldValue);
      if ("v40".equals(v_new)) {
        rdoB2bcert.setVisible(false);
        rdoB2ccert.setVisible(false);
      } else {
        rdoB2bcert.setVisible(true);
        rdoB2ccert.setVisible(true);
      }
      // The fields are reloaded only when the selection crosses the v40 boundary (e.g. v3.2 to
      // v4.0), because only then does the category switch between B2S and B2B/B2C; a change
      // between two older versions keeps the current category and paths.
      if (("v40".equals(v_new) && !"v40".equals(v_old)) || ("v40".equals(v_old) && !"v40".equals(v_new))) {
        buildMsgTable();
        loadConfig(false);
      }
      buildMsgTable();
    });
    // Each radio change switches between the B2B and B2C categories, so the message list and the
    // stored folders for that category are reloaded.
    rdoB2bcert.selectedProperty().addListener((observableValue, oldValue, newValue) -> {
      buildMsgTable();
      loadConfig(false);
    });
    rdoB2ccert.selectedProperty().addListener((observableValue, oldValue, newValue) -> {
      buildMsgTable();
      loadConfig(false);
    });
    
    // Any folder edit, typed or picked in the browser, clears the previous result message so it
    // doesn't describe stale input.
    txtUpCast
        .textProperty()
        .addListener(
            (observableValue, old_Value, newValue) -> {
              clearResultMsg();
            });
    txtPack
        .textProperty()
        .addListener(
            (observableValue, oldValue, newValue) -> {
              clearResultMsg();
            });
    txtSend
        .textProperty()
        .addListener(
            (observableValue, oldValue, newValue) -> {
              clearResultMsg();
            });
    // On the first load, the category is taken from whichever category already has an UpCast row,
    // falling back to defaults.
    loadConfig(true);

    // 帳票タイプ標準

    final String[] msgColList = {
      "msgForm", "sourceFolder", "targetFolder", "backupFolder", "errorFolder",
    };

    // Columns are bound by position, so the FXML column order must match msgColList.
    // PropertyValueFactory looks up the matching xxxProperty() method on Msg, e.g. sourceFolder
    // goes to sourceFolderProperty().
    for (int i = 0; i < msgColList.length; i++) {
      TableColumn<Msg, String> col = (TableColumn) tabMsg.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<>(msgColList[i]));

      // Column 0 holds the format name with the default cell; folder columns use a cell whose edit
      // mode is a read-only TextField, so a path can be selected and copied.
      if (i >= 1) {
        col.setCellFactory(tabCol -> new MsgTextFieldCell());
      }
    }
    buildMsgTable();

    // アップロードタスク

    final String[] taskColList = {
      "taskJob", "sourceFolder", "targetFolder", "backupFolder", "errorFolder",
    };

    for (int i = 0; i < taskColList.length; i++) {
      TableColumn<Task, String> col = (TableColumn) tabTask.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<>(taskColList[i]));

      if (i >= 1) {
        col.setCellFactory(tabCol -> new TaskTextFieldCell());
      }
    }
    // Builds the two fixed task rows from the current field values. The Pack row moves files from
    // Pack/SRC to Send/SRC. The Send row has no target folder and keeps it null.
    for (int i = 0; i < c_taskList.length; i++) {
      Task item = new Task(c_taskList[i]);
      switch (i) {
        case 0: // Packフォルダで送信元フォルダや各種フォルダを設定
          item.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtPack.getText(), "SRC").getPath());
          item.targetFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "SRC").getPath());
          item.backupFolderProperty().set(TurnkeyTools.concatFolder(txtPack.getText(), "BAK").getPath());
          item.errorFolderProperty().set(TurnkeyTools.concatFolder(txtPack.getText(), "ERR").getPath());
          break;
        case 1: // Sendフォルダで送信元フォルダや各種フォルダを設定
          item.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "SRC").getPath());
          item.backupFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "BAK").getPath());
          item.errorFolderProperty().set(TurnkeyTools.concatFolder(txtSend.getText(), "ERR").getPath());
          break;
        default:
          break;
      }
      tabTask.getItems().add(item);
    }

    // Keeps the Pack row in step with txtPack; only its source, backup and error folders derive
    // from the Pack root.
    txtPack.textProperty().addListener((observableValue, oldValue, newValue) -> {
      for (Task item : tabTask.getItems()) {
        if (item.taskJobProperty().get().equals(c_taskList[0])) {
          item.sourceFolderProperty().set(TurnkeyTools.concatFolder(newValue, "SRC").getPath());
          item.backupFolderProperty().set(TurnkeyTools.concatFolder(newValue, "BAK").getPath());
          item.errorFolderProperty().set(TurnkeyTools.concatFolder(newValue, "ERR").getPath());
        }
      }
    });
    // A Send change touches both rows: it is the Pack row's target (Send/SRC) and all three
    // folders of the Send row.
    txtSend.textProperty().addListener((observableValue, oldValue, newValue) -> {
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
   * Rebuilds the format rows for the current version and category from MessageFormatFactory, then
   * rebinds the folder listeners so new keystrokes update the new rows.
   */
  private void buildMsgTable() {
    String v = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
    String c;
    if ("v40".equals(v)) {
      c = c_cfCategoryTypeB2s;
    } else if (rdoB2ccert.isSelected()) {
      c = c_cfCategoryTypeB2c;
    } else {
      c = c_cfCategoryTypeB2b;
    }
    // The format list comes from the version code, the category and STORAGE; each returned name
    // becomes a row and a subfolder name under UpCast.
    final String[] msgList = MessageFormatFactory.getMessageFormatList(v, c, c_cfProcessType);
    tabMsg.getItems().clear();
    for (String msg : msgList) {
      Msg item = new Msg(msg);
      item.update(txtUpCast.getText(), txtPack.getText());
      tabMsg.getItems().add(item);
    }
    // Without removing the previous listener, each rebuild would add another one, and every
    // keystroke would run the update loop once per earlier rebuild.
    if (m_orgTxtUpCastListener != null) {
      txtUpCast.textProperty().removeListener(m_orgTxtUpCastListener);
    }
    txtUpCast
        .textProperty()
        .addListener(
            m_orgTxtUpCastListener =
                (observableValue, oldValue, newValue) -> {
                  for (Msg item : tabMsg.getItems()) {
                    item.update(newValue, txtPack.getText());
                  }
                });
    if (m_orgTxtPackListener != null) {
      txtPack.textProperty().removeListener(m_orgTxtPackListener);
    }
    txtPack
        .textProperty()
        .addListener(
            m_orgTxtPackListener =
                (observableValue, oldValue, newValue) -> {
                  for (Msg item : tabMsg.getItems()) {
                    item.update(txtUpCast.getText(), newValue);
                  }
                });
  }

  // フォルダブラウザ

  @FXML
  private void onUpCastBrowseAction() {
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
   * The dialog opens at the folder already typed when it exists, otherwise at the def-path setting
   * when that exists, and otherwise at the platform default. Cancelling returns null and leaves
   * the field unchanged.
   */
  private static void browserFolder(TextField txt, String title) {
    final DirectoryChooser dc = new DirectoryChooser();
    final UserConfigFile userConf = UserConfigFile.getInstance();
    final String defPath = userConf.getConfigValue("def-path");
    dc.setTitle(title);
    if (!txt.getText().isBlank() && new File(txt.getText()).isDirectory()) {
      dc.setInitialDirectory(new File(txt.getText()));
    } else if (!defPath.isBlank() && new File(defPath).isDirectory()) {
      dc.setInitialDirectory(new File(defPath));
    }
    final File selFile = dc.showDialog(TurnkeyApp.getDefaultStage());
    if (selFile != null) {
      txt.setText(selFile.getPath());
    }
  }

  /**
   * Validation stops at the first failure, focuses the offending field and shows a message. Each
   * early return after the EntityManager is obtained closes it, so no path leaves it open.
   */
  @FXML
  private void onOkAction() {
    clearResultMsg();
    if (!AuthUtils.checkAuth(FunctionCode.UploadCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }
    if (cboVersion.getSelectionModel().getSelectedIndex() < 0) {
      showResultMsg(I18nMessage.getMsg("Tfd025"), UIUtils.MsgStatus.normal);
      return;
    }
    final EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
      return;
    }

    // Objects.toString turns a null field text into an empty string, so the blank and length
    // checks never see null. Each path is limited to 200 characters.
    final String upCast =
        Objects.toString(txtUpCast.getText(), "");
    if (upCast.isBlank()) {
      txtUpCast.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tfd018"), UIUtils.MsgStatus.warning);
      em.close();
      return;
    }
    if (upCast.length() > 200) {
      txtUpCast.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tfd001") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
      em.close();
      return;
    }
    final String upPack =
        Objects.toString(txtPack.getText(), "");
    if (upPack.isBlank()) {
      txtPack.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tfd019"), UIUtils.MsgStatus.warning);
      em.close();
      return;
    }
    if (upPack.length() > 200) {
      txtPack.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tfd002") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
      em.close();
      return;
    }
    final String upSend =
        Objects.toString(txtSend.getText(), "");
    if (upSend.isBlank()) {
      txtSend.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tfd020"), UIUtils.MsgStatus.warning);
      em.close();
      return;
    }
    if (upSend.length() > 200) {
      txtSend.requestFocus();
      showResultMsg(I18nMessage.getMsg("Tfd003") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
      em.close();
      return;
    }

    // Works out the category the same way saveConfig will, so the duplicate checks and the created
    // subfolders match the rows about to be written.
    String v = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
    String category = "";
    if ("v40".equals(v)) {
      category = "B2S";
    } else {
      // 子フォルダ（例：UpCast/B2BSTORAGE、UpCast/B2CSTORAGE）
      category = "B2B";
      if (rdoB2ccert.isSelected()) {
        category = "B2C";
      }
    }

    try {
      // UpCast must differ from Pack and Send, and must not be the source path of a different task
      // row in the database. Pack is checked against Send next, and Send only against the
      // database.
      if (upCast.equals(upPack)
          || upCast.equals(upSend)
          || checkSamePathOnTaskConfig(
              em,
              upCast,
              "UpCast",
              category)) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }
      // checkPathAuthAndMkdir is called with the root folder; a false result stops the save with a
      // warning before any subfolder is created.
      if (!FileUtils.checkPathAuthAndMkdir(new File(upCast).toPath())) {
        txtUpCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }

      if (upPack.equals(upSend)
          || checkSamePathOnTaskConfig(
              em,
              upPack,
              "Pack",
              category)) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(upPack).toPath())) {
        txtPack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }

      if (checkSamePathOnTaskConfig(
          em,
          upSend,
          "SendFile",
          category)) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(upSend).toPath())) {
        txtSend.requestFocus();
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        em.close();
        return;
      }

      // Creates SRC, BAK and ERR under UpCast/<format> for every format of this category, e.g.
      // with formats F1 and F2 that is six folders. Pack and Send each get their own SRC, BAK and
      // ERR.
      final String[] msgList = MessageFormatFactory.getMessageFormatList(v, category, "STORAGE");
      for (String msg : msgList) {
        FileUtils.checkFileAndMkdir(new File(upCast, msg + "/" + "SRC"));
        FileUtils.checkFileAndMkdir(new File(upCast, msg + "/" + "BAK"));
        FileUtils.checkFileAndMkdir(new File(upCast, msg + "/" + "ERR"));
      }
      FileUtils.checkFileAndMkdir(new File(upPack, "SRC"));
      FileUtils.checkFileAndMkdir(new File(upPack, "BAK"));
      FileUtils.checkFileAndMkdir(new File(upPack, "ERR"));
      FileUtils.checkFileAndMkdir(new File(upSend, "SRC"));
      FileUtils.checkFileAndMkdir(new File(upSend, "BAK"));
      FileUtils.checkFileAndMkdir(new File(upSend, "ERR"));

    } catch (IOException e) {
      showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
      em.close();
      return;
    }

    final LogInfo logInfo = new LogInfo();
    boolean hint = false;
    try {
      // saveConfig uses its own EntityManager and transaction; em here is only used afterwards for
      // the hint count and is closed in finally.
      saveConfig();
      if ("v40".equals(v) == false) {
        // STORAGE設定の件数が足りなければ、ヒントを表示
        final List<TaskConfigEntity> resultList =
            em.createQuery(
                    "SELECT t FROM TaskConfigEntity t WHERE processType = :processType",
                    TaskConfigEntity.class)
                .setParameter("processType", c_cfProcessType)
                .getResultList();
        // The count covers all STORAGE rows of every category. Only the older versions keep B2B
        // and B2C side by side, each with three keys, so 2 * 3 = 6. For example, with only B2B
        // saved there are 3 rows; since 3 < 6, the hint is appended to the success message.
        if (resultList.size() < 2 * 3) {
          hint = true;
        }
      }
    } catch (Exception e) {
      // A failed save is not rethrown; processException records it in logInfo, and the check below
      // turns it into a warning instead of the success message.
      TaskTools.processException(
          e,
          logInfo,
          String.format(
              "%s %s",
              I18nMessage.M("EXDB004"),
              TaskConfigEntity.class.getSimpleName()));
    } finally {
      em.close();
    }

    // Rechecks the stored configuration and updates the storage status icon that the wizard scene
    // finds by the id imgStorageStat.
    WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgStorageStat"),
        ConfXferStorageView.checkConfig(new StringBuffer()));

    if (!Objects.toString(logInfo.getErrorMessage(), "").isBlank()) {
      showResultMsg(I18nMessage.getMsg("Tfd026"), UIUtils.MsgStatus.warning);
    } else {
      showResultMsg(I18nMessage.getMsg("Msg009") + (hint?I18nMessage.getMsg("Sto004"):""), UIUtils.MsgStatus.normal);
    }
  }

  /**
   * Returns true when srcPath is already used in a way that conflicts with this slot. Two or more
   * rows with the path always conflict. A single row conflicts unless it is the very row being
   * rewritten, meaning the same category, STORAGE and task. No row means no conflict. A query
   * failure is logged and also counts as no conflict.
   */
  private boolean checkSamePathOnTaskConfig(
      EntityManager em, String srcPath, String task, String category) {
    try {
      final List<TaskConfigEntity> taskList =
          em.createQuery(
                  "SELECT t FROM TaskConfigEntity t WHERE t.srcPath =:srcPath",
                  TaskConfigEntity.class)
              .setParameter("srcPath", srcPath)
              .getResultList();
      if (taskList.size() > 1) {
        return true;
      } else if (taskList.size() > 0) {
        for (TaskConfigEntity taskConfig : taskList) {
          if (taskConfig.getCategoryType().equals(category)
              && taskConfig.getProcessType().equals(c_cfProcessType)
              && taskConfig.getTask().equals(task)) {
            // 同じファイルパス名前で、同じカテゴリタイプ、同じ処理タイプ、同じタスクは通過する
            return false;
          }
        }
        return true;
      }
    } catch (Exception e) {
      TaskTools.processException(
          e,
          null,
          TaskConfigEntity.class.getSimpleName());
    }
    return false;
  }

  @FXML
  private void onCancelAction() {
    clearResultMsg();

    // Unedited screens return silently. On confirmation, loadConfig(true) runs first because its
    // setText calls fire the initUI listeners; only resetting isEdited afterwards leaves the flag
    // false.
    if (this.isEdited) {
      boolean answer = UIUtils.showCancelEditRequestDialog();

      if (answer) {
        loadConfig(true);
        this.isEdited = false;

        showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
      }
    }
  }

  /**
   * Writes the three rows of the current category in one transaction. A null EntityManager returns
   * without saving. Exceptions propagate to onOkAction, and the finally passes em to
   * rollbackAndClose on both the success and failure paths.
   */
  private void saveConfig() throws Exception {
    final EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      return;
    }

    try {
      em.getTransaction().begin();
      String v = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
      String category = "";
      // Rows of the other family are deleted so only one family stays active. In the non-v40
      // branch only B2S is removed, so B2B and B2C rows can both remain.
      if ("v40".equals(v)) { // v4.0はB2Sとし、B2B・B2Cの設定を削除
        saveConfigDelete(c_cfCategoryTypeB2b, "UpCast", em);
        saveConfigDelete(c_cfCategoryTypeB2b, "Pack", em);
        saveConfigDelete(c_cfCategoryTypeB2b, "SendFile", em);
        saveConfigDelete(c_cfCategoryTypeB2c, "UpCast", em);
        saveConfigDelete(c_cfCategoryTypeB2c, "Pack", em);
        saveConfigDelete(c_cfCategoryTypeB2c, "SendFile", em);
        category = c_cfCategoryTypeB2s;
      } else {
        saveConfigDelete(c_cfCategoryTypeB2s, "UpCast", em);
        saveConfigDelete(c_cfCategoryTypeB2s, "Pack", em);
        saveConfigDelete(c_cfCategoryTypeB2s, "SendFile", em);
        category = c_cfCategoryTypeB2b;
        if (rdoB2ccert.isSelected()) {
          category = c_cfCategoryTypeB2c;
        }
      }
      // The rows form a chain through targetPath: UpCast points at Pack, Pack at Send, and
      // SendFile has an empty target. This is why checkConfigItem skips the target check for
      // SendFile.
      saveConfigItem(category, "UpCast", txtUpCast.getText(), txtPack.getText(), cboVersion.getValue(), em);
      saveConfigItem(category, "Pack", txtPack.getText(), txtSend.getText(), cboVersion.getValue(), em);
      saveConfigItem(category, "SendFile", txtSend.getText(), "", cboVersion.getValue(), em);
      em.getTransaction().commit();
    } finally {
      TkyEntityManager.rollbackAndClose(em);
    }
  }

  /**
   * Removes the row with this category, STORAGE and key if one exists; a missing row is not an
   * error.
   */
  private void saveConfigDelete(String category, String key, EntityManager em) {
    TaskConfigEntity conf =
        em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category, c_cfProcessType, key));
    if (conf != null) {
      em.remove(conf);
    }
  }

  /**
   * Updates the existing row for the key or creates a new one, and stores the version as its code
   * form (e.g. v40) rather than the display text.
   */
  private void saveConfigItem(
      String category, String key, String srcPath, String targetPath, String version, EntityManager em) {
    TaskConfigEntity conf =
        em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category, c_cfProcessType, key));
    if (conf == null) {
      conf = new TaskConfigEntity(category, c_cfProcessType, key);
    }
    conf.setSrcPath(srcPath);
    conf.setTargetPath(targetPath);
    version = TurnkeyConstant.convSupportedVersion(version);
    conf.setVersion(version);
    em.persist(conf);
  }

  /**
   * Fills the three folder fields and possibly the version for one category. With init=true the
   * category comes from the database; otherwise it follows the current version and radio
   * selection. A null EntityManager leaves the fields untouched.
   */
  private void loadConfig(boolean init) {
    final EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      return;
    }
    String category = null;
    String[] categoryList = {"B2S", "B2B", "B2C"};
    // Categories are tried in the order B2S, B2B, B2C, and the first with an UpCast row wins. For
    // example, when both B2B and B2C rows exist, B2B is shown.
    if (init) {
      for (String c : categoryList) {
        TaskConfigEntity conf =
            em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c, c_cfProcessType, "UpCast"));
        if (conf != null) {
          category = c;
          break;
        }
      }
      // With no saved rows, the new platform flag picks between B2B and B2S. B2S also switches the
      // combo to v4.0 and hides the radio buttons.
      if (category == null) {
        final UserConfigFile userConf = UserConfigFile.getInstance();
        if (!userConf.getNewPlatformStatus()) {
          category = "B2B";
        } else {
          // B2S
          category = c_cfCategoryTypeB2s;
          cboVersion.getSelectionModel().select("v4.0");
          rdoB2bcert.setVisible(false);
          rdoB2ccert.setVisible(false);
        }
      }
    } else {
      String v = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
      if ("v40".equals(v)) {
        category = c_cfCategoryTypeB2s;
      } else {
        category = c_cfCategoryTypeB2b;
        if (rdoB2ccert.isSelected()) {
          category = c_cfCategoryTypeB2c;
        }
      }
    }

    final String defPath =
        UserConfigFile.getInstance().getConfigValue("def-path");
    // Selecting a radio button here can fire its listener, which rebuilds the table and calls
    // loadConfig(false) again before this call finishes.
    if (c_cfCategoryTypeB2c.equals(category)) {
      rdoB2ccert.setSelected(true);
    } else {
      rdoB2bcert.setSelected(true);
    }
    String ver = null;
    TaskConfigEntity conf =
        em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category, c_cfProcessType, "UpCast"));
    // Each missing row falls back to a folder built from def-path, the key and category plus
    // STORAGE, e.g. B2B gives UpCast and B2BSTORAGE. The result passes through convOsPathSeparator
    // for the local separator.
    txtUpCast.setText(
        TurnkeyTools.convOsPathSeparator(
            (conf != null
                ? conf.getSrcPath()
                : TurnkeyTools.concatFolder(defPath, "UpCast", category + c_cfProcessType).getPath())));
    // The version comes from the first row found in the order UpCast, Pack, SendFile; with no rows
    // the combo keeps its current value.
    if (conf != null) ver = conf.getVersion();

    conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category, c_cfProcessType, "Pack"));
    txtPack.setText(
        TurnkeyTools.convOsPathSeparator(
            (conf != null ? conf.getSrcPath() : TurnkeyTools.concatFolder(defPath, "Pack", category + c_cfProcessType).getPath())));
    if (ver == null && conf != null) ver = conf.getVersion();

    conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category, c_cfProcessType, "SendFile"));
    txtSend.setText(
        TurnkeyTools.convOsPathSeparator(
            conf != null
                ? conf.getSrcPath()
                : TurnkeyTools.concatFolder(defPath, "SendFile", category + c_cfProcessType).getPath()));
    if (ver == null && conf != null) {
      ver = conf.getVersion();
    }
    if (ver != null) {
      ver = TurnkeyConstant.convSupportedVersion(ver);
      // Setting the combo can fire its selection listener, which may rebuild the table and reload
      // when the change crosses v40.
      cboVersion.setValue(ver);
    }

    em.close();
  }

  /**
   * Sets the status line text and colour; a status without a matching case keeps the previous
   * colour.
   */
  private void showResultMsg(String msg, UIUtils.MsgStatus status) {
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

  private void clearResultMsg() {
    showResultMsg("", UIUtils.MsgStatus.normal);
  }

  /**
   * Scans B2S, B2B and B2C in that order and reports on the first category that is not entirely
   * unset. Messages from an empty category before the last are discarded, and the last category's
   * messages are always appended when the scan reaches it. A null EntityManager yields empty with
   * the database message.
   */
  public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
    log.debug("checkConfig Storage");

    final EntityManager em = TkyEntityManager.getEntityManager();
    if (em == null) {
      msg.append(I18nMessage.getMsg("Dbs018"));
      return WizardView.ConfigStat.empty;
    }

    WizardView.ConfigStat result = WizardView.ConfigStat.ok;
    String[] categoryList = {"B2S", "B2B", "B2C"};
    for (int i = 0; i < categoryList.length; i++) {
      String category = categoryList[i];
      StringBuffer localMsg = new StringBuffer();
      result =
          WizardView.mergeStat(
              result,
              checkConfigItem(category, "UpCast", em, I18nMessage.getMsg("Tfd001"), false, localMsg));
      result =
          WizardView.mergeStat(
              result,
              checkConfigItem(category, "Pack", em, I18nMessage.getMsg("Tfd002"), false, localMsg));
      result =
          WizardView.mergeStat(
              result,
              checkConfigItem(category, "SendFile", em, I18nMessage.getMsg("Tfd003"), true, localMsg));
      // An empty merged status means this category has nothing saved, so the result is reset to ok
      // and the next category is tried; any other status stops the scan with this category's
      // messages.
      if (i + 1 < categoryList.length) {
        // 全てない場合に関してのみ続行
        if (result == WizardView.ConfigStat.empty) {
          result = WizardView.ConfigStat.ok;
        } else {
          msg.append(localMsg);
          break;
        }
      } else {
        msg.append(localMsg);
      }
    }
    em.close();
    return result;
  }

  /**
   * Checks one row: a missing or blank source gives empty and a source that isn't a directory
   * gives fail. The same two checks then apply to the target unless skipTarget is set. Any
   * exception is logged and reported as empty.
   */
  private static WizardView.ConfigStat checkConfigItem(
      String category, String key, EntityManager em, String title, boolean skipTarget, StringBuffer msg) {

    final LogInfo logInfo = new LogInfo();
    try {
      TaskConfigEntity conf =
          em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category, c_cfProcessType, key));
      if (conf == null || conf.getSrcPath() == null || conf.getSrcPath().isBlank()) {
        msg.append(String.format(I18nMessage.getMsg("Msg038") + "%s." + I18nMessage.getMsg("Tfd010") + "", title)).append("\n");
        return WizardView.ConfigStat.empty;
      } else if (!new File(conf.getSrcPath()).isDirectory()) {
        msg.append(String.format(I18nMessage.getMsg("Tfd022") + "\n", title));
        return WizardView.ConfigStat.fail;
      }
      if (!skipTarget && (conf.getTargetPath() == null || conf.getTargetPath().isBlank())) {
        msg.append(String.format(I18nMessage.getMsg("Msg038") + "%s." + I18nMessage.getMsg("Tfd011") + "", title)).append("\n");
        return WizardView.ConfigStat.empty;
      } else if (!skipTarget && !new File(conf.getTargetPath()).isDirectory()) {
        msg.append(String.format(I18nMessage.getMsg("Tfd022") + "\n", title));
        return WizardView.ConfigStat.fail;
      }
    } catch (Exception e) {
      TaskTools.processException(
          e,
          logInfo,
          String.format(
              "%s %s %s",
              I18nMessage.M("EXCH006"),
              I18nMessage.M("EXDB003"),
              TaskConfigEntity.class.getSimpleName()));
      return WizardView.ConfigStat.empty;
    }
    return WizardView.ConfigStat.ok;
  }

  public void onHelpAction() {
    HelpUtils.showHelpView(FunctionCode.UploadCfg);
  }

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
     * Derives the row's folders from the two roots and the format name. For example, with upCast
     * /u, pack /p and format F, the source is /u/F/SRC, the target /p/SRC, the backup /u/F/BAK and
     * the error folder /u/F/ERR.
     */
    private void update(String upCast, String pack) {
      String form = msgFormProperty().get();
      sourceFolderProperty().set(new File(new File(upCast, form), "SRC").getPath());
      targetFolderProperty().set(new File(pack, "SRC").getPath());
      backupFolderProperty().set(new File(new File(upCast, form), "BAK").getPath());
      errorFolderProperty().set(new File(new File(upCast, form), "ERR").getPath());
    }
  }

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
   * Shows the value in a Label and swaps in a read-only TextField while editing, so the path can
   * be selected and copied but not changed. Losing focus ends the edit.
   */
  public static class MsgTextFieldCell extends TableCell<Msg, String> {

    private final Label m_fileShow;
    private final TextField m_fileEdit;

    public MsgTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();
      m_fileEdit.setEditable(false);

      this.setGraphic(m_fileShow);
      m_fileEdit
          .focusedProperty()
          .addListener(
              (observableValue, oldValue, newValue) -> {
                if (!newValue) cancelEdit();
              });
    }

    @Override
    public void startEdit() {
      super.startEdit();
      m_fileEdit.setText(m_fileShow.getText());
      this.setGraphic(m_fileEdit);
      m_fileEdit.requestFocus();
      m_fileEdit.selectAll();
    }

    @Override
    public void cancelEdit() {
      super.cancelEdit();
      this.setGraphic(m_fileShow);
    }

    /**
     * On empty rows item is null, so the label shows no text and a reused cell does not keep an
     * old path.
     */
    @Override
    protected void updateItem(String item, boolean empty) {
      super.updateItem(item, empty);
      m_fileShow.setText(item);
    }
  }

  /**
   * Same display and read-only edit behaviour as MsgTextFieldCell, for the task table's folder
   * columns.
   */
  public static class TaskTextFieldCell extends TableCell<Task, String> {

    private final Label m_fileShow;
    private final TextField m_fileEdit;

    public TaskTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();
      m_fileEdit.setEditable(false);

      this.setGraphic(m_fileShow);
      m_fileEdit
          .focusedProperty()
          .addListener(
              (observableValue, oldValue, newValue) -> {
                if (!newValue) cancelEdit();
              });
    }

    @Override
    public void startEdit() {
      super.startEdit();
      m_fileEdit.setText(m_fileShow.getText());
      this.setGraphic(m_fileEdit);
      m_fileEdit.requestFocus();
      m_fileEdit.selectAll();
    }

    @Override
    public void cancelEdit() {
      super.cancelEdit();
      this.setGraphic(m_fileShow);
    }

    @Override
    protected void updateItem(String item, boolean empty) {
      super.updateItem(item, empty);
      m_fileShow.setText(item);
    }
  }

  /**
   * Gives callers access to errorMessage from LogInfoBase; onOkAction reads it after a save to
   * choose between the warning and the success message.
   */
  private static class LogInfo extends LogInfoBase {

    @Override
    protected String getTitle() {
      return this.getClass().toString();
    }

    public String getErrorMessage() {
      return errorMessage;
    }
  }
}
