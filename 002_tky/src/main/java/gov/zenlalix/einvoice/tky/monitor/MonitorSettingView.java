/*
 * Backs a JavaFX settings dialog that creates or edits one monitor task and stores all tasks as
 * JSON in the file at MonitorMainView.monitorConfigPath. On load, initialize sets captions from
 * I18nMessage and fills the fields, either from the task whose log file equals oldLogFile or with
 * default intervals. It then sets length limits, change tracking and checkbox-driven enabling.
 * onSubmitAction reads the config through getMonitorConfig and checks the fields in a fixed order,
 * stopping at the first failure with a focused field and an error dialog; otherwise it replaces or
 * appends the task and rewrites the whole file. The log file path acts as a task's key: editing
 * locks it, and saving replaces the list entry with the same path.
 */
package gov.zenlalix.einvoice.tky.monitor;

import com.google.gson.Gson;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import lombok.Data;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorSettingView {
    private static final Logger log = LoggerFactory.getLogger(MonitorSettingView.class);

    @FXML
    TitledPane paneMonitorConfig;
    @FXML
    Label lbApName;
    @FXML
    TextField txtApName;
    @FXML
    Label lbFileName;
    @FXML
    TextField txtFileName;
    @FXML
    Button btnBrowseFileName;
    @FXML
    Label lbStatusFileName;
    @FXML
    TextField txtStatusFileName;
    @FXML
    Button btnBrowseStatusFileName;
    @FXML
    Label lbScanIntervalTime;
    @FXML
    TextField txtScanIntervalHour;
    @FXML
    Label lbScanIntervalHour;
    @FXML
    TextField txtScanIntervalMin;
    @FXML
    Label lbScanIntervalMin;

    @FXML
    TitledPane paneNotifyConfig;
    @FXML
    Label lbMailAlertTime;
    @FXML
    TextField txtMailAlertHour;
    @FXML
    Label lbMailAlertHour;
    @FXML
    TextField txtMailAlertMin;
    @FXML
    Label lbMailAlertMin;
    @FXML
    Label lbMailIntervalTime;
    @FXML
    TextField txtMailIntervalHour;
    @FXML
    Label lbMailIntervalHour;
    @FXML
    TextField txtMailIntervalMin;
    @FXML
    Label lbMailIntervalMin;
    @FXML
    Label lbMailSender;
    @FXML
    TextField txtMailSender;
    @FXML
    Label lbMailReceiver;
    @FXML
    TextField txtMailReceiver;
    @FXML
    Label lbMailServer;
    @FXML
    TextField txtMailServer;
    @FXML
    CheckBox chkMailPort;
    @FXML
    TextField txtMailPort;
    @FXML
    CheckBox chkMailAuth;
    @FXML
    Label lbMailAccount;
    @FXML
    TextField txtMailAccount;
    @FXML
    Label lbMailPwd;
    @FXML
    PasswordField txtMailPwd;
    @FXML
    Label lbMailSubject;
    @FXML
    TextField txtMailSubject;
    @FXML
    Label lbMailContent;
    @FXML
    TextField txtMailContent;

    @FXML
    Button btnSubmit;
    @FXML
    Button btnCancel;

    /**
     * Log file path of the task being edited; blank means the dialog creates a new task. Assigning
     * the field directly does not reload the form; only setOldLogFile does.
     */
    public String oldLogFile = "";
    /**
     * The stored task matched by oldLogFile, or null in create mode. When it is set, the duplicate
     * check on submit is skipped and an untouched password keeps its stored value.
     */
    private MonitorTask oldMonitorTask;

    /**
     * Set to true by any edit to a tracked control; onCancelAction reads it to decide whether to
     * ask before closing.
     */
    private boolean dataChanged = false;

    /**
     * Called by FXMLLoader after injection. The order matters: loadTask runs before initUI adds
     * the change listeners, so the default intervals it writes do not mark the form as changed.
     * oldLogFile is still blank here, so the fields hold create-mode defaults until setOldLogFile
     * is called.
     */
    @FXML
    private void initialize() {
        loadLocale();

        loadTask();

        initUI();

        // Keeps the port field enabled exactly while its checkbox is ticked, whether the user or
        // loadTask changes the box.
        chkMailPort.selectedProperty().addListener((observable, oldValue, newValue) -> txtMailPort.setDisable(!newValue));
        // Account and password are enabled and disabled together with the authentication checkbox.
        chkMailAuth.selectedProperty().addListener((observable, oldValue, newValue) -> {
            txtMailAccount.setDisable(!newValue);
            txtMailPwd.setDisable(!newValue);
        });
    }

    /**
     * Opens the chooser in the folder of the current status file when that text names an existing
     * file; otherwise the chooser uses its own default folder. Cancelling returns null and leaves
     * the text unchanged.
     */
    public void onBrowseStatusFileNameAction(ActionEvent actionEvent) {
        FileChooser fc = new FileChooser();
        if (!txtStatusFileName.getText().isBlank() && new File(txtStatusFileName.getText()).isFile()) {
            fc.setInitialDirectory((new File(txtStatusFileName.getText())).getParentFile());
        }
        File selFile = fc.showOpenDialog(MonitorApp.getDefaultStage());
        if (selFile != null) {
            txtStatusFileName.setText(selFile.getPath());
        }
    }

    /**
     * Same flow as the status-file browser, for the scanned log file. In edit mode loadTask
     * disables this button, so the key path cannot be changed here.
     */
    public void onBrowseFileNameAction(ActionEvent actionEvent) {
        FileChooser fc = new FileChooser();
        if (!txtFileName.getText().isBlank() && new File(txtFileName.getText()).isFile()) {
            fc.setInitialDirectory((new File(txtFileName.getText())).getParentFile());
        }
        File selFile = fc.showOpenDialog(MonitorApp.getDefaultStage());
        if (selFile != null) {
            txtFileName.setText(selFile.getPath());
        }
    }

    /**
     * Builds a fresh MonitorTask from the form rather than changing oldMonitorTask. Each check
     * either passes or focuses its field, shows a localized error and returns, so nothing is
     * written to the config until every check passes. Only IOException is caught; it is logged and
     * the dialog stays open.
     */
    public void onSubmitAction(ActionEvent actionEvent) {
        // save monitorTask
        MonitorTask monitorTask;
        MonitorConfig monitorConfig;
        Gson gson;
        Reader reader;
        String json;
        FileWriter fw = null;
        try {
            // Loaded before validation because the duplicate check needs the stored task list.
            // This call may itself create the file or write a default log path.
            monitorConfig = getMonitorConfig(MonitorMainView.monitorConfigPath);
            monitorTask = new MonitorTask();
            // input check
            // AP Name/ID
            monitorTask.setApName(txtApName.getText());
            if (monitorTask.apName.isBlank()) {
                // required
                txtApName.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon020"));
                return;
            }
            if (monitorTask.apName.length() > 30) {
                // max length
                txtApName.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon001") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }
            // Log File Name
            monitorTask.setLogFile(txtFileName.getText());
            if (monitorTask.logFile.isBlank()) {
                // required
                txtFileName.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon021"));
                return;
            }
            if (monitorTask.logFile.length() > 200) {
                // max length
                txtFileName.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon002") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }
            if (!FileUtils.isExists((new File(monitorTask.logFile)).toPath())) {
                // the file Need exist
                txtFileName.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon027"));
                return;
            }
            // Runs only when creating. A new task is rejected if its AP name or its log file
            // matches any stored task. For example, a second task on a log that is already
            // monitored is refused even under a different name. Edits skip this check because the
            // log file field is locked.
            if (oldMonitorTask == null && monitorConfig.monitorTaskList != null) {
                for (MonitorTask task : monitorConfig.monitorTaskList) {
                    // The Scan Log File / *AP Name / ID* is Duplicate exist
                    if (monitorTask.apName.equals(task.apName) || monitorTask.logFile.equals(task.logFile)) {
                        txtFileName.requestFocus();
                        UIUtils.showErrorDialog(I18nMessage.getMsg("Mon036"));
                        return;
                    }
                }
            }
            // Status File Name
            monitorTask.setStatusFile(txtStatusFileName.getText());
            // The status file is optional. When it is given and has at most 200 characters, its
            // parent folders and an empty file are created right away. This happens before the
            // remaining fields are validated, so they exist even if a later check rejects the
            // form.
            if (!monitorTask.statusFile.isBlank() && monitorTask.statusFile.length() <= 200) {
                // getAbsoluteFile makes getParentFile non-null for a bare name such as status.txt,
                // which resolves against the working directory.
                File file = new File(monitorTask.statusFile).getAbsoluteFile();
                if (!FileUtils.isExists(file.getParentFile().toPath())) {
                    if (!file.getParentFile().mkdirs()) {
                        // the parent folder could not be created
                        txtStatusFileName.requestFocus();
                        UIUtils.showErrorDialog(I18nMessage.getMsg("Mon028"));
                        return;
                    }
                }
                if (!file.exists()) {
                    // create application file on the computer
                    file.createNewFile();
                }
            }
            // The length check comes after the creation step above, which already skipped paths
            // over 200 characters.
            if (monitorTask.statusFile.length() > 200) {
                // max length
                txtStatusFileName.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon003") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }
            // Scan Interval
            String scanHour = Objects.toString(txtScanIntervalHour.getText(), "");
            String scanMin = Objects.toString(txtScanIntervalMin.getText(), "");
            // && binds tighter than ||, so this rejects the form when both fields are blank, or
            // when the hour is blank and the minutes are below 6. Hour blank with min 5 is
            // rejected, and hour blank with min 6 passes. Hour 1 with min blank passes and leaves
            // scanMin at 0. Short-circuiting means parseInt runs here only when the hour is blank
            // and the minutes are not.
            if (scanHour.isBlank() && scanMin.isBlank() || scanHour.isBlank() && Integer.parseInt(scanMin) < 6) {
                // If Hour is empty, the Min must be larger than 5
                txtScanIntervalMin.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon029"));
                return;
            }
            // A blank part is never set, so the task keeps the int default 0, which loadTask later
            // shows as an empty field.
            if (!scanHour.isBlank()) {
                if (Integer.parseInt(scanHour) > 23) {
                    // The Hour field must less than or equal 23
                    txtScanIntervalHour.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Msg036"));
                    return;
                }
                monitorTask.setScanHour(Integer.parseInt(scanHour));
            }
            if (!scanMin.isBlank()) {
                if (Integer.parseInt(scanMin) > 59) {
                    // The Min field must less than or equal 59
                    txtScanIntervalMin.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Msg037"));
                    return;
                }
                monitorTask.setScanMin(Integer.parseInt(scanMin));
            }
            // Mail Alert Time
            String mailAlertHour = Objects.toString(txtMailAlertHour.getText(), "");
            String mailAlertMin = Objects.toString(txtMailAlertMin.getText(), "");
            // Same rule as the scan interval: at least 6 minutes when no hour is given, hours up
            // to 23 and minutes up to 59.
            if (mailAlertHour.isBlank() && mailAlertMin.isBlank() ||
                    mailAlertHour.isBlank() && Integer.parseInt(mailAlertMin) < 6) {
                // If Hour is empty, the Min must be larger than 5
                txtMailAlertMin.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon030"));
                return;
            }
            if (!mailAlertHour.isBlank()) {
                if (Integer.parseInt(mailAlertHour) > 23) {
                    // The Hour field must less than or equal 23
                    txtMailAlertHour.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Msg036"));
                    return;
                }
                monitorTask.setMailAlertHour(Integer.parseInt(mailAlertHour));
            }
            if (!mailAlertMin.isBlank()) {
                if (Integer.parseInt(mailAlertMin) > 59) {
                    // The Min field must less than or equal 59
                    txtMailAlertMin.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Msg037"));
                    return;
                }
                monitorTask.setMailAlertMin(Integer.parseInt(mailAlertMin));
            }
            // Mail Notify Interval
            String mailIntervalHour = Objects.toString(txtMailIntervalHour.getText(), "");
            String mailIntervalMin = Objects.toString(txtMailIntervalMin.getText(), "");
            // Same shape with a higher floor: with a blank hour the minutes must be at least 11.
            // For example, 10 is rejected and 11 passes.
            if (mailIntervalHour.isBlank() && mailIntervalMin.isBlank() ||
                    mailIntervalHour.isBlank() && Integer.parseInt(mailIntervalMin) < 11) {
                // If Hour is empty, the Min must be larger than 10
                txtMailIntervalMin.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon031"));
                return;
            }
            if (!mailIntervalHour.isBlank()) {
                if (Integer.parseInt(mailIntervalHour) > 23) {
                    // The Hour field must less than or equal 23
                    txtMailIntervalHour.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Msg036"));
                    return;
                }
                monitorTask.setMailIntervalHour(Integer.parseInt(mailIntervalHour));
            }
            if (!mailIntervalMin.isBlank()) {
                if (Integer.parseInt(mailIntervalMin) > 59) {
                    // The Min field must less than or equal 59
                    txtMailIntervalMin.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Msg037"));
                    return;
                }
                monitorTask.setMailIntervalMin(Integer.parseInt(mailIntervalMin));
            }
            // Mail Sender
            monitorTask.setMailSender(txtMailSender.getText());
            // Sender, receiver and server are all required. Their limits of 60, 60 and 30
            // characters match the typing limits set in initUI.
            if (monitorTask.mailSender.isBlank()) {
                // required
                txtMailSender.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon022"));
                return;
            }
            if (monitorTask.mailSender.length() > 60) {
                // max length
                txtMailSender.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon014") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }
            // Mail Receiver
            monitorTask.setMailReceiver(txtMailReceiver.getText());
            if (monitorTask.mailReceiver.isBlank()) {
                // required
                txtMailReceiver.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon023"));
                return;
            }
            if (monitorTask.mailReceiver.length() > 60) {
                // max length
                txtMailReceiver.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon005") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }
            // Mail Server
            monitorTask.setMailServer(txtMailServer.getText());
            if (monitorTask.mailServer.isBlank()) {
                // required
                txtMailServer.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon024"));
                return;
            }
            if (monitorTask.mailServer.length() > 30) {
                // max length
                txtMailServer.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon015") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }
            // Mail Port Mark
            monitorTask.setUseMailPort(chkMailPort.isSelected());
            // The port is read and checked only when its checkbox is ticked. Otherwise mailPort
            // stays null, and Gson leaves null fields out of the JSON.
            if (monitorTask.useMailPort) {
                // Mail Port
                monitorTask.setMailPort(txtMailPort.getText());
                if (monitorTask.mailPort.isBlank()) {
                    // required
                    txtMailPort.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Mon032"));
                    return;
                }
                // A blank port and a port over 10 characters show the same Mon032 message.
                if (monitorTask.mailPort.length() > 10) {
                    // max length
                    txtMailPort.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Mon032"));
                    return;
                }
            }
            // Auth Mark
            monitorTask.setUseMailAccount(chkMailAuth.isSelected());
            // Account and password follow the same pattern, gated by the authentication checkbox.
            if (monitorTask.useMailAccount) {
                // Mail Account
                monitorTask.setMailAccount(txtMailAccount.getText());
                if (monitorTask.mailAccount.isBlank()) {
                    // required
                    txtMailAccount.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Mon033"));
                    return;
                }
                if (monitorTask.mailAccount.length() > 30) {
                    // max length
                    txtMailAccount.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Mon017") + " " + I18nMessage.getMsg("Msg030"));
                    return;
                }
                // Mail Pwd
                // Mail Pwd encrypt
                monitorTask.setMailPwd(oldMonitorTask != null && txtMailPwd.getText().equals(oldMonitorTask.mailPwd)
                        ? oldMonitorTask.mailPwd : EncryptUtil.encryptStr(txtMailPwd.getText()));
                // The value tested here has just been stored. When editing, a field that still
                // holds the stored value that loadTask placed in it is kept as is. Any other text
                // goes through EncryptUtil.encryptStr, so the stored value is not encrypted a
                // second time.
                if (monitorTask.mailPwd.isBlank()) {
                    // required
                    txtMailPwd.requestFocus();
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Mon034"));
                    return;
                }
            }
            // Mail Subject
            monitorTask.setMailSubject(txtMailSubject.getText());
            // Subject is required, up to 150 characters. The content below is optional but capped
            // at 500.
            if (monitorTask.mailSubject.isBlank()) {
                // required
                txtMailSubject.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon035"));
                return;
            }
            if (monitorTask.mailSubject.length() > 150) {
                // max length
                txtMailSubject.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon006") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }
            // Mail Content
            monitorTask.setMailContent(txtMailContent.getText());
            if (!monitorTask.mailContent.isBlank() && monitorTask.mailContent.length() > 500) {
                // max length
                txtMailContent.requestFocus();
                UIUtils.showErrorDialog(I18nMessage.getMsg("Mon019") + " " + I18nMessage.getMsg("Msg030"));
                return;
            }

            // Upsert by log file path: a stored task with the same path is replaced at its own
            // index, which keeps the list order. isExist then picks the "updated" message over the
            // "added" one. The loop does not break, so every entry with that path is replaced.
            boolean isExist = false;
            for (int i = 0; i < monitorConfig.monitorTaskList.size(); i++) {
                if (monitorConfig.monitorTaskList.get(i).logFile.equals(monitorTask.logFile)) {
                    monitorConfig.monitorTaskList.remove(i);
                    monitorConfig.monitorTaskList.add(i, monitorTask);
                    isExist = true;
                }
            }
            if (!isExist) {
                monitorConfig.monitorTaskList.add(monitorTask);
            }
            // The file is read again only to copy monitorLogPath as it is now on disk. The written
            // file therefore takes its task list from this form and its log path from the current
            // file.
            gson = new Gson();
            reader = Files.newBufferedReader((new File(MonitorMainView.monitorConfigPath)).toPath());
            try {
                monitorConfig.monitorLogPath = gson.fromJson(reader, MonitorConfig.class).monitorLogPath;
            } finally {
                reader.close();
            }
            // The whole config, all tasks plus the log path, is serialised and overwrites the file
            // in UTF-8.
            json = gson.toJson(monitorConfig);
            fw = new FileWriter(MonitorMainView.monitorConfigPath, StandardCharsets.UTF_8);
            fw.write(json);
            fw.flush();
            fw.close();
            UIUtils.showInfoDialog(I18nMessage.getMsg("Msg022"), "", isExist ? I18nMessage.getMsg("Msg005") : I18nMessage.getMsg("Msg003"));
            // The dialog closes only after a successful write; any earlier return or exception
            // leaves it open.
            Stage stage = (Stage) btnCancel.getScene().getWindow();
            stage.close();
        } catch (IOException e) {
            log.error("Monitor setting: read/write monitor config file error");
        } finally {
            // Runs on every exit from the try, including the early validation returns, where fw is
            // still null and nothing happens.
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    log.error("close file error");
                }
            }
        }
    }

    /**
     * Closes at once when nothing changed; otherwise it closes only if the confirmation dialog
     * returns true.
     */
    public void onCancelAction(ActionEvent actionEvent) {
        if (!dataChanged || (dataChanged && UIUtils.showCancelEditRequestDialog())) {
            Stage stage = (Stage) btnCancel.getScene().getWindow();
            stage.close();
        }
    }

    /**
     * Switches the dialog to edit mode for the task with this log path. loadTask runs after the
     * change listeners exist, so filling the fields sets dataChanged. Resetting the flag
     * afterwards lets an unedited form close without a prompt.
     */
    public void setOldLogFile(String oldLogFile) {
        this.oldLogFile = oldLogFile;
        loadTask();
        dataChanged = false;
    }

    /**
     * Sets each caption from an I18nMessage key; the hour and minute unit labels share Mon009 and
     * Mon010. Several of these keys also serve as field names in the length errors built in
     * onSubmitAction.
     */
    private void loadLocale() {
        paneMonitorConfig.setText(I18nMessage.getMsg("Mon008"));
        lbApName.setText(I18nMessage.getMsg("Mon001"));
        lbFileName.setText(I18nMessage.getMsg("Mon002"));
        btnBrowseFileName.setText(I18nMessage.getMsg("Btn001"));
        lbStatusFileName.setText(I18nMessage.getMsg("Mon003"));
        btnBrowseStatusFileName.setText(I18nMessage.getMsg("Btn001"));
        lbScanIntervalTime.setText(I18nMessage.getMsg("Mon004"));
        lbScanIntervalHour.setText(I18nMessage.getMsg("Mon009"));
        lbScanIntervalMin.setText(I18nMessage.getMsg("Mon010"));

        paneNotifyConfig.setText(I18nMessage.getMsg("Mon011"));
        lbMailAlertTime.setText(I18nMessage.getMsg("Mon012"));
        lbMailAlertHour.setText(I18nMessage.getMsg("Mon009"));
        lbMailAlertMin.setText(I18nMessage.getMsg("Mon010"));
        lbMailIntervalTime.setText(I18nMessage.getMsg("Mon013"));
        lbMailIntervalHour.setText(I18nMessage.getMsg("Mon009"));
        lbMailIntervalMin.setText(I18nMessage.getMsg("Mon010"));
        lbMailSender.setText(I18nMessage.getMsg("Mon014"));
        lbMailReceiver.setText(I18nMessage.getMsg("Mon005"));
        lbMailServer.setText(I18nMessage.getMsg("Mon015"));
        chkMailPort.setText(I18nMessage.getMsg("Mon025"));
        chkMailAuth.setText(I18nMessage.getMsg("Mon016"));
        lbMailAccount.setText(I18nMessage.getMsg("Mon017"));
        lbMailPwd.setText(I18nMessage.getMsg("Mon018"));
        lbMailSubject.setText(I18nMessage.getMsg("Mon006"));
        lbMailContent.setText(I18nMessage.getMsg("Mon019"));

        btnSubmit.setText(I18nMessage.getMsg("Btn002"));
        btnCancel.setText(I18nMessage.getMsg("Btn003"));
    }

    /**
     * Looks up the task whose log file equals oldLogFile in a freshly read config. A found task
     * fills the fields and returns early. Otherwise, including create mode, only the minimum
     * interval defaults are written.
     */
    private void loadTask() {
        if (!oldLogFile.isBlank()) {
            List<MonitorTask> monitorTaskList = getMonitorConfig(MonitorMainView.monitorConfigPath).monitorTaskList;
            for (MonitorTask task : monitorTaskList) {
                if (task.logFile.equals(oldLogFile)) {
                    oldMonitorTask = task;
                    break;
                }
            }
            // AP name and log file are locked because the log path is the key that replaces this
            // task on submit, and the duplicate check is skipped in edit mode.
            if (oldMonitorTask != null) {
                txtFileName.setEditable(false);
                btnBrowseFileName.setDisable(true);
                txtApName.setEditable(false);

                txtApName.setText(oldMonitorTask.apName);
                txtFileName.setText(oldMonitorTask.logFile);
                txtStatusFileName.setText(oldMonitorTask.statusFile);
                // Zero means that part was blank when saved, so it is shown empty again. For
                // example, scanHour 0 and scanMin 30 show as blank and 30.
                txtScanIntervalHour.setText((oldMonitorTask.scanHour == 0) ? "" : String.valueOf(oldMonitorTask.scanHour));
                txtScanIntervalMin.setText((oldMonitorTask.scanMin == 0) ? "" : String.valueOf(oldMonitorTask.scanMin));
                txtMailAlertHour.setText((oldMonitorTask.mailAlertHour == 0) ? "" : String.valueOf(oldMonitorTask.mailAlertHour));
                txtMailAlertMin.setText((oldMonitorTask.mailAlertMin == 0) ? "" : String.valueOf(oldMonitorTask.mailAlertMin));
                txtMailIntervalHour.setText((oldMonitorTask.mailIntervalHour == 0) ? "" : String.valueOf(oldMonitorTask.mailIntervalHour));
                txtMailIntervalMin.setText((oldMonitorTask.mailIntervalMin == 0) ? "" : String.valueOf(oldMonitorTask.mailIntervalMin));
                txtMailSender.setText(oldMonitorTask.mailSender);
                txtMailReceiver.setText(oldMonitorTask.mailReceiver);
                txtMailServer.setText(oldMonitorTask.mailServer);

                chkMailPort.setSelected(oldMonitorTask.useMailPort);
                txtMailPort.setText(oldMonitorTask.mailPort);
                txtMailPort.setDisable(!chkMailPort.isSelected());

                chkMailAuth.setSelected(oldMonitorTask.useMailAccount);
                txtMailAccount.setText(oldMonitorTask.mailAccount);
                txtMailAccount.setDisable(!chkMailAuth.isSelected());
                // The password field receives the stored value, which onSubmitAction recognises
                // and keeps if it is left untouched.
                txtMailPwd.setText(oldMonitorTask.mailPwd);
                txtMailPwd.setDisable(!chkMailAuth.isSelected());

                txtMailSubject.setText(oldMonitorTask.mailSubject);
                txtMailContent.setText(oldMonitorTask.mailContent);

                return;
            }
        }

        // These defaults equal the smallest minute values that onSubmitAction accepts with a blank
        // hour: 6, 6 and 11.
        txtScanIntervalMin.setText("6");
        txtMailAlertMin.setText("6");
        txtMailIntervalMin.setText("11");
    }

    /**
     * Sets typing limits, registers change tracking on the editable controls and disables the
     * dependent mail fields. The account and password limits are attached only if the
     * authentication box is ticked when this runs.
     */
    private void initUI() {
        UIUtils.setTextFieldLimitLength(txtApName, 30);
        // These fields go through setTextFieldOnlyNumber with 2; the 23 and 59 ranges are checked
        // only on submit.
        UIUtils.setTextFieldOnlyNumber(txtScanIntervalHour, 2);
        UIUtils.setTextFieldOnlyNumber(txtScanIntervalMin, 2);
        UIUtils.setTextFieldOnlyNumber(txtMailAlertHour, 2);
        UIUtils.setTextFieldOnlyNumber(txtMailAlertMin, 2);
        UIUtils.setTextFieldOnlyNumber(txtMailIntervalHour, 2);
        UIUtils.setTextFieldOnlyNumber(txtMailIntervalMin, 2);
        UIUtils.setTextFieldLimitLength(txtMailSender, 60);
        UIUtils.setTextFieldLimitLength(txtMailReceiver, 60);
        UIUtils.setTextFieldLimitLength(txtMailServer, 30);
        if (chkMailAuth.isSelected()) {
            UIUtils.setTextFieldLimitLength(txtMailAccount, 30);
            UIUtils.setTextFieldLimitLength(txtMailPwd, 0);
        }
        UIUtils.setTextFieldLimitLength(txtMailSubject, 150);
        UIUtils.setTextFieldLimitLength(txtMailContent, 500);

        addChangeListener(txtApName);
        addChangeListener(txtFileName);
        addChangeListener(txtStatusFileName);
        addChangeListener(txtScanIntervalHour);
        addChangeListener(txtScanIntervalMin);
        addChangeListener(txtMailAlertHour);
        addChangeListener(txtMailAlertMin);
        addChangeListener(txtMailIntervalHour);
        addChangeListener(txtMailIntervalMin);
        addChangeListener(txtMailSender);
        addChangeListener(txtMailReceiver);
        addChangeListener(txtMailServer);
        addChangeListener(chkMailPort);
        addChangeListener(txtMailPort);
        addChangeListener(chkMailAuth);
        addChangeListener(txtMailAccount);
        addChangeListener(txtMailPwd);
        addChangeListener(txtMailSubject);
        addChangeListener(txtMailContent);

        // The dependent fields start disabled. The checkbox listeners in initialize, and loadTask
        // in edit mode, set them from the checkbox state afterwards.
        txtMailPort.setDisable(true);
        txtMailAccount.setDisable(true);
        txtMailPwd.setDisable(true);
    }

    /**
     * Accepts any control but reacts only to TextField, which includes PasswordField, and to
     * CheckBox; other types are ignored without notice.
     */
    private void addChangeListener(Object object) {
        if (object instanceof TextField) {
            ((TextField) object).textProperty().addListener((observable, oldValue, newValue) -> dataChanged = true);
        }
        if (object instanceof CheckBox) {
            ((CheckBox) object).selectedProperty().addListener((observable, oldValue, newValue) -> dataChanged = true);
        }
    }

    /**
     * Reads the config JSON from the given path, or creates an empty file if it is missing, and
     * fills in monitorLogPath if it is absent or blank. Errors are logged rather than thrown.
     * After an IOException while reading, the caller gets a fresh MonitorConfig with an empty task
     * list.
     */
    public static MonitorConfig getMonitorConfig(String monitorConfigPath) {
        MonitorConfig monitorConfig = new MonitorConfig();
        FileWriter fw = null;

        try {
            File monitorConfigFile = new File(monitorConfigPath);

            Gson gson = new Gson();
            if (FileUtils.isExists(monitorConfigFile.toPath())) {
                try (Reader reader = Files.newBufferedReader(monitorConfigFile.toPath())) {
                    monitorConfig = gson.fromJson(reader, MonitorConfig.class);
                }
            } else {
                // The empty file is created only when mkdirs reports that it created the folders.
                if (monitorConfigFile.getParentFile().mkdirs()) {
                    monitorConfigFile.createNewFile();
                }
            }
            // A missing or blank log path gets a default and is written back at once, so later
            // reads find it. With def-path set to /data/tky and / as the separator, the path
            // becomes /data/tky/monitor/Turnkey_monitor.log. With def-path empty, the value
            // FileUtils.getSysPath returns for user.dir takes its place.
            if (Objects.isNull(monitorConfig.monitorLogPath) || monitorConfig.monitorLogPath.isBlank()) {
                UserConfigFile userConf = UserConfigFile.getInstance();
                String defPath = userConf.getConfigValue("def-path");
                if (defPath.isEmpty()) {
                    defPath = FileUtils.getSysPath("user.dir");
                }
                monitorConfig.monitorLogPath = defPath + File.separator + "monitor" + File.separator + "Turnkey_monitor.log";
                String json = gson.toJson(monitorConfig);
                fw = new FileWriter(monitorConfigPath, StandardCharsets.UTF_8);
                fw.write(json);
                fw.flush();
                fw.close();
            }
        } catch (IOException e) {
            log.error("Monitor setting: read/write monitor config file error");
        } catch (StopException e) {
            log.error(e.toString());
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    log.error("close file error");
                }
            }
        }
        return monitorConfig;
    }

    /**
     * Root of the JSON file; Gson maps these public field names to keys, and the initial values
     * remain when the file omits a key.
     */
    public static class MonitorConfig {
        public List<MonitorTask> monitorTaskList = new ArrayList<>();
        public String monitorLogPath = "";
    }

    @Data
    @ToString
    public static class MonitorTask {
        String apName;
        String logFile;
        String statusFile;
        int scanHour;
        int scanMin;
        int mailAlertHour;
        int mailAlertMin;
        int mailIntervalHour;
        int mailIntervalMin;
        String mailSender;
        String mailReceiver;
        String mailServer;
        boolean useMailPort;
        String mailPort;
        boolean useMailAccount;
        String mailAccount;
        /**
         * Holds the result of EncryptUtil.encryptStr, not the typed text.
         */
        String mailPwd;
        String mailSubject;
        String mailContent;
    }
}
