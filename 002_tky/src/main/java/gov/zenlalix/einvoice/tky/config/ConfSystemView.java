/*
 * Runs a settings screen with four tabs: system and log settings, mail alert settings, a data
 * directory path, and a start password. Each tab copies values from the UserConfigFile singleton
 * into its controls and checks them when its OK button is pressed. It then writes them back and
 * saves the file, and it reloads them on cancel or whenever the tab's selection changes. Change
 * listeners keep one edited flag per tab and enable or disable dependent controls. After a save,
 * the static checkConfig derives a status from the stored values and pushes it to a status icon on
 * the main window. Results and errors share one message field.
 */
package gov.zenlalix.einvoice.tky.config;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.ExecEnv;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppPasswordField;
import gov.zenlalix.einvoice.tky.ui.AppRadioButton;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.ui.LoadingView;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.shape.SVGPath;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfSystemView {
    private static final Logger log = LoggerFactory.getLogger(ConfSystemView.class);

    /**
     * The listeners on these tabs reload each tab's settings. initialize also enables or disables
     * tabStart from the database configuration check.
     */
    @FXML
    Tab tabSystem;
    @FXML
    Tab tabAlert;
    @FXML
    Tab tabPath;
    @FXML
    Tab tabStart;

    @FXML
    Label lblFileLog;
    @FXML
    Label lblExecuteEnv;
    @FXML
    Label lblLanguage;
    @FXML
    Label lblDataKeepDays;

    @FXML
    AppRadioButton rdoC;
    @FXML
    AppRadioButton rdoE;

    @FXML
    AppTextField txtFileLog;
    @FXML
    AppTextField txtDataKeepDays;
    @FXML
    JFXComboBox<String> cboExecuteEnv;
    @FXML
    AppCheckBox chkReduceDbLog;
    @FXML
    AppCheckBox chkBackupFile;

    @FXML
    AppButton btnSysBrowseLog;
    @FXML
    AppButton btnConnectionTest;
    @FXML
    AppButton btnSysSubmit;
    @FXML
    AppButton btnSysCancel;

    /**
     * Locale code last read from or written to the config: "1" when rdoE is chosen, "2" otherwise.
     * The OK handler compares it with the radio buttons to detect a language change.
     */
    String lang;

    @FXML
    Label lblMonApName;
    @FXML
    Label lblSenderAddress;
    @FXML
    Label lblEmailAddress;
    @FXML
    Label lblMailServer;
    @FXML
    Label lblMailPort;
    @FXML
    Label lblMailAccount;
    @FXML
    Label lblMailPwd;
    @FXML
    Label lblMailNotifyCycle;
    @FXML
    Label lblMailNotifyCycleHour;
    @FXML
    Label lblMailNotifyCycleMin;
    @FXML
    Label lblMailOnExit;
    @FXML
    Label lblMailOnSysEvent;
    @FXML
    Label lblMailOnMonErr;
    @FXML
    Label lblMailLog;

    @FXML
    AppTextField txtMonApName;
    @FXML
    AppTextField txtSenderAddress;
    @FXML
    AppTextField txtEmailAddress;
    @FXML
    AppTextField txtMailServer;
    @FXML
    AppTextField txtMailPort;
    @FXML
    AppTextField txtMailAccount;
    @FXML
    AppTextField txtMailNotifyCycleHour;
    @FXML
    AppTextField txtMailNotifyCycleMin;
    @FXML
    AppTextField txtMailOnExit;
    @FXML
    AppTextField txtMailOnSysEvent;
    @FXML
    AppTextField txtMailOnMonErr;
    @FXML
    AppTextField txtMailLog;

    @FXML
    AppCheckBox chkMailNotify;			// 郵件通知
    @FXML
    AppCheckBox chkMailAuth;			// SMTP 認証
    @FXML
    AppCheckBox chkMailDefText;			// 初期本文を使う

    @FXML
    AppPasswordField txtMailPwd;

    @FXML
    AppButton btnAlertBrowseLog;
    @FXML
    AppButton btnAlertSubmit;
    @FXML
    AppButton btnAlertCancel;

    @FXML
    Label lblDefPath;

    @FXML
    AppTextField txtDefPath;

    @FXML
    AppButton btnPathBrowse;
    @FXML
    AppButton btnPathSubmit;
    @FXML
    AppButton btnPathCancel;

    @FXML
    Label lblOldPwd;
    @FXML
    Label lblNewPwd;
    @FXML
    Label lblConfirmPwd;
    @FXML
    Label lblStartPwdDesc;

    @FXML
    AppCheckBox chkStartPwd;

    @FXML
    AppPasswordField txtOldPwd;
    @FXML
    AppPasswordField txtNewPwd;
    @FXML
    AppPasswordField txtConfirmPwd;

    @FXML
    AppTextField txtStartPwdDesc;

    @FXML
    AppButton btnStartSubmit;
    @FXML
    AppButton btnStartCancel;

    @FXML
    JFXButton btnHelp;

    @FXML
    TextField txtResultMsg;

    /**
     * Per-tab edited flags. Listeners set them on any control change, and each cancel handler
     * clears them after reloading. While a flag is true, cancel asks before discarding edits.
     */
    private boolean lblSystemChg;
    private boolean lblAlertChg;
    private boolean lblPathChg;
    private boolean lblStartChg;

    /**
     * Wires the listeners, loads all four tabs, sets input limits and gates the start-password
     * tab. The loads run before the edited-flag listeners are added, so filling the controls for
     * the first time does not mark any tab as edited.
     */
    @FXML
    private void initialize() {
        //Setting Execute Env
        for (ExecEnv env : ExecEnv.values()) {
            // Each ExecEnv value is shown through convExecEnv. saveSystemConfig maps the chosen
            // display string back with ExecEnv.getEnv, so both conversions must stay paired.
            cboExecuteEnv.getItems().add(UserConfigFile.convExecEnv(env.getEnv()));
        }
        // Preselects the first entry. loadSystemConfig further down then replaces it with the
        // stored environment.
        cboExecuteEnv.getSelectionModel().select(0);

        // The listener ignores the new value, so the tab reloads from the config both when it is
        // selected and when it is left. Unsaved edits on a tab are replaced when the user switches
        // away.
        tabSystem.selectedProperty().addListener((observable, oldValue, newValue) -> {
            loadSystemConfig();
        });

        tabAlert.selectedProperty().addListener((observable, oldValue, newValue) -> {
            loadNotifyConfig();
        });

        tabPath.selectedProperty().addListener((observable, oldValue, newValue) -> {
            loadDefPathConfig();
        });

        tabStart.selectedProperty().addListener((observable, oldValue, newValue) -> {
            loadStartPwdConfig();
        });

        // These three mail checkboxes control which alert fields are enabled, so any change in
        // them re-runs chgAlertTfd.
        chkMailNotify.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chgAlertTfd();
        });

        chkMailAuth.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chgAlertTfd();
        });

        chkMailDefText.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chgAlertTfd();
        });

        // The hint text depends on the checkbox and on all three password fields, so each of them
        // re-evaluates it on change.
        chkStartPwd.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chgStartPwdDesc();
        });

        txtOldPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            chgStartPwdDesc();
        });

        txtNewPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            chgStartPwdDesc();
        });

        txtConfirmPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            chgStartPwdDesc();
        });

        // Initial fill of every tab from the stored configuration, before the edited-flag
        // listeners exist.
        loadSystemConfig();
        loadNotifyConfig();
        loadDefPathConfig();
        loadStartPwdConfig();
        loadLanguage();
        clearResultMsg();

        // The path fields are read-only, so they change only through the browse dialogs and the
        // load methods.
        txtFileLog.setEditable(false);
        txtMailLog.setEditable(false);
        txtDefPath.setEditable(false);

        // These limits match the lengths checked again at save time: 200 for the log path, 3
        // digits for keep days and 30 for the SMTP account.
        UIUtils.setTextFieldLimitLength(txtFileLog, 200);
        UIUtils.setTextFieldOnlyNumber(txtDataKeepDays, 3);

        UIUtils.setTextFieldLimitLength(txtMailAccount, 30);
        UIUtils.setTextFieldLimitLength(txtMailPwd, 0);

        UIUtils.setTextFieldLimitLength(txtMailOnExit, 200);
        UIUtils.setTextFieldLimitLength(txtMailOnSysEvent, 200);
        UIUtils.setTextFieldLimitLength(txtMailOnMonErr, 200);

        UIUtils.setTextFieldLimitLength(txtDefPath, 200);
        UIUtils.setTextFieldLimitLength(txtSenderAddress, 150);
        UIUtils.setTextFieldLimitLength(txtEmailAddress, 150);
        UIUtils.setTextFieldLimitLength(txtMailServer, 30);
        UIUtils.setTextFieldLimitLength(txtMailPort, 10);
        UIUtils.setTextFieldLimitLength(txtMailNotifyCycleHour, 2);
        UIUtils.setTextFieldLimitLength(txtMailNotifyCycleMin, 2);
        UIUtils.setTextFieldLimitLength(txtMailLog, 200);

        UIUtils.setTextFieldLimitLength(txtOldPwd, 10);
        UIUtils.setTextFieldLimitLength(txtNewPwd, 10);
        UIUtils.setTextFieldLimitLength(txtConfirmPwd, 10);

        // 画面の編集状態をチェックする
        txtFileLog.textProperty().addListener((observable, oldValue, newValue) -> {
            lblSystemChg = true;
        });
        // Together with the listeners around it, this marks the system tab as edited. Only rdoC is
        // watched, so a language switch is caught when rdoC's selection flips.
        cboExecuteEnv.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            lblSystemChg = true;
        });
        rdoC.selectedProperty().addListener((observable, oldValue, newValue) -> {
            lblSystemChg = true;
        });
        txtDataKeepDays.textProperty().addListener((observable, oldValue, newValue) -> {
            lblSystemChg = true;
        });
        chkReduceDbLog.selectedProperty().addListener((observable, oldValue, newValue) -> {
            lblSystemChg = true;
        });
        chkBackupFile.selectedProperty().addListener((observable, oldValue, newValue) -> {
            lblSystemChg = true;
        });
        txtMonApName.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        // This is a second listener on chkMailNotify, separate from the one that calls
        // chgAlertTfd. This one only records that the alert tab was edited.
        chkMailNotify.selectedProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtSenderAddress.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtEmailAddress.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailServer.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailPort.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        chkMailAuth.selectedProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailAccount.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailNotifyCycleHour.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailNotifyCycleMin.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        chkMailDefText.selectedProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailOnExit.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailOnSysEvent.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailOnMonErr.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtMailLog.textProperty().addListener((observable, oldValue, newValue) -> {
            lblAlertChg = true;
        });
        txtDefPath.textProperty().addListener((observable, oldValue, newValue) -> {
            lblPathChg = true;
        });
        chkStartPwd.selectedProperty().addListener((observable, oldValue, newValue) -> {
            lblStartChg = true;
        });
        txtOldPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            lblStartChg = true;
        });
        txtNewPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            lblStartChg = true;
        });
        txtConfirmPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            lblStartChg = true;
        });

        //DB設定が正常でない場合は開始パスワードのタブを無効にする
        StringBuffer msg = new StringBuffer();
        // The message buffer is filled but not shown here. Only the returned status matters: the
        // start-password tab stays usable only when the database configuration checks out as ok.
        WizardView.ConfigStat stat = ConfDbView.checkConfig(msg);
        if (stat.equals(WizardView.ConfigStat.ok)) {
            tabStart.setDisable(false);
        } else {
            tabStart.setDisable(true);
        }

    }

    /**
     * Uses a save dialog so the user can name a log file that does not exist yet. The OK handler
     * creates it later.
     */
    @FXML
    private void onFileLogBrowseAction() {
        FileChooser fc = new FileChooser();
        fc.setTitle(I18nMessage.getMsg("Env070"));
        // Starts in the current file's folder only when the text names an existing file. Otherwise
        // the dialog uses its default location.
        if (!txtFileLog.getText().isBlank() && new File(txtFileLog.getText()).isFile()) {
            fc.setInitialDirectory((new File(txtFileLog.getText())).getParentFile());
        }
        File selFile = fc.showSaveDialog(TurnkeyApp.getDefaultStage());
        // A null result means the dialog was cancelled, so the text field keeps its old value.
        if (selFile != null) {
            txtFileLog.setText(selFile.getPath());
        }
    }

    /**
     * Checks permission and validates the log path and keep-days field, creating the log file and
     * its folders if needed. It then saves, either directly or after a restart prompt when the
     * language changed.
     */
    @FXML
    private void onSystemOkAction() {
        clearResultMsg();

        //権限チェック
        if (!AuthUtils.checkAuth(FunctionCode.SysEnvConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        //ログファイル定義チェック
        if (txtFileLog.getText().isBlank() || txtFileLog.getText().isEmpty()) {
            // Stops at the first failing check, shows its message and puts focus on the field at
            // fault. Every check below follows the same pattern.
            showResultMsg(I18nMessage.getMsg("Env068"), UIUtils.MsgStatus.error);
            txtFileLog.requestFocus();
            return;
        }

        //ログファイル定義長チェック
        if (txtFileLog.getText().length() > 200) {
            txtFileLog.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env006") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.error);
            return;
        }

        //ログ保存日数の定義長チェック、数値チェック
        if (txtDataKeepDays.getText().length() > 3) {
            txtDataKeepDays.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env014") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.error);
            return;
        }
        // The pattern "\d*" also accepts empty text. Empty input passes here and becomes 30 in
        // saveSystemConfig.
        if (!txtDataKeepDays.getText().matches("\\d*")) {
            txtDataKeepDays.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env014") + I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.error);
            return;
        }

        //ログファイルパスチェック
        try {
            // Path checks can throw IOException, which is caught below and reported as one generic
            // error for the log field.
            if (!FileUtils.checkFilePathExist(new File(txtFileLog.getText()).toPath())) {
                txtFileLog.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
                return;
            }
            //ログファイルの親ディレクトリが存在しない場合は作成。
            if (!FileUtils.isExists(Path.of(txtFileLog.getText()).getParent())) {
                // Missing parent folders are created. An existing parent must instead pass the
                // permission check.
                Files.createDirectories(Path.of(txtFileLog.getText()).getParent());
            } else if (!FileUtils.checkPermission(Path.of(txtFileLog.getText()).getParent())) {//権限なし
                txtFileLog.requestFocus();
                showResultMsg(I18nMessage.getMsg("Env075"), UIUtils.MsgStatus.error);
                return;
            }
            // Creates an empty log file when none exists, so the check in checkConfig sees a real
            // parent folder afterwards. An existing file must pass the permission check.
            if (!FileUtils.isExists(Path.of(txtFileLog.getText()))) {
                Files.createFile(Path.of(txtFileLog.getText()));
            } else if (!FileUtils.checkPermission(Path.of(txtFileLog.getText()))) { //権限なし
                txtFileLog.requestFocus();
                showResultMsg(I18nMessage.getMsg("Env075"), UIUtils.MsgStatus.error);
                return;
            }
        } catch (IOException e) {
            showResultMsg(I18nMessage.getMsg("Env006") + I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
            return;
        }

        //言語チェック
        String nowLang = "";
        // Maps the radio buttons to the stored locale code: rdoE gives "1" and anything else gives
        // "2". The same mapping appears in saveSystemConfig.
        if (rdoE.isSelected()) {
            nowLang = "1";
        } else {
            nowLang = "2";
        }
        // For example, with a stored lang of "2" and rdoE now selected, nowLang is "1". The change
        // takes the restart-prompt path, and answering no saves nothing.
        if (!lang.equals(nowLang)) {
            //再起動のダイアログを表示し、[はい]を押下した場合はデータ更新し、
            //言語反映のため、アプリの再起動を処理。[いいえ]を押下した場合は、なにもしない。
            if (UIUtils.showRequestDialog("", "", I18nMessage.getMsg("Env076"))) {
                // In this branch a successful save returns the Env069 text rather than null.
                // Failure is therefore detected by the Msg010 prefix that saveSystemConfig puts on
                // error results.
                String str = saveSystemConfig();
                if (!str.contains(I18nMessage.getMsg("Msg010"))) {
                    showResultMsg(str == null ? I18nMessage.getMsg("Msg009") : I18nMessage.getMsg("Msg009") + str, UIUtils.MsgStatus.normal);
                    //初期化対応
                    Platform.runLater(() -> {
                        // Queued on the FX thread so the resize and show run after the stage has
                        // been rebuilt below.
                        TurnkeyApp.getDefaultStage().setWidth(990);
                        TurnkeyApp.getDefaultStage().show();
                    });

                    // 画面を再表示する
                    try {
                        // Starts a new TurnkeyApp on the existing default stage so every screen is
                        // rebuilt in the new language. The return skips the status icon refresh,
                        // which would look up a node in the scene that was just replaced.
                        TurnkeyApp turnkeyApp = new TurnkeyApp();
                        turnkeyApp.start(TurnkeyApp.getDefaultStage());
                        return;
                    } catch (IOException e) {
                        showResultMsg(I18nMessage.getMsg("Env077"), UIUtils.MsgStatus.error);
                    }
                } else {
                    showResultMsg(str, UIUtils.MsgStatus.error);
                }
            }
        } else {
            // When the language is unchanged, null means success and any other string is the save
            // error. The status icon on the main window is refreshed after both branches.
            String str = saveSystemConfig();
            if (str != null) {
                showResultMsg(str, UIUtils.MsgStatus.error);
            } else {
                showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal);
            }
        }
        //メイン画面に修正した状態反映
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgSystemStat"),
                checkConfig(new StringBuffer()));
    }

    @FXML
    private void onSystemCancelAction() {
        // Asks before discarding only when the tab was edited. Declining the dialog leaves the
        // user's edits in place.
        if (lblSystemChg && !UIUtils.showCancelEditRequestDialog()) {
            return;
        }
        clearResultMsg();
        loadSystemConfig();
        showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
        // Cleared after the reload because filling the controls fires the edited listeners and
        // sets the flag again.
        lblSystemChg = false;
    }

    /**
     * Works like the log file browse: a save dialog that starts in the folder of the current file
     * when that file exists.
     */
    @FXML
    private void onMailLogBrowseAction() {
        FileChooser fc = new FileChooser();
        fc.setTitle(I18nMessage.getMsg("Env073"));
        if (!txtMailLog.getText().isBlank() && new File(txtMailLog.getText()).isFile()) {
            fc.setInitialDirectory((new File(txtMailLog.getText())).getParentFile());
        }
        File selFile = fc.showSaveDialog(TurnkeyApp.getDefaultStage());
        if (selFile != null) {
            txtMailLog.setText(selFile.getPath());
        }
    }

    /**
     * Validates the alert settings field by field in a fixed order, checks the mail log path, then
     * saves and refreshes the main window's status icon. The icon is refreshed even when the save
     * failed.
     */
    @FXML
    private void onNotifyOkAction() {
        clearResultMsg();

        //権限チェック
        if (!AuthUtils.checkAuth(FunctionCode.SysEnvConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        //怪防御監視アプリケーション名定義チェック
        if (txtMonApName.getText().isBlank() || txtMonApName.getText().isEmpty()) {
            // The monitored application name is required whether or not mail notification is on.
            showResultMsg(I18nMessage.getMsg("Env061"), UIUtils.MsgStatus.error);
            txtMonApName.requestFocus();
            return;
        }

        //郵件通知が「true」の時、「E-mailアドレス」を必須チェック
        if (chkMailNotify.isSelected() && (txtEmailAddress.getText().isBlank() || txtEmailAddress.getText().isEmpty())) {
            // Address, server, notify cycle and mail log are required only while mail notification
            // is checked.
            showResultMsg(I18nMessage.getMsg("Env062"), UIUtils.MsgStatus.error);
            txtEmailAddress.requestFocus();
            return;
        }

        //郵件通知が「true」の時、メールサーバを必須チェック
        if (chkMailNotify.isSelected() && (txtMailServer.getText().isBlank() || txtMailServer.getText().isEmpty())) {
            showResultMsg(I18nMessage.getMsg("Env063"), UIUtils.MsgStatus.error);
            txtMailServer.requestFocus();
            return;
        }

        //SMTP認証が「true」の時、SMTPユーザーアカントを必須チェック
        if (chkMailAuth.isSelected() && (txtMailAccount.getText().isBlank() || txtMailAccount.getText().isEmpty())) {
            // The SMTP checks test only the auth checkbox, not the notify checkbox. A selected but
            // disabled auth box still requires an account and password.
            showResultMsg(I18nMessage.getMsg("Env064"), UIUtils.MsgStatus.error);
            txtMailAccount.requestFocus();
            return;
        }

        //SMTP認証が「true」の時、SMTPユーザーアカントの定義長チェック
        if (chkMailAuth.isSelected() && txtMailAccount.getText().length() > 30) {
            txtMailAccount.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env024") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.error);
            return;
        }

        //SMTP認証が「true」の時、SMTPパスワードを必須チェック
        if (chkMailAuth.isSelected() && Objects.toString(txtMailPwd.getText(), "").isEmpty()) {
            // Objects.toString turns a null password text into "", so a null and an empty field
            // are treated the same.
            showResultMsg(I18nMessage.getMsg("Env065"), UIUtils.MsgStatus.error);
            txtMailPwd.requestFocus();
            return;
        }

        //郵件通知が「true」の時、時間と分の入力必須チェック
        if (chkMailNotify.isSelected() && (txtMailNotifyCycleHour.getText().isBlank() || txtMailNotifyCycleHour.getText().isEmpty())) {
            // The hour and minute fields share one message, but focus goes to whichever field is
            // empty. The hour field is checked first.
            showResultMsg(I18nMessage.getMsg("Env066"), UIUtils.MsgStatus.error);
            txtMailNotifyCycleHour.requestFocus();
            return;
        }

        if (chkMailNotify.isSelected() && (txtMailNotifyCycleMin.getText().isBlank() || txtMailNotifyCycleMin.getText().isEmpty())) {
            showResultMsg(I18nMessage.getMsg("Env066"), UIUtils.MsgStatus.error);
            txtMailNotifyCycleMin.requestFocus();
            return;
        }

        //初期本文を使うのチェックONの時、少なくとも「システム終了時」,「システムイベント発生時」,「怪防御監視エラー時」のいずれかが入力必須チェック
        if (chkMailDefText.isSelected()
                && (txtMailOnExit.getText().isBlank() || txtMailOnExit.getText().isEmpty())
                && (txtMailOnSysEvent.getText().isBlank() || txtMailOnSysEvent.getText().isEmpty())
                && (txtMailOnMonErr.getText().isBlank() || txtMailOnMonErr.getText().isEmpty())
        ) {
            // Fails only when all three texts are blank. For example, a filled-in exit text alone
            // is enough. The message joins the three field labels with "/" and appends Env071.
            showResultMsg(I18nMessage.getMsg("Env030") + "/" + I18nMessage.getMsg("Env031") + "/" + I18nMessage.getMsg("Env032") + " " + I18nMessage.getMsg("Env071"), UIUtils.MsgStatus.error);
            chkMailDefText.requestFocus();
            return;
        }

        //「システム終了時」の定義長チェック
        if (txtMailOnExit.getText().length() > 200) {
            // The three length checks run even when the default-text box is off, so text longer
            // than 200 left in a disabled field still blocks the save.
            txtMailOnExit.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env030") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.error);
            return;
        }

        //「システムイベント発生時」の定義長チェック
        if (txtMailOnSysEvent.getText().length() > 200) {
            txtMailOnSysEvent.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env031") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.error);
            return;
        }

        //「怪防御監視エラー時」の定義長チェック
        if (txtMailOnMonErr.getText().length() > 200) {
            txtMailOnMonErr.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env032") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.error);
            return;
        }


        //郵件通知=TRUEの場合、郵件通知ログは必須チェック
        if (chkMailNotify.isSelected() && (txtMailLog.getText().isBlank() || txtMailLog.getText().isEmpty())) {
            // The mail log is required only with notification on.
            showResultMsg(I18nMessage.getMsg("Env067"), UIUtils.MsgStatus.error);
            txtMailLog.requestFocus();
            return;
        }

        //郵件通知ログファイルパスのチェック
        try {
            // This path check runs even when notification is off and the mail log text is empty.
            // An IOException from it is reported as a generic mail-log error.
            if (!FileUtils.checkFilePath(Path.of(txtMailLog.getText()))) {//パスのチェック
                txtMailLog.requestFocus();
                showResultMsg(I18nMessage.getMsg("Env040"), UIUtils.MsgStatus.error);
                return;
            }
        } catch (IOException e) {
            showResultMsg(I18nMessage.getMsg("Env033") + I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
            return;
        }

        //メイン画面に修正した状態反映
        if (saveNotifyConfig()) {
            // Re-applies field enablement after a successful save. A failed save shows its own
            // message from inside saveNotifyConfig.
            chgAlertTfd();
            showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal);
        }
        // Recomputes the stored-config status and repaints the main window's system status icon,
        // found by its id in the main scene.
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgSystemStat"),
                checkConfig(new StringBuffer()));
    }

    @FXML
    private void onNotifyCancelAction() {
        if (lblAlertChg && !UIUtils.showCancelEditRequestDialog()) {
            return;
        }
        clearResultMsg();
        loadNotifyConfig();
        showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
        lblAlertChg = false;
    }

    /**
     * Opens a folder chooser. It starts in the folder typed in the field if that folder exists,
     * otherwise in the stored def-path if that exists, otherwise at the default location.
     */
    @FXML
    private void onDefPathBrowseAction() {
        DirectoryChooser dc = new DirectoryChooser();
        UserConfigFile userConf = UserConfigFile.getInstance();
        String defPath = userConf.getConfigValue("def-path");
        dc.setTitle(I18nMessage.getMsg("Env074"));
        if (!txtDefPath.getText().isBlank() && new File(txtDefPath.getText()).isDirectory()) {
            dc.setInitialDirectory((new File(txtDefPath.getText())));
        } else if (!defPath.isBlank() && new File(defPath).isDirectory()) {
            dc.setInitialDirectory((new File(defPath)));
        }
        File selFile = dc.showDialog(TurnkeyApp.getDefaultStage());
        if (selFile != null) {
            txtDefPath.setText(selFile.getPath());
        }
    }

    /**
     * Requires a path of at most 200 characters that exists, is a directory and passes the
     * permission check. Only then is it saved.
     */
    @FXML
    private void onDefPathOkAction() {
        clearResultMsg();

        //権限チェック
        if (!AuthUtils.checkAuth(FunctionCode.SysEnvConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        //怪防御データファイルパス定義チェック
        if (txtDefPath.getText().isBlank() || txtDefPath.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Env072"), UIUtils.MsgStatus.error);
            txtDefPath.requestFocus();
            return;
        }

        if (txtDefPath.getText().length() > 200) {
            txtDefPath.requestFocus();
            showResultMsg(I18nMessage.getMsg("Env034") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.error);
            return;
        }

        //怪防御データファイルパスチェック
        try {
            // The checks short-circuit: a missing path is not passed to the directory or
            // permission checks. All three failures share one message.
            if (!FileUtils.isExists(Path.of(txtDefPath.getText()))
                    || !FileUtils.checkDirectoryPath(Path.of(txtDefPath.getText()))
                    || !FileUtils.checkPermission(Path.of(txtDefPath.getText()))) {
                txtDefPath.requestFocus();
                showResultMsg(I18nMessage.getMsg("Env040"), UIUtils.MsgStatus.error);
                return;
            }
        } catch (IOException e) {
            showResultMsg(I18nMessage.getMsg("Env034") + I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
            return;
        }

        // A failed save shows its own error inside saveDefPathConfig. The status icon is refreshed
        // in either case.
        if (saveDefPathConfig()) {
            showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal);
        }
        //メイン画面に修正した状態反映
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgSystemStat"),
                checkConfig(new StringBuffer()));
    }

    @FXML
    private void onDefPathCancelAction() {
        if (lblPathChg && !UIUtils.showCancelEditRequestDialog()) {
            return;
        }
        clearResultMsg();
        loadDefPathConfig();
        showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
        lblPathChg = false;
    }

    /**
     * After a successful save the three password fields are emptied so no password text stays on
     * screen.
     */
    @FXML
    private void onStartPwdOkAction() {
        clearResultMsg();

        //権限チェック
        if (!AuthUtils.checkAuth(FunctionCode.SysEnvConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        // saveStartPwdConfig shows its own success or error message, so this handler only resets
        // the inputs.
        if (saveStartPwdConfig()) {
            // 入力項目をクリアする
            txtOldPwd.setText("");
            txtNewPwd.setText("");
            txtConfirmPwd.setText("");
            // Called explicitly because setting an already-empty field to "" raises no change
            // event. The hint must still reflect the newly saved enable flag.
            chgStartPwdDesc();
        }
    }

    /**
     * Reloads the checkbox from the saved flag and empties all password fields.
     */
    @FXML
    private void onStartPwdCancelAction() {
        if (lblStartChg && !UIUtils.showCancelEditRequestDialog()) {
            return;
        }
        clearResultMsg();
        loadStartPwdConfig();
        showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
        lblStartChg = false;
    }

    /**
     * Copies the system tab into the config, saves it and reloads TurnkeyConfig. Returns null on
     * success with the same language, the Env069 text when the language changed, or a
     * Msg010-prefixed error when the save throws.
     */
    private String saveSystemConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.setConfigValue("file-log", txtFileLog.getText());
        // Converts the display string back to the stored environment code, the reverse of
        // convExecEnv in loadSystemConfig.
        conf.setConfigValue("execute-environment", ExecEnv.getEnv(cboExecuteEnv.getValue()));

        int keepDays;
        try {
            keepDays = Integer.parseInt(txtDataKeepDays.getText());
        } catch (NumberFormatException e) {
            // Text that does not parse, including the empty string allowed by the OK handler, is
            // stored as 30. Text "007" parses and is stored as "7".
            keepDays = 30;
        }
        conf.setConfigValue("data-keep-days", Integer.toString(keepDays));
        conf.setConfigValueBool("reduce-db-log", chkReduceDbLog.isSelected());
        conf.setConfigValueBool("backup-file", chkBackupFile.isSelected());

        //多言語環境
        String nowLang = "";
        if (rdoE.isSelected()) {
            nowLang = "1";
        } else {
            nowLang = "2";
        }
        conf.setConfigValue("locale", nowLang);

        // On failure the method returns before the title, TurnkeyConfig and language are touched,
        // so the running app keeps its old settings.
        try {
            conf.saveConfig(new LogInfo());
        } catch (StopException e) {
            return I18nMessage.getMsg("Msg010") + "," + e.getMessage();
        }
        // Re-reads the message resources for the title and reloads TurnkeyConfig so the saved
        // values take effect without a restart.
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu102"));
        TurnkeyConfig config = TurnkeyConfig.getInstance();
        config.loadConfig();

        int locale = Integer.parseInt(nowLang);
        // Switches the message language to the new locale number and records it in lang, so a
        // second OK without changes no longer sees a language change.
        if (!lang.equals(nowLang)) {
            I18nMessage.setLang(I18nMessage.LANG.rawValue(locale));
            lang = nowLang;
            return I18nMessage.getMsg("Env069");
        }
        return null;
    }

    /**
     * Fills the system tab from the config and derives the radio buttons from the stored locale.
     */
    private void loadSystemConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        txtFileLog.setText(conf.getConfigValue("file-log"));
        cboExecuteEnv.setValue(UserConfigFile.convExecEnv(conf.getConfigValue("execute-environment")));
        txtDataKeepDays.setText(conf.getConfigValue("data-keep-days"));
        chkReduceDbLog.setSelected(conf.getConfigValueBool("reduce-db-log"));
        chkBackupFile.setSelected(conf.getConfigValueBool("backup-file"));

        //設定ファイルの情報を引き出して、デフォルト処理
        lang = conf.getConfigValue("locale");
        // Only "1" selects rdoE. Any other stored value, such as "2", selects rdoC. Both buttons
        // are set explicitly, so the result does not depend on a toggle group.
        if (lang.equals("1")) {
            rdoE.setSelected(true);
            rdoC.setSelected(false);
        } else {
            rdoE.setSelected(false);
            rdoC.setSelected(true);
        }
        clearResultMsg();
    }

    /**
     * Copies every alert field into the config and saves it. Returns false after showing the error
     * when the save throws, or true otherwise.
     */
    private boolean saveNotifyConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.setConfigValue("monitor-apname", txtMonApName.getText());
        conf.setConfigValueBool("mail-notify", chkMailNotify.isSelected());
        conf.setConfigValue("mail-sender-address", txtSenderAddress.getText());
        conf.setConfigValue("email-address", txtEmailAddress.getText());
        conf.setConfigValue("mail-server", txtMailServer.getText());
        conf.setConfigValue("mail-port", txtMailPort.getText());
        conf.setConfigValueBool("mail-auth", chkMailAuth.isSelected());
        conf.setConfigValue("mail-account", txtMailAccount.getText());
        // An empty password is stored as a plain empty string. A non-empty one goes through the
        // encrypting setter, and loadNotifyConfig reads it back with the matching decrypting
        // getter.
        if (Objects.toString(txtMailPwd.getText(), "").isEmpty()) {
            conf.setConfigValue("mail-password", "");
        } else {
            conf.setConfigValueEncrypt("mail-password", txtMailPwd.getText());
        }

        int cycleHour;
        int cycleMin;
        // Both fields are parsed together, so if either one fails both fall back to 0.
        try {
            cycleHour = Integer.parseInt(txtMailNotifyCycleHour.getText());
            cycleMin = Integer.parseInt(txtMailNotifyCycleMin.getText());
        } catch (NumberFormatException e) {
            cycleHour = 0;
            cycleMin = 0;
        }
        // Stored as two-digit hour and minute. For example, hour "3" and minute "5" become
        // "03:05", and an unparsable minute gives "00:00".
        conf.setConfigValue("mail-notify-cycle", String.format("%02d:%02d", cycleHour, cycleMin));
        conf.setConfigValueBool("mail-default-text", chkMailDefText.isSelected());
        conf.setConfigValue("mail-on-exit", txtMailOnExit.getText());
        conf.setConfigValue("mail-on-system-event", txtMailOnSysEvent.getText());
        conf.setConfigValue("mail-on-monitor-err", txtMailOnMonErr.getText());
        conf.setConfigValue("mail-log", txtMailLog.getText());

        try {
            conf.saveConfig(new LogInfo());
        } catch (StopException e) {
            showResultMsg(I18nMessage.getMsg("Msg010") + "," + e.getMessage(), UIUtils.MsgStatus.error);
            return false;
        }
        return true;
    }

    /**
     * Fills the alert tab from the config, including the decrypted mail password and the split
     * notify cycle.
     */
    private void loadNotifyConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        txtMonApName.setText(conf.getConfigValue("monitor-apname"));
        chkMailNotify.setSelected(conf.getConfigValueBool("mail-notify"));
        txtSenderAddress.setText(conf.getConfigValue("mail-sender-address"));
        txtEmailAddress.setText(conf.getConfigValue("email-address"));
        txtMailServer.setText(conf.getConfigValue("mail-server"));
        txtMailPort.setText(conf.getConfigValue("mail-port"));
        chkMailAuth.setSelected(conf.getConfigValueBool("mail-auth"));
        txtMailAccount.setText(conf.getConfigValue("mail-account"));
        txtMailPwd.setText(conf.getConfigValueDecrypt("mail-password"));
        // The cycle fields default to "0" and keep that value when the stored cycle is missing or
        // not in the digits:digits form.
        txtMailNotifyCycleHour.setText("0");
        txtMailNotifyCycleMin.setText("0");
        String cycleStr = conf.getConfigValue("mail-notify-cycle");
        if (cycleStr != null) {
            // matches() needs the whole string to fit. "03:05" fits, while "03:05 " or "3h" leave
            // both fields at 0.
            Pattern reCycle = Pattern.compile("(\\d+):(\\d+)");
            Matcher ma = reCycle.matcher(cycleStr);
            if (ma.matches()) {
                // Parsing and re-printing drops leading zeros, so "03:05" shows as "3" and "5".
                txtMailNotifyCycleHour.setText(Integer.toString(Integer.parseInt(ma.group(1))));
                txtMailNotifyCycleMin.setText(Integer.toString(Integer.parseInt(ma.group(2))));
            }
        }
        chkMailDefText.setSelected(conf.getConfigValueBool("mail-default-text"));
        txtMailOnExit.setText(conf.getConfigValue("mail-on-exit"));
        txtMailOnSysEvent.setText(conf.getConfigValue("mail-on-system-event"));
        txtMailOnMonErr.setText(conf.getConfigValue("mail-on-monitor-err"));
        txtMailLog.setText(conf.getConfigValue("mail-log"));
        // Re-applied here because loading a checkbox with its current value raises no change
        // event, and enablement must still match the loaded values.
        chgAlertTfd();
        clearResultMsg();
    }

    /**
     * Saves only the def-path key. On a save error it shows the message and returns false.
     */
    private boolean saveDefPathConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.setConfigValue("def-path", txtDefPath.getText());

        try {
            conf.saveConfig(new LogInfo());
        } catch (StopException e) {
            showResultMsg(I18nMessage.getMsg("Msg010") + "," + e.getMessage(), UIUtils.MsgStatus.error);
            return false;
        }
        return true;
    }

    /**
     * Fills the data path field from the stored def-path.
     */
    private void loadDefPathConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        txtDefPath.setText(conf.getConfigValue("def-path"));
        clearResultMsg();
    }

    /**
     * Sets, changes or removes the start password. A stored password must first be verified, and
     * the new one must be non-blank, differ from the old and match the confirmation. Related data
     * is then re-keyed, and the enable flag and verify marker are updated and saved.
     */
    private boolean saveStartPwdConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        boolean startPwdCorrect = true;
        String startPwdOld = null;
        // With a start password stored, the entered old password must decrypt the stored verify
        // marker to "ADMIN". Any other result is treated as a wrong password.
        if (conf.getConfigValueBool("enable-start-pwd")) {
            // 開始パスワードが設定されている。
            startPwdOld = txtOldPwd.getText();
            String verify = EncryptUtil.decryptStr(conf.getConfigValue("start-pwd-verify"), startPwdOld);
            if (!"ADMIN".equals(verify)) {
                startPwdCorrect = false;
            }
        } else {
            // 開始パスワードが設定されていない。
            if (!chkStartPwd.isSelected()) {
                // パスワードの設定も解除もしないで、チェックなしでチェック。
                showResultMsg(I18nMessage.getMsg("Env059"), UIUtils.MsgStatus.error);
                // No start password is stored and the box is unchecked, so there is nothing to set
                // or remove.
                return false;
            }
        }
        if (!startPwdCorrect) {
            showResultMsg(I18nMessage.getMsg("Env041"), UIUtils.MsgStatus.error);
            return false;
        }

        // ステータス「開始パスワードを設定する」のチェック
        String startPwdNew = null;
        // With the box unchecked, startPwdNew stays null, which means the stored start password is
        // removed.
        if (chkStartPwd.isSelected()) {
            // パスワードを設定する場合
            startPwdNew = txtNewPwd.getText();
            if (startPwdNew.isBlank()) {
                //「怪防御開始パスワード設定」モードで「新パスワード」未設定
                showResultMsg(I18nMessage.getMsg("Env042"), UIUtils.MsgStatus.error);
                return false;
            }
            // When no password was stored, startPwdOld is null, so this comparison is always false
            // for a first-time setup.
            if (startPwdNew.equals(startPwdOld)) {
                //「怪防御開始パスワード設定」モードで「旧パスワード」と「新パスワード」一致
                showResultMsg(I18nMessage.getMsg("Env043"), UIUtils.MsgStatus.error);
                return false;
            }

            if (!startPwdNew.equals(txtConfirmPwd.getText())) {
                // 新パスワード=確認パスワード
                showResultMsg(I18nMessage.getMsg("Env044"), UIUtils.MsgStatus.error);
                return false;
            }
        }

        // 開始パスワードを新規に設定する場合は確認ダイアログを表示する。
        if (startPwdOld == null && startPwdNew != null) {
            // Shown only when a start password is being set for the first time, meaning no old one
            // and a new one present.
            Alert alert = new Alert(Alert.AlertType.CONFIRMATION, I18nMessage.getMsg("Env058"),
                    new ButtonType(I18nMessage.getMsg("Msg017"), ButtonBar.ButtonData.YES),
                    new ButtonType(I18nMessage.getMsg("Msg018"), ButtonBar.ButtonData.NO));
            alert.setTitle(I18nMessage.getMsg("Msg029"));
            alert.setHeight(300);
            alert.showAndWait();

            // Any answer other than the YES button cancels before any stored data is changed.
            if (alert.getResult().getButtonData() != ButtonBar.ButtonData.YES) {
                return false;
            }
        }

        // 旧パスワード&新パスワードで、関連データを更新する
        String dbPwdOld = conf.getConfigValue("db-password");
        // Receives old and new passwords, either of which may be null, so related stored values
        // can be moved from the old password to the new one.
        boolean st = conf.chgStartPwdRelated(startPwdOld, startPwdNew);
        if (!st) {
            // The db password may already be re-encrypted under the refused new start password.
            conf.setConfigValue("db-password", dbPwdOld);
            showResultMsg(I18nMessage.getMsg("Msg010"), UIUtils.MsgStatus.error);
            return false;
        }

        // The enable flag follows whether a new password was given. A null new password records
        // that the feature is off.
        conf.setConfigValueBool("enable-start-pwd", startPwdNew != null);
        conf.setStartPwd(startPwdNew);
        // The marker is written as an encrypted "ADMIN" when a password is set and cleared when it
        // is removed. The verification at the top of this method checks against it next time.
        if (startPwdNew != null) {
            conf.setConfigValueEncrypt("start-pwd-verify", "ADMIN");
        } else {
            conf.setConfigValue("start-pwd-verify", "");
        }

        // A save error here leaves the in-memory config changed but reports failure and skips the
        // ticket file.
        try {
            conf.saveConfig(new LogInfo());
        } catch (StopException e) {
            showResultMsg(I18nMessage.getMsg("Msg010") + "," + e.getMessage(), UIUtils.MsgStatus.error);
            return false;
        }
        // [怪防御データファイルパス]に VerifyTicket.dat が存在しない場合は作成する
        chkStartPwdFilePath();

        // Reaching here means the config was saved, and the ticket file step is done whether or
        // not creating it succeeded.
        showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal);
        return true;
    }

    /**
     * When the start password is enabled, makes sure a VerifyTicket.dat file exists in the stored
     * def-path folder. Creation errors are only logged.
     */
    private void chkStartPwdFilePath() {
        if (UserConfigFile.getInstance().getConfigValueBool("enable-start-pwd")) {
            // 開始パスワードが設定された。
            String defPath = UserConfigFile.getInstance().getConfigValue("def-path");
            // Resolves the file under the stored def-path, so the data path tab determines where
            // the ticket lives.
            File verifyTicket = new File(defPath, "VerifyTicket.dat");
            // An existing ticket file is left as it is.
            if (verifyTicket.exists()) {
                return;
            }
            try {
                // [怪防御データファイルパス]にVerifyTicket.dat作成する。
                verifyTicket.createNewFile();
            } catch (IOException e) {
                log.error("create verifyTicket.bat error :{}", e.toString());
            }
        }
    }

    /**
     * Sets the checkbox from the stored enable flag and empties the password fields, so a stored
     * password is never shown.
     */
    private void loadStartPwdConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();
        chkStartPwd.setSelected(conf.getConfigValueBool("enable-start-pwd"));
        txtOldPwd.setText("");
        txtNewPwd.setText("");
        txtConfirmPwd.setText("");
        //パスワード処理メッセージ領域整備する。
        chgStartPwdDesc();
        clearResultMsg();
    }

    /**
     * Enables alert fields from the three checkboxes. Notify off disables everything. Account and
     * password also need auth checked, and the three message texts also need default text checked.
     * For example, notify on with auth off leaves the account disabled but the server enabled.
     */
    private void chgAlertTfd() {
        boolean mn = chkMailNotify.isSelected();
        txtSenderAddress.setDisable(!mn);
        txtEmailAddress.setDisable(!mn);
        txtMailServer.setDisable(!mn);
        txtMailPort.setDisable(!mn);
        txtMailNotifyCycleHour.setDisable(!mn);
        txtMailNotifyCycleMin.setDisable(!mn);
        txtMailLog.setDisable(!mn);
        chkMailAuth.setDisable(!mn);
        chkMailDefText.setDisable(!mn);
        boolean ma = chkMailAuth.isSelected();
        txtMailAccount.setDisable(!mn || !ma);
        txtMailPwd.setDisable(!mn || !ma);
        boolean md = chkMailDefText.isSelected();
        txtMailOnExit.setDisable(!mn || !md);
        txtMailOnSysEvent.setDisable(!mn || !md);
        txtMailOnMonErr.setDisable(!mn || !md);
    }

    /**
     * Enables the password fields and picks the hint from two facts: whether a password is stored
     * and whether the box is checked. With neither, the hint is empty.
     */
    private void chgStartPwdDesc() {
        UserConfigFile conf = UserConfigFile.getInstance();
        boolean orgUse = conf.getConfigValueBool("enable-start-pwd");
        boolean newUse = chkStartPwd.isSelected();

        // The old password field is usable only when a password is stored. The new and confirm
        // fields are usable only when the box is checked.
        txtOldPwd.setDisable(!orgUse);
        txtNewPwd.setDisable(!newUse);
        txtConfirmPwd.setDisable(!newUse);

        String desc = "";
        // First-time setup: a blank field gives Env045, a mismatch gives Env046 and a match gives
        // Env047. For example, new "abc" with confirm "abd" gives Env046.
        if (!orgUse && newUse) {//開始パスワードなし＆登録チェックON
            //新パスワード、確認パスワードいずれかに未入力あり！
            if (txtNewPwd.getText().isBlank() || txtConfirmPwd.getText().isBlank()) {
                desc = I18nMessage.getMsg("Env045");
            } else if (!txtNewPwd.getText().equals(txtConfirmPwd.getText())) {//新パスワード＞＜確認パスワード
                desc = I18nMessage.getMsg("Env046");
            } else {//新パスワード＝＝確認パスワード
                desc = I18nMessage.getMsg("Env047");
            }
        }

        //開始パスワードあり＆登録チェックON
        if (orgUse && newUse) {
            // For a change, the old password is checked first. After that, both new fields must be
            // filled before they are compared, and a blank one gives Env049.
            if (txtOldPwd.getText().isBlank()) {//旧パスワード未入力！
                desc = I18nMessage.getMsg("Env048");
            } else if (!txtNewPwd.getText().isBlank() && !txtConfirmPwd.getText().isBlank()) {
                if (!txtNewPwd.getText().equals(txtConfirmPwd.getText())) {//新パスワード＞＜確認パスワード
                    desc = I18nMessage.getMsg("Env050");
                } else {//新パスワード＝＝確認パスワード
                    desc = I18nMessage.getMsg("Env051");
                }
            } else {
                desc = I18nMessage.getMsg("Env049");
            }
        }
        // For removal, the hint depends only on whether the old password has been typed yet.
        if (orgUse && !newUse) {//開始パスワードあり＆登録チェックOFF
            if (txtOldPwd.getText().isBlank()) {
                desc = I18nMessage.getMsg("Env052");
            } else {
                desc = I18nMessage.getMsg("Env053");
            }
        }
        txtStartPwdDesc.setText(desc);
    }

    /**
     * Starts at ok and merges in empty for each missing required key and fail for a log path whose
     * folder does not exist. WizardView.mergeStat combines them into one status. The main window
     * icon and wizard can call it without an instance.
     */
    public static WizardView.ConfigStat checkConfig(StringBuffer msg) {

        UserConfigFile conf = UserConfigFile.getInstance();
        WizardView.ConfigStat stat = WizardView.ConfigStat.ok;

        // systemFileLog
        if (!conf.hasConfigValue("file-log")) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.empty);
        }
        // getAbsoluteFile resolves a relative name first, so "app.log" is judged by the working
        // folder rather than by a null parent.
        if (!conf.getConfigValue("file-log").isBlank()
                && !(new File(conf.getConfigValue("file-log"))).getAbsoluteFile().getParentFile().isDirectory()) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.fail);
        }
        if (!conf.hasConfigValue("data-keep-days")) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.empty);
        }
        if (!conf.hasConfigValue("reduce-db-log")) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.empty);
        }
        if (!conf.hasConfigValue("backup-file")) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.empty);
        }

        // 怪防御監視アプリケーション名
        if (!conf.hasConfigValue("monitor-apname")) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.empty);
        }
        // [怪防御監視アラート定義] 郵件通知
        if (!conf.hasConfigValue("mail-notify")) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.empty);
        }

        // 郵件通知ログ
        if (!conf.hasConfigValue("mail-log")) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.empty);
        }
        // The mail log folder is checked only when notification is on and a path is stored.
        if ((conf.getConfigValueBool("mail-notify"))
                && !conf.getConfigValue("mail-log").isBlank()
                && !(new File(conf.getConfigValue("mail-log"))).getParentFile().isDirectory()) {
            stat = WizardView.mergeStat(stat, WizardView.ConfigStat.fail);
        }

        return stat;
    }

    /**
     * Opens the help view for the system settings function.
     */
    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.SysEnvConfig);
    }


    @FXML
    private void onConnectionTestAction(){
        // Runs the check through the loading view's run method and reports the result in the
        // message field.
        LoadingView.getInstance().run(()->{
            // An empty response holder that getApiVersion fills in. Only the connect result is
            // used here.
            WSConnector.VersionRes versionRes = new WSConnector.VersionRes();
            ConnectResult connectResult = TurnkeyTools.getApiVersion(versionRes);
            if (connectResult.isOk()) {
                showResultMsg(I18nMessage.getMsg("Env078"), UIUtils.MsgStatus.normal);
            } else {
                showResultMsg(I18nMessage.getMsg("Env079") + connectResult.getErrorMessage(), UIUtils.MsgStatus.error);
                // Only a failed result that carries an exception is logged. A plain failure is
                // shown without logging.
                if (Objects.nonNull(connectResult.getException())) {
                    log.error("conn status: ", connectResult.getException());
                }
            }
        });
    }

    /**
     * Clears the message by showing empty text in the normal color, so a previous error color does
     * not stay on the field.
     */
    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * Sets the message text and then its color by status. A status outside the three cases keeps
     * the current color.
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

    private void loadLanguage() {
    }

    /**
     * Log context passed to every saveConfig call. Its title is the class's own string form, and
     * it exposes the errorMessage field inherited from LogInfoBase.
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
