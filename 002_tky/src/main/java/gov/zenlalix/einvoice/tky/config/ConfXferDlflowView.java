/*
 * Edits the folder chain for one message exchange flow: a receive folder, an unpack folder, a
 * down-cast folder, a target folder and a format version. It loads them from and saves them to
 * three TaskConfigEntity rows, keyed by category type, the process type and the task names
 * ReceiveFile, Unpack and DownCast. Three read-only tables show the SRC, BAK and ERR folders
 * derived from the four fields. Text and selection listeners recompute those tables whenever a
 * field or the version changes. onOkAction validates the fields, creates the folders and saves
 * them in one transaction. The static checkConfig re-reads the same rows to report a status to
 * WizardView.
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
import gov.zenlalix.einvoice.tky.ui.AppButton;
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
 * FXML controller: the annotated fields are injected before initialize runs, so no method here may
 * touch a control earlier than that. All state lives in the controls themselves, the dirty flag
 * and the two swapped listeners.
 */
public class ConfXferDlflowView {
  private static final Logger log = LoggerFactory.getLogger(ConfXferDlflowView.class);
  /**
   * First part of every TaskConfigEntity key used in this class. It is "B2B" when the app version
   * is einv and "R2C" otherwise, so rows saved under one edition are never found under the other.
   */
  private static final String c_cfCategoryType = TurnkeyApp.c_app_version.equals(AppVersion.einv) ? "B2B" : "R2C";
  /**
   * Second key part. Together with c_cfCategoryType and a task name, it forms the composite key
   * used by find, by saveConfigItem and by the one-row check in checkSamePathOnTaskConfig.
   */
  private static final String c_cfProcessType = "EXCHANGE";
  /**
   * Display labels of the two task-table rows. Listeners find a row by comparing its taskJob text
   * with these entries, and the index order (0, then 1) matches the switch in initialize.
   */
  private final String[] c_taskList = {I18nMessage.getMsg("Com005"), I18nMessage.getMsg("Com006")};
  @FXML
  private AppButton         btnReceive;
  @FXML
  private AppButton         btnUnpack;
  @FXML
  private AppButton         btnDownCast;
  @FXML
  private AppButton         btnTarget;
  @FXML
  private Label             lblReceive;
  @FXML
  private Label             lblUnpack;
  @FXML
  private Label             lblDownCast;
  @FXML
  private Label             lblTarget;
  @FXML
  private Label             lblVersion;
  @FXML
  private TableColumn<Msg, String>   TabTask;            // 接続タスク
  @FXML
  private TableColumn<Msg, String>   TabColSource;       // 入力パス
  @FXML
  private TableColumn<Msg, String>   TabColPurpose;      // 出力パス
  @FXML
  private TableColumn<Msg, String>   TabColBack;         // バックアップパス
  @FXML
  private TableColumn<Msg, String>   TabColError;        // エラー出力パス
  @FXML
  private TableColumn<Msg, String>   TabColType;         // メッセージ種別
  @FXML
  private TableColumn<Msg, String>   TabColSource1;      // 入力パス
  @FXML
  private TableColumn<Msg, String>   TabColPurpose1;     // 出力パス
  @FXML
  private TableColumn<Msg, String>   TabColBack1;        // バックアップパス
  @FXML
  private TableColumn<Msg, String>   TabColError1;       // エラー出力パス
  @FXML
  private AppTextField      txtReceive;
  @FXML
  private AppTextField      txtUnpack;
  @FXML
  private AppTextField      txtDownCast;
  @FXML
  private AppTextField      txtTarget;
  @FXML
  private JFXComboBox<String>     cboVersion;
  @FXML
  private TableView<Msg>          tabMsg;
  @FXML
  private TableView<E05XX>        tabE05XX;
  @FXML
  private TableView<Task>         tabTask;               // Task　テーブル
  @FXML
  private TextField         txtResultMsg;
  @FXML
  private AppButton         btnSave;
  @FXML
  private AppButton         btnCancel;
  @FXML
  private Label             lblMenu;

  /**
   * The listener that buildMsgTable last installed on txtDownCast. It is kept so the next rebuild
   * can remove it before adding its replacement, which leaves at most one such listener at a time.
   */
  private ChangeListener<String> m_orgTxtDownCastListener = null;
  /**
   * Same role as m_orgTxtDownCastListener, but for the listener on txtTarget.
   */
  private ChangeListener<String> m_orgTxtTargetListener = null;

  /**
   * Dirty flag. The initUI listeners set it on any edit of the four fields or on a version change,
   * and onCancelAction clears it after reloading. Only onCancelAction reads it, to decide whether
   * to ask before discarding.
   */
  private boolean lblDownloadSetChanged = false;
  /**
   * Called last in initialize, after loadConfig has filled the fields. The initial values
   * therefore do not mark the form as changed.
   */
  private void initUI() {
    txtReceive.textProperty().addListener((observableValue, oldText, newText) -> {
      lblDownloadSetChanged = true;
    });
    txtUnpack.textProperty().addListener((observableValue, oldText, newText) -> {
      lblDownloadSetChanged = true;
    });
    txtDownCast.textProperty().addListener((observableValue, oldText, newText) -> {
      lblDownloadSetChanged = true;
    });
    txtTarget.textProperty().addListener((observableValue, oldText, newText) -> {
      lblDownloadSetChanged = true;
    });
    cboVersion.getSelectionModel().selectedItemProperty().addListener((observableValue, oldText, newText) -> {
      lblDownloadSetChanged = true;
    });
  }

  /**
   * Rebuilds tabE05XX from the format list for the selected version, using category "B2P", process
   * "MESSAGE" and flag true. It fills each row's paths from the current receive and unpack texts
   * and returns the list, so callers can compare row names with its first entry.
   */
  private String[] E05XXList() {
    // Turns the displayed combo text into the version form that MessageFormatFactory expects.
    // saveConfigItem stores the same conversion.
    String ver = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
    String[] msgList = MessageFormatFactory.getMessageFormatList(ver, "B2P", "MESSAGE", true);
    // Clearing first means each call replaces every row. A caller that loops over getItems()
    // afterwards sees only the fresh rows.
    tabE05XX.getItems().clear();
    for (int i = 0; i < msgList.length; i++) {
      E05XX e05xx = new E05XX(msgList[i]);
      // Source, backup and error come from the receive folder. The target is built from the unpack
      // folder with "BAK".
      e05xx.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "SRC").getPath());
      e05xx.targetFolderProperty().set(TurnkeyTools.concatFolder(txtUnpack.getText(), "BAK").getPath());
      e05xx.backupFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "BAK").getPath());
      e05xx.errorFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "ERR").getPath());
      tabE05XX.getItems().add(e05xx);
    }
    return msgList;
  }

  /**
   * Setup order matters. The default version is picked first, then the first version listener is
   * added before loadConfig. A stored version that differs from the default therefore rebuilds the
   * message table during loadConfig, and buildMsgTable runs once more afterwards.
   */
  @FXML
  private void initialize() {
    cboVersion.getItems().addAll(TurnkeyConstant.getSupportedVerionShowList());
    UserConfigFile conf = UserConfigFile.getInstance();
    // The ercp edition starts at v1.0.0. The other editions pick v3.2 or v4.0 from the
    // new-platform status. These are only defaults: loadConfig overrides them when a DownCast row
    // exists.
    if (TurnkeyApp.c_app_version == AppVersion.ercp) {
      cboVersion.getSelectionModel().select("v1.0.0");
    } else {
      // 新プラットフォームの状態で、初期表示のバージョンを振り分ける
      if (!conf.getNewPlatformStatus()) {
        cboVersion.getSelectionModel().select("v3.2");
      } else {
        cboVersion.getSelectionModel().select("v4.0");
      }
    }

    // Rebuilds the message rows and re-registers their field listeners each time the selected
    // version changes.
    cboVersion.getSelectionModel().selectedItemProperty().addListener(((observableValue, oldText, newText) -> {
      buildMsgTable();
    }));

    // Any change to a folder field clears the result line, including changes made by the browse
    // dialog and by loadConfig's setText.
    txtReceive.textProperty().addListener((observableValue, oldText, newText) -> { clearResultMsg(); });
    txtUnpack.textProperty().addListener((observableValue, oldText, newText) -> { clearResultMsg(); });
    txtDownCast.textProperty().addListener((observableValue, oldText, newText) -> { clearResultMsg(); });
    txtTarget.textProperty().addListener((observableValue, oldText, newText) -> { clearResultMsg(); });

    // Loaded before the tables are built, so the derived paths start from the stored folders or
    // from the def-path defaults.
    loadConfig();

    // Property names are matched to tabMsg columns 0 to 4 by position. PropertyValueFactory
    // resolves each name to the matching xxxProperty() method on Msg. Column 0 keeps the default
    // cell; columns 1 to 4 use the label/text-field cell.
    String[] msgColList = {"msgForm", "sourceFolder", "targetFolder", "backupFolder", "errorFolder"};
    for (int i = 0; i < msgColList.length; i++) {
      TableColumn<Msg, String> col = (TableColumn<Msg, String>) tabMsg.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<Msg, String>(msgColList[i]));
      if (i >= 1) {
        col.setCellFactory(tabCol -> {
          return new MsgTextFieldCell();
        });
      }
    }

    // Fills tabMsg for the version that is now selected and installs the down-cast and target
    // listeners.
    buildMsgTable();

    // Same positional binding for tabE05XX. No cell factory is set here, so all five columns use
    // the default cell.
    String[] e05xxColList = {"msgForm", "sourceFolder", "targetFolder", "backupFolder", "errorFolder"};
    for (int i = 0; i < e05xxColList.length; i++) {
      TableColumn<E05XX, String> col = (TableColumn<E05XX, String>) tabE05XX.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<E05XX, String>(e05xxColList[i]));
    }

    // First fill of the E05XX table; the returned list is not needed here.
    E05XXList();

    // "taskJob" resolves to Task.taskJobProperty(); the folder columns again use the
    // label/text-field cell.
    String[] taskColList = {"taskJob", "sourceFolder", "targetFolder", "backupFolder", "errorFolder"};
    for (int i = 0; i < taskColList.length; i++) {
      TableColumn<Task, String> col = (TableColumn<Task, String>) tabTask.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<Task, String>(taskColList[i]));
      if (i >= 1) {
        col.setCellFactory(tabCol -> {
          return new TaskTextFieldCell();
        });
      }
    }
    // Builds exactly two rows that form a chain: row 0 reads from the receive folder and writes to
    // the unpack SRC folder, and row 1 reads from the unpack folder and writes to the down-cast
    // SRC folder. Each row takes its backup and error folders from its own source folder.
    for (int i = 0; i < c_taskList.length; i++) {
      Task task = new Task(c_taskList[i]);
      switch (i) {
        case 0:
          // TODO:taskにE05XXをセットするか否か
          task.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "SRC").getPath());
          task.targetFolderProperty().set(TurnkeyTools.concatFolder(txtUnpack.getText(), "SRC").getPath());
          task.backupFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "BAK").getPath());
          task.errorFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "ERR").getPath());
          break;
        case 1:
          task.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtUnpack.getText(), "SRC").getPath());
          task.targetFolderProperty().set(TurnkeyTools.concatFolder(txtDownCast.getText(), "SRC").getPath());
          task.backupFolderProperty().set(TurnkeyTools.concatFolder(txtUnpack.getText(), "BAK").getPath());
          task.errorFolderProperty().set(TurnkeyTools.concatFolder(txtUnpack.getText(), "ERR").getPath());
          break;
      }
      tabTask.getItems().add(task);
    }

    // Second version listener. E05XXList rebuilds the rows, then rows whose form equals the first
    // returned entry get receive-based source, backup and error paths. An empty list leaves the
    // table empty, so the loop body and its [0] index never run.
    cboVersion.getSelectionModel().selectedItemProperty().addListener(((observableValue, oldText, newText) -> {
      String[] e05xxlist = E05XXList();
      for (E05XX e05xx : tabE05XX.getItems()) {
        if (e05xx.msgFormProperty().get().equals(e05xxlist[0])) {
          e05xx.sourceFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "SRC").getPath());
          e05xx.backupFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "BAK").getPath());
          e05xx.errorFolderProperty().set(TurnkeyTools.concatFolder(txtReceive.getText(), "ERR").getPath());
        }
      }
    }));

    // Keeps task row 0 and the E05XX table in step with the receive folder. newText is the value
    // the field now holds.
    txtReceive.textProperty().addListener(((observableValue, oldText, newText) -> {
      for (Task task : tabTask.getItems()) {
        if (task.taskJobProperty().get().equals(c_taskList[0])) {
          // TODO:taskにE05XXをセットするか否か
          task.sourceFolderProperty().set(TurnkeyTools.concatFolder(newText, "SRC").getPath());
          task.backupFolderProperty().set(TurnkeyTools.concatFolder(newText, "BAK").getPath());
          task.errorFolderProperty().set(TurnkeyTools.concatFolder(newText, "ERR").getPath());
        }
      }
      // The table is rebuilt from the current field texts before the receive-based paths are set
      // again on the first form's rows.
      String[] e05xxlist = E05XXList();
      for (E05XX e05xx : tabE05XX.getItems()) {
        if (e05xx.msgFormProperty().get().equals(e05xxlist[0])) {
          e05xx.sourceFolderProperty().set(TurnkeyTools.concatFolder(newText, "SRC").getPath());
          e05xx.backupFolderProperty().set(TurnkeyTools.concatFolder(newText, "BAK").getPath());
          e05xx.errorFolderProperty().set(TurnkeyTools.concatFolder(newText, "ERR").getPath());
        }
      }
    }));
    // The unpack folder feeds two task rows: it is row 0's target and row 1's source, backup and
    // error. After the rebuild, every E05XX row gets its target from the unpack folder with "BAK".
    txtUnpack.textProperty().addListener(((observableValue, oldText, newText) -> {
      for (Task task : tabTask.getItems()) {
        if (task.taskJobProperty().get().equals(c_taskList[0])) {
          // TODO:taskにE05XXをセットするか否か
          task.targetFolderProperty().set(TurnkeyTools.concatFolder(newText, "SRC").getPath());
        } else if (task.taskJobProperty().get().equals(c_taskList[1])) {
          task.sourceFolderProperty().set(TurnkeyTools.concatFolder(newText, "SRC").getPath());
          task.backupFolderProperty().set(TurnkeyTools.concatFolder(newText, "BAK").getPath());
          task.errorFolderProperty().set(TurnkeyTools.concatFolder(newText, "ERR").getPath());
        }
      }
      E05XXList();
      for (E05XX e05xx : tabE05XX.getItems()) {
        e05xx.targetFolderProperty().set(TurnkeyTools.concatFolder(newText, "BAK").getPath());
      }
    }));
    // The down-cast folder only affects row 1's target. The message table has its own down-cast
    // listener, installed by buildMsgTable.
    txtDownCast.textProperty().addListener(((observableValue, oldText, newText) -> {
      for (Task task : tabTask.getItems()) {
        if (task.taskJobProperty().get().equals(c_taskList[1])) {
          // TODO:taskにE05XXをセットするか否か
          task.targetFolderProperty().set(TurnkeyTools.concatFolder(newText, "SRC").getPath());
        }
      }
    }));
    // Registered last, so setText calls during setup do not set the dirty flag.
    initUI();
  }

  /**
   * Rebuilds tabMsg from the format list for the current version, category and process type. It
   * then swaps the field listeners so that only one pair updates the current rows, however often
   * the version changes.
   */
  private void buildMsgTable() {
    tabMsg.getItems().clear();
    String ver = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
    String[] msgList = MessageFormatFactory.getMessageFormatList(ver, c_cfCategoryType, c_cfProcessType);
    for (String msg : msgList) {
      Msg item = new Msg(msg);
      // Each new row gets its paths from the current down-cast and target texts, via Msg.update.
      item.update(txtDownCast.getText(), txtTarget.getText());
      tabMsg.getItems().add(item);
    }
    // Removing the previous listener matters: without it, each version change would add another
    // listener looping over the table.
    if (null != m_orgTxtDownCastListener) {
      txtDownCast.textProperty().removeListener(m_orgTxtDownCastListener);
    }
    // TODO:メッセージ種別の更新
    m_orgTxtDownCastListener =
    (observableValue, oldText, newText) -> {
      // Recomputes every row from the new down-cast text and the current target text.
      for (Msg msg : tabMsg.getItems()) {
        msg.update(newText, txtTarget.getText());
      }
    };
    txtDownCast.textProperty().addListener(m_orgTxtDownCastListener);
    // Same swap for the target folder listener.
    if (null != m_orgTxtTargetListener) {
      txtTarget.textProperty().removeListener(m_orgTxtTargetListener);
    }
    // TODO:出力フォルダの変更イベント
    m_orgTxtTargetListener =
    (observableValue, oldText, newText) -> {
      // Recomputes every row from the current down-cast text and the new target text.
      for (Msg msg : tabMsg.getItems()) {
        msg.update(txtDownCast.getText(), newText);
      }
    };
    txtTarget.textProperty().addListener(m_orgTxtTargetListener);
  }

  @FXML
  private void onReceiveBrowseAction() {
    // Clears the result line before the dialog opens; a chosen folder then fires the field's own
    // listeners.
    clearResultMsg();
    browserFolder(txtReceive, I18nMessage.getMsg("Dwn006"));
  }

  @FXML
  private void onUnpackBrowseAction() {
    clearResultMsg();
    browserFolder(txtUnpack, I18nMessage.getMsg("Dwn007"));
  }

  @FXML
  private void onDownCastBrowseAction() {
    clearResultMsg();
    browserFolder(txtDownCast, I18nMessage.getMsg("Dwn008"));
  }

  @FXML
  private void onTargetBrowseAction() {
    clearResultMsg();
    browserFolder(txtTarget, I18nMessage.getMsg("Dwn009"));
  }

  /**
   * Opens a folder chooser on the default stage. It starts in the field's folder if that text
   * names an existing directory, otherwise in the def-path setting if that is an existing
   * directory, otherwise wherever the chooser starts by default. A cancelled dialog returns null
   * and leaves the field unchanged.
   */
  private static void browserFolder(TextField txt, String title) {
    DirectoryChooser dc = new DirectoryChooser();
    UserConfigFile userConf = UserConfigFile.getInstance();
    String defPath = userConf.getConfigValue("def-path");
    dc.setTitle(title);
    if (!txt.getText().isBlank() && new File(txt.getText()).isDirectory()) {
      dc.setInitialDirectory(new File(txt.getText()));
    } else if (!defPath.isBlank() && new File(defPath).isDirectory()) {
      dc.setInitialDirectory(new File(defPath));
    }

    // showDialog blocks until the user chooses or cancels.
    File selFile = dc.showDialog(TurnkeyApp.getDefaultStage());
    if (null != selFile) {
      txt.setText(selFile.getPath());
    }
  }

  /**
   * Validation runs in a fixed order: permission, a selected version, an entity manager, then each
   * field for blank text and length. Next come duplicate paths and folder permission, then folder
   * creation, and the save comes last. The first failure focuses the field, shows a warning and
   * stops, so nothing is saved.
   */
  @FXML
  private void onOkAction() {
    clearResultMsg();

    // Uses the same function code as onHelpAction.
    if (!AuthUtils.checkAuth(FunctionCode.DownCfg)) {
      showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
      return;
    }

    // An index of -1 means no version is selected.
    if (cboVersion.getSelectionModel().getSelectedIndex() < 0) {
      // 対応バージョン
      showResultMsg(I18nMessage.getMsg("Dwn011"), UIUtils.MsgStatus.warning);
      return;
    }

    // This manager only serves the duplicate-path queries; saveConfig opens its own.
    EntityManager em = TkyEntityManager.getEntityManager();
    if (null == em) {
      showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
      return;
    }

    try {
      // Objects.toString turns a null text into "", so the blank and length checks never see null.
      String receive = Objects.toString(txtReceive.getText(), "");

      // 受信フォルダ
      if (receive.isBlank()) {
        txtReceive.requestFocus();
        showResultMsg(I18nMessage.getMsg("Dwn012"), UIUtils.MsgStatus.warning);
        return;
      }
      // The limit is on characters: a 200-character path passes, and 201 characters is rejected.
      // The same limit applies to all four fields.
      if (receive.length() > 200) {
        txtReceive.requestFocus();
        // フォルダパスは200文字以内で入力して下さい
        showResultMsg(I18nMessage.getMsg("Dwn002")+I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }

      String unpack = Objects.toString(txtUnpack.getText(), "");
      // 展開フォルダ
      if (unpack.isBlank()) {
        txtUnpack.requestFocus();
        showResultMsg(I18nMessage.getMsg("Dwn013"), UIUtils.MsgStatus.warning);
        return;
      }
      if (unpack.length() > 200) {
        txtUnpack.requestFocus();
        // フォルダパスは200文字以内で入力して下さい
        showResultMsg(I18nMessage.getMsg("Dwn003")+I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }

      String downcast = Objects.toString(txtDownCast.getText(), "");
      // 型変換フォルダ
      if (downcast.isBlank()) {
        txtDownCast.requestFocus();
        showResultMsg(I18nMessage.getMsg("Dwn014"), UIUtils.MsgStatus.warning);
        return;
      }
      if (downcast.length() > 200) {
        txtDownCast.requestFocus();
        // フォルダパスは200文字以内で入力して下さい
        showResultMsg(I18nMessage.getMsg("Dwn004")+I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }

      String target = Objects.toString(txtTarget.getText(), "");
      // 出力先フォルダ
      if (target.isBlank()) {
        txtTarget.requestFocus();
        showResultMsg(I18nMessage.getMsg("Dwn015"), UIUtils.MsgStatus.warning);
        return;
      }
      if (target.length() > 200) {
        txtTarget.requestFocus();
        // フォルダパスは200文字以内で入力して下さい
        showResultMsg(I18nMessage.getMsg("Dwn005")+I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
        return;
      }

      //
      // 同一のフォルダをチェック
      //
      // 受信フォルダ
      if (receive.equals(unpack) || receive.equals(downcast)
        || receive.equals(target)
        || checkSamePathOnTaskConfig(em, receive, "ReceiveFile", false)) {
        // Reached when the receive text exactly equals another field (plain string equality, so a
        // different case or a trailing separator counts as different) or when another stored row
        // uses it as a source path.
        txtReceive.requestFocus();
        // 各フォルダのパスは異なるものを指定して下さい。
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      // The permission check follows each folder's duplicate check, so the four folders are
      // checked one at a time, in field order.
      if (!FileUtils.checkPathAuthAndMkdir(new File(receive).toPath())) {
        txtReceive.requestFocus();
        // フォルダパスに対する操作権限がありません
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }
      // 展開フォルダ
      if (unpack.equals(downcast) || unpack.equals(target) || checkSamePathOnTaskConfig(em, unpack, "Unpack", false)) {
        // The unpack folder is compared only with later fields, because the receive comparison
        // already covered the receive/unpack pair.
        txtUnpack.requestFocus();
        // 各フォルダのパスは異なるものを指定して下さい。
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(unpack).toPath())) {
        txtUnpack.requestFocus();
        // フォルダパスに対する操作権限がありません
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }
      // 型変換フォルダ
      if (downcast.equals(target) || checkSamePathOnTaskConfig(em, downcast, "DownCast", false)) {
        // The last pair comparison, down-cast against target. All six pairs of the four fields are
        // now covered.
        txtDownCast.requestFocus();
        // 各フォルダのパスは異なるものを指定して下さい。
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(downcast).toPath())) {
        txtDownCast.requestFocus();
        // フォルダパスに対する操作権限がありません
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }
      // 出力先フォルダ
      if (checkSamePathOnTaskConfig(em, target, "DownCast", true)) {
        txtTarget.requestFocus();
        // 各フォルダのパスは異なるものを指定して下さい。
        showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
        return;
      }
      if (!FileUtils.checkPathAuthAndMkdir(new File(target).toPath())) {
        txtTarget.requestFocus();
        // フォルダパスに対する操作権限がありません
        showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
        return;
      }

      //
      // 確認された場合は以下で新規作成する
      //
      // 出力先フォルダ(メッセージ種別ごと)
      String ver = TurnkeyConstant.convSupportedVersion(cboVersion.getValue());
      // The same format list as buildMsgTable. The target folder gets one subfolder per message
      // format name, and the other three folders each get SRC, BAK and ERR below.
      String[] fileNames = MessageFormatFactory.getMessageFormatList(ver, c_cfCategoryType, c_cfProcessType);
      for (String fileName : fileNames) {
        FileUtils.checkFileAndMkdir(new File(target, fileName));
      }

      // 展開フォルダサブフォルダ(SRC/BAK/ERR)
      FileUtils.checkFileAndMkdir(new File(unpack, "SRC"));
      FileUtils.checkFileAndMkdir(new File(unpack, "BAK"));
      FileUtils.checkFileAndMkdir(new File(unpack, "ERR"));

      // 型変換フォルダサブフォルダ(SRC/BAK/ERR)
      FileUtils.checkFileAndMkdir(new File(downcast, "SRC"));
      FileUtils.checkFileAndMkdir(new File(downcast, "BAK"));
      FileUtils.checkFileAndMkdir(new File(downcast, "ERR"));

      // 受信フォルダサブフォルダ(SRC/BAK/ERR)
      FileUtils.checkFileAndMkdir(new File(receive, "SRC"));
      FileUtils.checkFileAndMkdir(new File(receive, "BAK"));
      FileUtils.checkFileAndMkdir(new File(receive, "ERR"));
    } catch (IOException ignored) {
      // An IOException from the folder steps is shown as an error, and the save is skipped.
      showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
      return;
    } finally {
      // The finally block closes the query manager on every early return inside the try.
      em.close();
    }

    // LogInfo collects the error text from processException. A failed save therefore does not
    // propagate; it is detected by a non-blank error message.
    LogInfo logInfo = new LogInfo();
    try {
      saveConfig();
    } catch (Exception ex) {
      TaskTools.processException(ex, logInfo, String.format("%s %s", I18nMessage.M("EXDB004"), TaskConfigEntity.class.getSimpleName()));
    } finally {
      em.close();
    }
    if (!Objects.toString(logInfo.getErrorMessage(), "").isBlank()) {
      showResultMsg(I18nMessage.getMsg("Tfd026"), UIUtils.MsgStatus.warning);
    } else {
      showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal);
      // Only after a successful save, the wizard icon found by id on the default stage's scene is
      // updated from a fresh checkConfig. The collected messages are not used here.
      WizardView.changeIcon((SVGPath)TurnkeyApp.getDefaultStage().getScene().lookup("#imgDlflowStat"), checkConfig(new StringBuffer()));
    }

  }
  // 既に同一パスがTaskConfigに登録されていなかチェックする
  private boolean checkSamePathOnTaskConfig(EntityManager em, String path, String task, boolean checkTarget) {
    // Example: a receive path that this screen saved earlier gives one row with the same category,
    // process and task "ReceiveFile", so the result is false and re-saving unchanged settings
    // passes. The same path stored by any other task gives true. A query exception is handed to
    // processException and yields false.
    try {
      List<TaskConfigEntity> list;
      if (checkTarget) {
        list = em.createQuery("SELECT t FROM TaskConfigEntity t WHERE t.targetPath =:targetPath", TaskConfigEntity.class).setParameter("targetPath", path).getResultList();
      } else {
        list = em.createQuery("SELECT t FROM TaskConfigEntity t WHERE t.srcPath =:srcPath", TaskConfigEntity.class).setParameter("srcPath", path).getResultList();
      }
      // 2行以上は同一のパスがアップロードにも登録されているはず。
      if (list.size() > 1) {
        return true;
      } else if (list.size() <= 0) { // なければ正常
        return false;
      }
      // 1行ある場合
      for (TaskConfigEntity conf : list) {
        if (!conf.getCategoryType().equals(c_cfCategoryType)
              || !conf.getProcessType().equals(c_cfProcessType)
              || !conf.getTask().equals(task)) {
          // 同一パスは異なる設定にのみ登録されているはず。
          return true;
        }
      }
    } catch (Exception e) {
      TaskTools.processException(e, null, TaskConfigEntity.class.getSimpleName());
    }
    return false;
  }

  /**
   * Reloads only when something changed and the user confirms the dialog. Otherwise the fields are
   * left as they are.
   */
  @FXML
  private void onCancelAction() {
    clearResultMsg();
    if (lblDownloadSetChanged && UIUtils.showCancelEditRequestDialog()) {
      loadConfig();
      // Must follow loadConfig, because its setText calls fire the initUI listeners, which set the
      // flag again.
      lblDownloadSetChanged = false;
      // Shown after loadConfig, because the reload's text changes clear the result line.
      showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
    }
  }

  /**
   * Writes three rows in one transaction. Each row's srcPath is a field and its targetPath is the
   * next field in the chain: receive→unpack, unpack→down-cast, down-cast→target. All three rows
   * store the selected version. A null manager returns without saving and without throwing.
   */
  private void saveConfig() throws Exception {
    EntityManager em = TkyEntityManager.getEntityManager();
    if (null == em) {
      return;
    }
    try {
      em.getTransaction().begin();
      saveConfigItem("ReceiveFile", txtReceive.getText(), txtUnpack.getText(), cboVersion.getValue(), em);
      saveConfigItem("Unpack", txtUnpack.getText(), txtDownCast.getText(), cboVersion.getValue(), em);
      saveConfigItem("DownCast", txtDownCast.getText(), txtTarget.getText(), cboVersion.getValue(), em);
      em.getTransaction().commit();
    } finally {
      // Runs on every exit, so an exception from begin, a save or commit still reaches onOkAction
      // after this cleanup.
      TkyEntityManager.rollbackAndClose(em);
    }
  }

  /**
   * Updates the row under the composite key or creates it when find returns null, so saving twice
   * never creates a second row for the same key.
   */
  private void saveConfigItem(String key, String srcPath, String targetPath, String version, EntityManager em) {
    TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, key));
    if (null == conf) {
      conf = new TaskConfigEntity(c_cfCategoryType, c_cfProcessType, key);
    }
    conf.setSrcPath(srcPath);
    conf.setTargetPath(targetPath);
    conf.setVersion(TurnkeyConstant.convSupportedVersion(version));
    em.persist(conf);
  }

  /**
   * Each field gets the stored srcPath, or the def-path folder joined with the task name when the
   * row is missing. For example, with no rows and def-path "/data/tky", the receive field becomes
   * "/data/tky/ReceiveFile" before the separator conversion. The target field and the version come
   * from the DownCast row; a null manager leaves everything unchanged.
   */
  private void loadConfig() {
    EntityManager em = TkyEntityManager.getEntityManager();
    if (null == em) {
      return;
    }

    String defPath = UserConfigFile.getInstance().getConfigValue("def-path");
    TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "ReceiveFile"));
    txtReceive.setText(TurnkeyTools.convOsPathSeparator(conf != null ? conf.getSrcPath() : new File(defPath, "ReceiveFile").getPath()));

    conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "Unpack"));
    txtUnpack.setText(TurnkeyTools.convOsPathSeparator(conf != null ? conf.getSrcPath() : new File(defPath, "Unpack").getPath()));

    conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, "DownCast"));
    txtDownCast.setText(TurnkeyTools.convOsPathSeparator(conf != null ? conf.getSrcPath() : new File(defPath, "DownCast").getPath()));
    // The DownCast row holds both the down-cast source and the target, so this lookup serves two
    // fields. Without that row, the default target is def-path/RecvTarget.
    txtTarget.setText(TurnkeyTools.convOsPathSeparator(conf != null ? conf.getTargetPath() : new File(defPath, "RecvTarget").getPath()));
    if (null != conf) {
      cboVersion.setValue(TurnkeyConstant.convSupportedVersion(conf.getVersion()));
    }
    em.close();
  }

  /**
   * Sets the text and its color together. Every status path here passes normal, warning or error.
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
    }
  }

  /**
   * An empty text in the normal color.
   */
  private void clearResultMsg() {
    showResultMsg("", UIUtils.MsgStatus.normal);
  }

  /**
   * Static, so the wizard can check the saved settings without this view. Each problem appends one
   * line to msg, and the three item results are combined through WizardView.mergeStat. A missing
   * manager reports Dbs018 and returns empty at once.
   */
  public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
    log.debug("checkConfig download");

    EntityManager em = TkyEntityManager.getEntityManager();
    if (null == em) {
      msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
      return WizardView.ConfigStat.empty;
    }

    WizardView.ConfigStat result = WizardView.ConfigStat.ok;
    result = WizardView.mergeStat(result, checkConfigItem("ReceiveFile", em, I18nMessage.getMsg("Dwn002"), null, msg));
    result = WizardView.mergeStat(result, checkConfigItem("Unpack", em, I18nMessage.getMsg("Dwn003"), null, msg));
    // Only DownCast passes a target title, because its row is the only one whose targetPath (the
    // target folder) is checked.
    result = WizardView.mergeStat(result, checkConfigItem("DownCast", em, I18nMessage.getMsg("Dwn004"), I18nMessage.getMsg("Dwn005"), msg));

    em.close();
    return result;
  }

  /**
   * Returns at the first problem, so it appends at most one line per item. A missing row, or a
   * null or blank source, gives empty, and a source that is not a directory gives fail. The target
   * path, when checked, follows the same rules, and any exception counts as empty.
   */
  private static WizardView.ConfigStat checkConfigItem(String key, EntityManager em, String title, String titleTarget, StringBuffer msg) {
    LogInfo logInfo = new LogInfo();
    try {
      TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(c_cfCategoryType, c_cfProcessType, key));
      if (null == conf || null == conf.getSrcPath() || conf.getSrcPath().isBlank()) {
        // ### は設定されていません。
        msg.append(String.format(I18nMessage.getMsg("Msg038")+"%s\n", title));
        return WizardView.ConfigStat.empty;
      }
      if (!new File(conf.getSrcPath()).isDirectory()) {
        // ### はフォルダが存在しません。
        msg.append(String.format(String.format(I18nMessage.getMsg("Tfd022")+"\n", title)));
        return WizardView.ConfigStat.fail;
      }
      if (null != titleTarget) {
        if (null == conf.getTargetPath() || conf.getTargetPath().isBlank()) {
          // ### は設定されていません。
          msg.append(String.format(I18nMessage.getMsg("Msg038")+"%s\n", titleTarget));
          return WizardView.ConfigStat.empty;
        }
        if (!new File(conf.getTargetPath()).isDirectory()) {
          // ### はフォルダが存在しません。
          msg.append(String.format(String.format(I18nMessage.getMsg("Tfd022")+"\n", titleTarget)));
          return WizardView.ConfigStat.fail;
        }
      }
    } catch (Exception e) {
      TaskTools.processException(e, logInfo, String.format("%s %s %s", I18nMessage.M("EXCH006"), I18nMessage.M("EXDB003"), TaskConfigEntity.class.getSimpleName()));
      return WizardView.ConfigStat.empty;
    }

    return WizardView.ConfigStat.ok;
  }

  /**
   * Opens the help for the same function code that onOkAction checks for permission.
   */
  public void onHelpAction(ActionEvent actionEvent) {
    HelpUtils.showHelpView(FunctionCode.DownCfg);
  }

  /**
   * Row of tabMsg for one message format. The property methods are what PropertyValueFactory binds
   * to, and the folders are set only through update.
   */
  public static class Msg {
    private final SimpleStringProperty msgForm;
    private final SimpleStringProperty sourceFolder;
    private final SimpleStringProperty targetFolder;
    private final SimpleStringProperty backupFolder;
    private final SimpleStringProperty errorFolder;

    /**
     * Only the form name is set here; the folder properties stay null until update runs.
     */
    public Msg(String fileForm) {
      this.msgForm = new SimpleStringProperty(fileForm);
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

    // 型変換フォルダと出力先フォルダから各パスを設定する
    private void update(String downcast, String target) {
      // Example: for form "F", the source, backup and error folders come from the down-cast folder
      // with SRC, BAK and ERR. The target comes from the target folder with "F", matching the
      // subfolder that onOkAction creates under the target.
      String form = msgFormProperty().get();
      sourceFolderProperty().set(TurnkeyTools.concatFolder(downcast, "SRC").getPath());
      targetFolderProperty().set(TurnkeyTools.concatFolder(target, form).getPath());
      backupFolderProperty().set(TurnkeyTools.concatFolder(downcast, "BAK").getPath());
      errorFolderProperty().set(TurnkeyTools.concatFolder(downcast, "ERR").getPath());
    }
  }
  /**
   * Row of tabTask for one chain step. Its folders are set from outside by initialize and by the
   * field listeners.
   */
  public static class Task {
    private final SimpleStringProperty taskJob;
    private final SimpleStringProperty sourceFolder;
    private final SimpleStringProperty targetFolder;
    private final SimpleStringProperty backupFolder;
    private final SimpleStringProperty errorFolder;

    public Task(String task) {
      this.taskJob = new SimpleStringProperty(task);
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
   * Row of tabE05XX. It is filled only by E05XXList and by the listeners that run after it.
   */
  public static class E05XX {
    private final SimpleStringProperty msgForm;
    private final SimpleStringProperty sourceFolder;
    private final SimpleStringProperty targetFolder;
    private final SimpleStringProperty backupFolder;
    private final SimpleStringProperty errorFolder;

    public E05XX(String e05xx) {
      this.msgForm = new SimpleStringProperty(e05xx);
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
  }
  /**
   * Cell that shows a Label and switches to a read-only TextField while editing, so the path can
   * be selected and copied but never changed. commitEdit is never called, so the row value stays
   * as the listeners set it.
   */
  public static class MsgTextFieldCell extends TableCell<Msg, String> {
    private final Label     m_fileShow;
    private final TextField m_fileEdit;
    public MsgTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();
      // Read-only: the paths shown change only through the four folder fields.
      m_fileEdit.setEditable(false);
      setGraphic(m_fileShow);         // テーブル上にはLabelを貼り付けておく
      // Losing focus ends the edit and shows the Label again.
      m_fileEdit.focusedProperty().addListener((observableValue, oldValue, newValue) -> {
        if (!newValue) {
          cancelEdit();
        }
      });
    }
    public void startEdit() {
      super.startEdit();
      m_fileEdit.setText(m_fileShow.getText());
      setGraphic(m_fileEdit);           // ダブルクリックで編集するときはTextFieldの表示に切り替える
      m_fileEdit.requestFocus();              // 最初はフォーカスがないのでここでフォーカスをあてる
      m_fileEdit.selectAll();
    }

    public void cancelEdit() {
      super.cancelEdit();
      setGraphic(m_fileShow);         // テキストフィールド以外がクリックされたときはLabelの表示に切り替えておく
    }
    @Override
    protected void updateItem(String s, boolean b) {
      // Empty cells get a null item, and the Label then shows no text.
      super.updateItem(s, b);
      m_fileShow.setText(s);
    }

  }
  /**
   * Same label and read-only text-field behavior as MsgTextFieldCell, for the folder columns of
   * tabTask.
   */
  public static class TaskTextFieldCell extends TableCell<Task, String> {
    private final Label     m_fileShow;
    private final TextField m_fileEdit;
    public TaskTextFieldCell() {
      m_fileShow = new Label();
      m_fileEdit = new TextField();
      m_fileEdit.setEditable(false);
      setGraphic(m_fileShow);         // テーブル上にはLabelを貼り付けておく
      m_fileEdit.focusedProperty().addListener((observableValue, oldValue, newValue) -> {
        if (!newValue) {
          cancelEdit();
        }
      });
    }
    public void startEdit() {
      super.startEdit();
      m_fileEdit.setText(m_fileShow.getText());
      setGraphic(m_fileEdit);           // ダブルクリックで編集するときはTextFieldの表示に切り替える
      m_fileEdit.requestFocus();              // 最初はフォーカスがないのでここでフォーカスをあてる
      m_fileEdit.selectAll();
    }

    public void cancelEdit() {
      super.cancelEdit();
      setGraphic(m_fileShow);         // テキストフィールド以外がクリックされたときはLabelの表示に切り替えておく
    }
    @Override
    protected void updateItem(String s, boolean b) {
      super.updateItem(s, b);
      m_fileShow.setText(s);
    }

  }

  /**
   * Lets onOkAction read the errorMessage that processException records in LogInfoBase.
   */
  private static class LogInfo extends LogInfoBase {
    @Override
    protected String getTitle() {
      return getClass().toString();
    }
    /**
     * A blank or null result means the save raised no exception.
     */
    public String getErrorMessage() {
      return errorMessage;
    }
  }

}
