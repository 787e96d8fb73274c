/*
 * JavaFX controller for the report screen, covering three jobs. It edits the report output
 * directory and the auto-report switch in UserConfigFile. It generates a chosen report on demand
 * for a date picked by the user. It keeps a list of scheduled report tasks stored as
 * ScheduleConfigEntity rows. loadTaskTypeList is the central refresh: it reads every task row
 * starting with "Rpt", offers only the report types not yet scheduled, then rebuilds the table
 * through loadTaskTable. Add, edit and delete each open their own EntityManager, commit one
 * transaction and call loadTaskTypeList again. Editing spans two clicks, with m_editingRow and
 * isEditMode carrying the state between them.
 */
package gov.zenlalix.einvoice.tky.tool;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.ResultFailRpt;
import gov.zenlalix.einvoice.tky.job.StorageChkRpt;
import gov.zenlalix.einvoice.tky.job.TkyFailRpt;
import gov.zenlalix.einvoice.tky.job.UploadInvStatRpt;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.stage.DirectoryChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportView {
    private static final Logger log = LoggerFactory.getLogger(ReportView.class);
    /**
     * Index of the table row being edited, or -1 when no edit is open; onEditAction uses it to
     * tell the first click (copy the row into the fields) from the second click (save).
     */
    private int m_editingRow;
    /**
     * True from the first edit click until save or cancel; while set, onDelAction cancels the edit
     * instead of deleting, and the schedule field listeners mark taskConfigChanged.
     */
    private boolean isEditMode;

    @FXML
    private Label reportPath;
    @FXML
    private AppCheckBox chkReportEnable;
    @FXML
    private AppTextField txtRptDir;
    @FXML
    private AppButton btnBrowse;
    @FXML
    private AppButton btnDirEnter;
    @FXML
    private AppButton btnCancel;
    @FXML
    private Label lblTaskTitle;
    @FXML
    private Label lblReportType;
    @FXML
    private TextField txtResultMsg;
    @FXML
    private JFXComboBox<String> cboRptType;
    @FXML
    private AppCheckBox chkEnable;
    @FXML
    private Label lbTaskTime;
    @FXML
    private AppTextField txtFixHour;
    @FXML
    private Label lblFixHour;
    @FXML
    private AppTextField txtFixMin;
    @FXML
    private Label lblFixMin;
    @FXML
    private AppButton btnAdd;
    @FXML
    private AppButton btnEdit;
    @FXML
    private AppButton btnDel;
    @FXML
    private AppButton btnUploadInvStatRpt;
    @FXML
    private AppButton btnUploadInvRpt;
    @FXML
    private AppButton btnStorageChkRpt;
    @FXML
    private TableColumn tabColTask;
    @FXML
    private TableColumn tabColEnable;
    @FXML
    private TableColumn tabColScheduleTime;
    @FXML
    private TableView<Schedule> tabTaskList;
    @FXML
    private AnchorPane schBlock;
    @FXML
    private AppTextField txtYear;
    @FXML
    private ComboBox<String> cboMonth;
    @FXML
    private ComboBox<String> cboDay;

    /**
     * Each entry pairs the task key stored in the schedule table with the message key of its
     * display name. loadTaskTypeList picks entries by index (old platform: index 0 to 2, new
     * platform: index 2 and up), so new entries must be appended, or the platform filtering
     * shifts. getSelRptType maps display text back to the key by scanning this table.
     */
    private static final String[][] c_taskList = { // 要新增項目請加在最後
        { "RptUploadInvoice", "Gkr007" },
        { "RptResultFail", "Gkr008" },
        { "RptTkyFail", "Gkr009" },
        { "RptStorageChk", "Gkr010" },
    };

    /**
     * Set by the listeners on the path field and the auto-report checkbox; onConfigCancelAction
     * asks for confirmation only when it is true.
     */
    private boolean txtRptDirChanged = false;
    /**
     * Set only in edit mode by the schedule field listeners; onDelAction asks before discarding an
     * edit only when it is true.
     */
    private boolean taskConfigChanged = false;

    /**
     * One table row. The accessor names must stay in step with the strings given to
     * PropertyValueFactory in initTaskTable ("taskJobShow", "enableShow", "scheduleTime"), or
     * those columns show nothing.
     */
    public class Schedule {

        private final StringProperty taskJob = new SimpleStringProperty();
        private final StringProperty taskJobShow = new SimpleStringProperty();
        private final BooleanProperty enable = new SimpleBooleanProperty();
        private final StringProperty enableShow = new SimpleStringProperty();
        private final StringProperty scheduleTime = new SimpleStringProperty();

        public Schedule() {
            // Translates the stored task key into its display name. Every non-matching entry sets
            // the text to "" before the loop moves on, and a match sets the message and returns.
            // An unknown key therefore ends with "". For example, "RptTkyFail" is blanked twice
            // and then set to the Gkr009 text on the third entry.
            taskJob.addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable,
                        String oldValue, String newValue) {
                    for (int i = 0; i < c_taskList.length; i++) {
                        if (c_taskList[i][0].equals(taskJob.getValue())) {
                            taskJobShowProperty().set(I18nMessage.getMsg(c_taskList[i][1]));
                            return;
                        }
                        taskJobShowProperty().set("");
                    }
                }
            });

            // Mirrors the flag as "Y"/"N" for the table column. The explicit "N" below is needed
            // because a new property already holds false, so setting false later fires no change
            // event.
            enable.addListener((observable, oldValue, newValue) ->
                    enableShow.set(newValue ? "Y" : "N"));
            enableShow.set("N");
        }

        public StringProperty taskJobProperty() {
            return taskJob;
        }

        public StringProperty taskJobShowProperty() {
            return taskJobShow;
        }

        public BooleanProperty enableProperty() {
            return enable;
        }

        public StringProperty enableShowProperty() {
            return enableShow;
        }

        public StringProperty scheduleTimeProperty() {
            return scheduleTime;
        }
    }

    private enum TaskJob {
        UploadInvStat,
        UploadInvResult,
        UploadInvTkyFail,
        CertCheck,
    };

    /**
     * The call order matters. loadConfig runs before initUI registers the change listeners, so
     * filling the fields at start-up does not mark txtRptDirChanged.
     */
    @FXML
    public void initialize() {
        m_editingRow = -1;
        isEditMode = false;
        taskConfigChanged = false;

        loadConfig();
        loadLanguage();
        loadTaskTypeList();
        initTaskTable();
        initUI();

        // Items are zero-padded so the "%tm" and "%td" selections below, which are also two
        // digits, match an existing entry.
        for (int i= 1; i <= 12;i++){
            cboMonth.getItems().add(String.format("%02d", i));}
        for (int i = 1;i<=31;i++){
            cboDay.getItems().add(String.format("%02d", i));}
        // The default date is yesterday, because getReportDate adds one day. The untouched form
        // therefore asks for today's report, the latest date getReportDate accepts.
        Calendar date = new GregorianCalendar();
        date.add(Calendar.DAY_OF_MONTH, -1);
        txtYear.setText(String.format("%tY", date));
        cboMonth.getSelectionModel().select(String.format("%tm", date));
        cboDay.getSelectionModel().select(String.format("%td", date));

        // Edit and Delete are usable only while a table row is selected.
        tabTaskList.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            btnEdit.setDisable(newValue.intValue() < 0);
            btnDel.setDisable(newValue.intValue() < 0);
        });

        // Registered after loadConfig, so this listener reacts only to later toggles: the schedule
        // block is enabled and framed only while auto-report is checked.
        chkReportEnable.selectedProperty().addListener((observable, oldValue, newValue) -> {
            schBlock.setDisable(!newValue);
            if (newValue) {
                schBlock.setStyle("-fx-border-style: solid; -fx-border-radius: 10;");
            } else {
                schBlock.setStyle("-fx-border-style: none;");
            }
        });

        // The new platform shows only the storage-check report button; the old platform shows the
        // two upload report buttons instead.
        if (UserConfigFile.getInstance().getNewPlatformStatus()) {
            btnStorageChkRpt.setVisible(true);
            btnUploadInvRpt.setVisible(false);
            btnUploadInvStatRpt.setVisible(false);
        }else {
            btnStorageChkRpt.setVisible(false);
            btnUploadInvRpt.setVisible(true);
            btnUploadInvStatRpt.setVisible(true);
        }

    }

    /**
     * Opens a directory picker that starts in the current report directory if it exists, otherwise
     * in the configured "def-path". The result is the only way to fill txtRptDir, since initUI
     * makes it read-only, and setting it marks txtRptDirChanged.
     */
    @FXML
    private void onReportPathBrowseAction() {
        clearResultMsg();
        DirectoryChooser dc = new DirectoryChooser();
        UserConfigFile userConf = UserConfigFile.getInstance();
        String defPath = userConf.getConfigValue("def-path");

        dc.setTitle("請選擇產生報表的目錄");
        if (!txtRptDir.getText().isBlank() &&
                new File(txtRptDir.getText()).isDirectory()) {
            dc.setInitialDirectory(new File(txtRptDir.getText()));
        } else if (!defPath.isBlank() && new File(defPath).isDirectory()) {
            dc.setInitialDirectory(new File(defPath));
        }
        File selFile = dc.showDialog(TurnkeyApp.getDefaultStage());
        if (selFile != null) {
            txtRptDir.setText(selFile.isDirectory() ? selFile.getPath() : selFile.getParent());
        }
    }

    /**
     * Saves the report settings after three checks. The user must have GoalKeeper rights, a path
     * must be chosen when auto-report is on, and the path must be no longer than 220 characters. A
     * StopException from saveConfig is shown with its message.
     */
    @FXML
    private void onConfigSaveAction() {
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.GoalKeeper)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        if (chkReportEnable.isSelected() && txtRptDir.getText().isBlank()) {
            txtRptDir.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr063"), UIUtils.MsgStatus.warning);// 請選擇報表輸出路徑
            return;
        }
        // 報表輸出路徑長度檢查
        if (txtRptDir.getText().length() > 220) {
            txtRptDir.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr004") + " " + I18nMessage.getMsg("Msg030"),
                    UIUtils.MsgStatus.warning);
            return;
        }
        try {
            saveConfig();
            showResultMsg(I18nMessage.getMsg("Msg009"), UIUtils.MsgStatus.normal); // 儲存設定完成
        } catch (StopException e) {
            showResultMsg(I18nMessage.getMsg("Msg010") + "," + e.getMessage(), UIUtils.MsgStatus.error);// 儲存設定失敗
        }
    }

    /**
     * Reloads the saved settings, asking first only if something changed. The flag is reset after
     * loadConfig because setting the fields there fires the listeners that set it to true again.
     */
    @FXML
    private void onConfigCancelAction() {
        clearResultMsg();
        boolean doCancel = true;

        if (txtRptDirChanged) {
            doCancel = UIUtils.showCancelEditRequestDialog();
        }

        if (doCancel) {
            clearResultMsg();

            // 重讀設定資料
            loadConfig();

            // 設定已異動Flag
            txtRptDirChanged = false;

            showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal); // 取消設定完成
        }
    }

    /**
     * Unpadded form, yyyyMMdd.
     */
    public String getReportDate() {
        return getReportDate(Boolean.FALSE);
    }

    /**
     * Builds the report date string from the year field and the two combos. It adds one day to the
     * entered date, so the last day of a month yields the first day of the next. A resulting date
     * later than today is rejected. With rpad the nine "0" characters make a 17-character value
     * such as yyyyMMdd000000000. Any failure shows a warning and returns "", which callers test
     * with isBlank. A non-numeric year throws NumberFormatException, and an impossible day such as
     * 31 in a 30-day month makes LocalDate.of throw DateTimeException.
     */
    public String getReportDate(Boolean rpad) {
        try {
            int year = Integer.parseInt(txtYear.getText());
            int month = Integer.parseInt(cboMonth.getValue());
            int dayOfMonth = Integer.parseInt(cboDay.getValue());
            LocalDate startDate = LocalDate.of(year, month, dayOfMonth);
            startDate = startDate.plusDays(1);
            LocalDate sysDate = LocalDate.now();
            if (startDate.isAfter(sysDate)) {
                showResultMsg(I18nMessage.getMsg("Gkr090") + I18nMessage.getMsg("Gkr094"), UIUtils.MsgStatus.warning);
                return "";
            }
            if (rpad) {
                return startDate.toString().replace("-", "") + "000000000";
            }
            return startDate.toString().replace("-", "") ;
        } catch (NumberFormatException e) {
            showResultMsg(I18nMessage.getMsg("Gkr090") + I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.warning);
            log.error("start Date format does not match");
            return "";
        }catch (DateTimeException e) {
            showResultMsg("Invalid date format. Please enter valid year, month, and day.", UIUtils.MsgStatus.warning);
            log.error("Invalid date format", e);
            return "";
        }
    }

    /**
     * getReportDate is called once as a guard and again for the value; each call validates afresh.
     * An error code of 0 from the report means success, and anything else is shown with the
     * report's error text.
     */
    @FXML
    private void onUploadInvStatRptAction() {
        clearResultMsg();
        UploadInvStatRpt rpt = new UploadInvStatRpt();

        if (getReportDate().isBlank()) {return;}
        rpt.setM_date(getReportDate());
        rpt.generateExcel();

        if (rpt.getErrorCode() == 0) {
            showResultMsg((String.format("%s%s", I18nMessage.getMsg("Gkr007"), I18nMessage.getMsg("Msg022"))),
                    UIUtils.MsgStatus.normal);
        } else {
            showResultMsg((String.format("%s%s: %s",
                    I18nMessage.getMsg("Gkr007"), I18nMessage.getMsg("Msg023"), rpt.getErrorMsg())),
                    UIUtils.MsgStatus.error);
        }

    }

    @FXML
    private void onUploadInvResultRptAction() {
        clearResultMsg();
        ResultFailRpt rpt = new ResultFailRpt();

        if (getReportDate().isBlank()) {return;}
        rpt.setM_date(getReportDate());
        rpt.generateExcel();

        if (rpt.getErrorCode() == 0) {
            showResultMsg((String.format("%s%s", I18nMessage.getMsg("Gkr008"), I18nMessage.getMsg("Msg022"))),
                    UIUtils.MsgStatus.normal);
        } else {
            showResultMsg((String.format("%s%s: %s",
                    I18nMessage.getMsg("Gkr008"), I18nMessage.getMsg("Msg023"), rpt.getErrorMsg())),
                    UIUtils.MsgStatus.error);
        }
    }

    /**
     * Same flow as the other report actions, except this report receives the padded 17-character
     * date.
     */
    @FXML
    private void onUploadInvTkyFailRptAction() {
        clearResultMsg();
        TkyFailRpt rpt = new TkyFailRpt();

        if (getReportDate().isBlank()) {return;}
        rpt.setM_date(getReportDate(Boolean.TRUE));
        rpt.generateExcel();

        if (rpt.getErrorCode() == 0) {
            showResultMsg((String.format("%s%s", I18nMessage.getMsg("Gkr009"), I18nMessage.getMsg("Msg022"))),
                    UIUtils.MsgStatus.normal);
        } else {
            showResultMsg((String.format("%s%s: %s",
                    I18nMessage.getMsg("Gkr009"), I18nMessage.getMsg("Msg023"), rpt.getErrorMsg())),
                    UIUtils.MsgStatus.error);
        }
    }

    @FXML
    private void onStorageChkRptAction() {
        clearResultMsg();
        StorageChkRpt rpt = new StorageChkRpt();

        if (getReportDate().isBlank()) {return;}
        rpt.setM_date(getReportDate());
        rpt.generateExcel();

        if (rpt.getErrorCode() == 0) {
            showResultMsg((String.format("%s%s", I18nMessage.getMsg("Gkr010"), I18nMessage.getMsg("Msg022"))),
                    UIUtils.MsgStatus.normal);
        } else {
            showResultMsg((String.format("%s%s: %s",
                    I18nMessage.getMsg("Gkr010"), I18nMessage.getMsg("Msg023"), rpt.getErrorMsg())),
                    UIUtils.MsgStatus.error);
        }
    }

    /**
     * Creates a schedule row for the selected report type after the rights check and chkField. A
     * blank hour or minute counts as 0, so hour "7" with no minute is stored as "07:00". The new
     * row gets type "FIX", all seven weekdays and the enable flag. loadTaskTypeList then drops the
     * type from the combo and adds it to the table.
     */
    @FXML
    private void onAddAction() {
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.GoalKeeper)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        if (!chkField()) {
            return;
        }

        String rptType = null;
        try {
            rptType = getSelRptType();
        } catch (StopException e) {
            return;
        }

        int hour = 0, min = 0;
        if (!txtFixHour.getText().isBlank()) {
            hour = Integer.parseInt(txtFixHour.getText());
        }
        if (!txtFixMin.getText().isBlank()) {
            min = Integer.parseInt(txtFixMin.getText());
        }
        String time = String.format("%02d:%02d", hour, min); // 排程時間

        // 檢查是否已有相同排程
        for (int i = 0; i < tabTaskList.getItems().size(); i++) {
            String task = tabTaskList.getItems().get(i).taskJobProperty().get();
            if (task.equals(rptType)) {
                cboRptType.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);// 工作排程重複
                return;
            }
        }

        // A null EntityManager means no database connection. Each later exit closes the manager it
        // opened.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error); // 資料庫連接異常
            return;
        }
        ScheduleConfigEntity scheduleConfig = em.find(ScheduleConfigEntity.class, rptType);
        // scheduleConfig 不為null表示資料庫有資料
        if (scheduleConfig != null) {
            showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error); // 工作排程重複
            em.close();
            return;
        }

        em.getTransaction().begin();

        scheduleConfig = new ScheduleConfigEntity();
        scheduleConfig.setTask(rptType);
        scheduleConfig.setScheduleType("FIX");
        scheduleConfig.setEnable(chkEnable.isSelected() ? "Y" : "N");
        scheduleConfig.setScheduleTime(time);
        scheduleConfig.setScheduleWeek("1,2,3,4,5,6,7");

        em.persist(scheduleConfig);

        em.getTransaction().commit();
        em.close();

        showResultMsg(I18nMessage.getMsg("Msg003"), UIUtils.MsgStatus.normal); // 儲存完成

        loadTaskTypeList();
    }

    /**
     * First click: copy the selected row into the edit fields and lock the list. Second click:
     * validate, then write the enable flag and time back to the same database row. Cancelling goes
     * through onDelAction.
     */
    @FXML
    private void onEditAction() {
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.GoalKeeper)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        if (m_editingRow < 0) { // 進行編輯
            m_editingRow = tabTaskList.getSelectionModel().getSelectedIndex();
            if (m_editingRow < 0) {
                showResultMsg(I18nMessage.getMsg("Msg015"), UIUtils.MsgStatus.warning); // 請選擇待編輯資料項次
                return;
            }

            // 選擇本行 table 資料顯示到編輯欄位
            Schedule schedule = tabTaskList.getItems().get(m_editingRow);
            cboRptType.getItems().clear();
            // The combo is cut down to this row's display name and locked, so getSelRptType on the
            // second click resolves to the same key. loadTaskTypeList restores the full list
            // afterwards.
            cboRptType.getItems().addAll(schedule.taskJobShowProperty().getValue());
            cboRptType.getSelectionModel().select(0);
            cboRptType.setDisable(true);
            chkEnable.setSelected(schedule.enableProperty().getValue());
            String time = schedule.scheduleTimeProperty().getValue();
            // Relies on the stored time being "HH:mm", as onAddAction writes it: characters 0-2
            // are the hour and 3-5 the minute.
            txtFixHour.setText(time.substring(0, 2));
            txtFixMin.setText(time.substring(3, 5));

            // UI disable
            tabTaskList.setDisable(true);
            btnAdd.setDisable(true);
            // While editing, Edit acts as submit and Delete acts as cancel; the labels change to
            // match.
            btnEdit.setText(I18nMessage.getMsg("Btn002")); // 送出
            btnDel.setText(I18nMessage.getMsg("Btn003")); // 取消

            // Set only after the fields are filled, so copying the row into them does not count as
            // a user change in taskConfigChanged.
            isEditMode = true;
            cboRptType.setDisable(true);

            showResultMsg(I18nMessage.getMsg("Msg025"), UIUtils.MsgStatus.normal); // 編輯工作

        } else { // 編輯完成
            if (!chkField()) {
                return;
            }

            String rptType = null;
            try {
                rptType = getSelRptType();
            } catch (StopException e) {
                return;
            }

            int hour = 0, min = 0;
            if (!txtFixHour.getText().isBlank()) {
                hour = Integer.parseInt(txtFixHour.getText());
            }
            if (!txtFixMin.getText().isBlank()) {
                min = Integer.parseInt(txtFixMin.getText());
            }
            String time = String.format("%02d:%02d", hour, min); // 排程時間


            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error); // 資料庫連接異常
                return;
            }

            // The task key is the entity id, as em.find uses it. The row is looked up by the key
            // it had when editing began; because the combo is locked, rptType normally equals
            // taskOld, and the conflict check applies only if they differ.
            String taskOld = tabTaskList.getItems().get(m_editingRow).taskJobProperty().get();
            ScheduleConfigEntity scheduleConfig = em.find(ScheduleConfigEntity.class, taskOld);
            // table的任務頁面 與 編輯頁面顯示的任務 不同 且scheduleConfig存在DB表示資料重複
            if (!rptType.equals(taskOld) && scheduleConfig != null) {
                cboRptType.requestFocus();
                showResultMsg(I18nMessage.getMsg("Gkr006") + " " + I18nMessage.getMsg("Msg013"),
                        UIUtils.MsgStatus.warning); // 報表別已存在
                em.close();
                return;
            }

            if (scheduleConfig == null) { // Table點選的項目不存在於Config表
                showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.warning); // 資料不存在
                em.close();
                return;
            }

            // Only the enable flag and the time change; the task key stays as it was.
            em.getTransaction().begin();
            scheduleConfig.setEnable(chkEnable.isSelected() ? "Y" : "N");
            scheduleConfig.setScheduleTime(time);
            em.persist(scheduleConfig);

            em.getTransaction().commit();
            em.close();

            // UI 回復原始狀態
            tabTaskList.setDisable(false);
            btnAdd.setDisable(false);
            btnEdit.setText(I18nMessage.getMsg("Btn005")); // 編輯
            btnDel.setDisable(false);
            btnDel.setText(I18nMessage.getMsg("Btn006")); // 刪除

            m_editingRow = -1;
            isEditMode = false;
            taskConfigChanged = false;
            cboRptType.setDisable(false);

            loadTaskTypeList();

            showResultMsg(I18nMessage.getMsg("Msg005"), UIUtils.MsgStatus.normal); // 儲存完成
        }
    }

    /**
     * In edit mode this button cancels the edit, asking first only if a field changed. Otherwise
     * it deletes the selected schedule row after the user confirms, then refreshes the list.
     */
    @FXML
    private void onDelAction() {
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.GoalKeeper)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        if (isEditMode) { // 目前編輯模式 (此為放棄正在編輯資料)
            if (taskConfigChanged) {
                if (!UIUtils.showCancelEditRequestDialog())
                    return;
            }

            // UI回復原始狀態
            tabTaskList.setDisable(false);
            btnAdd.setDisable(false);
            // After a cancel no row counts as selected, so Edit and Delete start disabled again.
            btnEdit.setDisable(true); // 編輯
            btnEdit.setText(I18nMessage.getMsg("Btn005")); // 編輯
            btnDel.setDisable(true);
            btnDel.setText(I18nMessage.getMsg("Btn006")); // 刪除

            // 異動資料用flag

            m_editingRow = -1;
            isEditMode = false;
            taskConfigChanged = false;
            cboRptType.setDisable(false);
            loadTaskTypeList();

        } else { // 目前非編輯模式 (此為刪除選取項目)
            int sel = tabTaskList.getSelectionModel().getSelectedIndex();
            if (sel < 0) {
                showResultMsg(I18nMessage.getMsg("Msg015"), UIUtils.MsgStatus.warning); // 請選擇待刪除資料項次
                return;
            }

            if (UIUtils.showDeleteRequestDialog()) {

                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) {
                    showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error); // 資料庫連接異常
                    return;
                }

                // The row is found by its task key, not by its table position, so a row already
                // removed from the database is reported instead of failing.
                String rptType = tabTaskList.getItems().get(sel).taskJobProperty().get();
                ScheduleConfigEntity scheduleConfig = em.find(ScheduleConfigEntity.class, rptType);

                if (scheduleConfig == null) { // Table點選的項目不存在於Config表
                    showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.error); // 資料不存在
                    em.close();
                    return;
                }

                em.getTransaction().begin();
                em.remove(scheduleConfig);
                em.getTransaction().commit();
                em.close();

                showResultMsg(I18nMessage.getMsg("Msg007"), UIUtils.MsgStatus.normal); // 刪除成功

                loadTaskTypeList();
            }
        }
    }

    @FXML
    private void onHelpAction() {
        HelpUtils.showHelpView(FunctionCode.GoalKeeper);
    }

    /**
     * Setting these fields fires the listeners from initUI once they are registered, which marks
     * txtRptDirChanged.
     */
    private void loadConfig() {
        UserConfigFile conf = UserConfigFile.getInstance();

        chkReportEnable.setSelected(conf.getConfigValueBool("report-enable"));
        txtRptDir.setText(conf.getConfigValue("report-path"));
    }

    /**
     * Copies both values into the shared UserConfigFile and writes it. LogInfo collects the log
     * output of the write, and a failed write reaches onConfigSaveAction as a StopException.
     */
    private void saveConfig() throws StopException {
        UserConfigFile conf = UserConfigFile.getInstance();

        conf.setConfigValueBool("report-enable", chkReportEnable.isSelected());
        conf.setConfigValue("report-path", txtRptDir.getText());

        LogInfo logInfo = new LogInfo();
        conf.saveConfig(logInfo);
    }

    /**
     * The one place that writes the status line; each status picks its text color.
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
     * Called at the start of each action so an old message does not stay on screen with a new
     * result.
     */
    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * Columns are bound by position 0, 1 and 2, so their order in the view must match. Selecting
     * any row also enables Add.
     */
    private void initTaskTable() {
        ((TableColumn) tabTaskList.getColumns().get(0)).setCellValueFactory(new PropertyValueFactory<Schedule, String>("taskJobShow"));
        ((TableColumn) tabTaskList.getColumns().get(1)).setCellValueFactory(new PropertyValueFactory<Schedule, String>("enableShow"));
        ((TableColumn) tabTaskList.getColumns().get(2)).setCellValueFactory(new PropertyValueFactory<Schedule, String>("scheduleTime"));

        tabTaskList.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.intValue() < 0)
                return;

            btnAdd.setDisable(false);
        });
    }

    /**
     * Change tracking: path and auto-report changes feed txtRptDirChanged, and schedule field
     * changes feed taskConfigChanged only during an edit.
     */
    private void initUI() {

        // 報表路徑或自動產生設定異動時，記錄為已修改
        txtRptDir.textProperty().addListener((observable, oldValue, newValue) -> {
            txtRptDirChanged = true;
        });

        chkReportEnable.selectedProperty().addListener((observable, oldValue, newValue) -> {
            txtRptDirChanged = true;
        });

        // 編輯模式下任一排程欄位異動，記錄為已修改
        cboRptType.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
                if (isEditMode)
                    taskConfigChanged = true;
        });
        chkEnable.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode)
                taskConfigChanged = true;
        });
        txtFixHour.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode)
                taskConfigChanged = true;
        });
        txtFixMin.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode)
                taskConfigChanged = true;
        });

        // Read-only, so a path can only come from the Browse button.
        txtRptDir.setEditable(false); // 使用者僅能透過 Browse 按鈕進行報表目錄進行編輯

        // The path is capped at 225 characters; hour and minute accept at most two digits, so
        // chkField can parse them as int.
        UIUtils.setTextFieldLimitLength(txtRptDir, 225);
        UIUtils.setTextFieldOnlyNumber(txtFixHour, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin, 2);
    }

    /**
     * Sets every visible label from the message bundle.
     */
    private void loadLanguage() {
        chkReportEnable.setText(I18nMessage.getMsg("Gkr003")); // 自動產生報表
        reportPath.setText(I18nMessage.getMsg("Gkr004")); // 報表輸出路徑
        btnBrowse.setText(I18nMessage.getMsg("Btn001")); // 瀏覽
        btnDirEnter.setText(I18nMessage.getMsg("Btn010"));
        btnCancel.setText(I18nMessage.getMsg("Btn003")); // 取消
        lblTaskTitle.setText(I18nMessage.getMsg("Gkr005")); // 任務
        lblReportType.setText(I18nMessage.getMsg("Gkr006")); // 報表別
        chkEnable.setText(I18nMessage.getMsg("Gkr011")); // 排程
        lbTaskTime.setText(I18nMessage.getMsg("Gkr012")); // 排程時間
        lblFixHour.setText(I18nMessage.getMsg("Gkr013")); // 時
        lblFixMin.setText(I18nMessage.getMsg("Gkr014")); // 分
        btnAdd.setText(I18nMessage.getMsg("Btn004")); // 新增
        btnEdit.setText(I18nMessage.getMsg("Btn005")); // 編輯
        btnDel.setText(I18nMessage.getMsg("Btn006")); // 刪除
        tabColTask.setText(I18nMessage.getMsg("Gkr006")); // 報表別
        tabColEnable.setText(I18nMessage.getMsg("Gkr015")); // 排程
        tabColScheduleTime.setText(I18nMessage.getMsg("Gkr012")); // 排程時間
    }

    /**
     * Clears the edit fields, then reads every schedule row whose task starts with "Rpt". The
     * combo is filled with the display names of c_taskList entries that have no row yet and that
     * belong to the current platform. Add and the combo are disabled when nothing is left. Without
     * a database connection both are disabled and the table is left as it was.
     */
    private void loadTaskTypeList() {
        cboRptType.getItems().clear();
        chkEnable.setSelected(false);
        txtFixHour.setText("");
        txtFixMin.setText("");

        // 取得Schedule table 資料
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            cboRptType.setDisable(true);
            btnAdd.setDisable(true);
            return;
        }

        // The "Rpt%" LIKE pattern keeps only report tasks, and sorting by task gives the table a
        // stable order.
        List<ScheduleConfigEntity> scheduleConfigList = em
                .createQuery("SELECT t FROM ScheduleConfigEntity t WHERE t.task like :task order by t.task",
                        ScheduleConfigEntity.class)
                .setParameter("task", "Rpt%")
                .getResultList();

        for (int i = 0; i < c_taskList.length; i++) {
            boolean rptExist = false;

            // 確認查詢結果中 Task 欄位值是否與 c_taskList 維護表相應一致，相應一致表示已存在排程中
            for (ScheduleConfigEntity scheduleConfig : scheduleConfigList) {
                if (scheduleConfig.getTask().equals(c_taskList[i][0])) {
                    rptExist = true;

                    break;
                }
            }

            // 未包含在排程中表示可建立排程內容
            if (!rptExist) {
                // 判斷平台，根據不同平台顯示不同報表
                if(UserConfigFile.getInstance().getNewPlatformStatus()){
                    // New platform: index 2 and above (RptTkyFail, RptStorageChk). Old platform:
                    // index 0 to 2. RptTkyFail is offered on both.
                    if(i >= 2){
                        cboRptType.getItems().addAll(I18nMessage.getMsg(c_taskList[i][1]));
                    }
                }else{
                    if(i < 3) {
                        cboRptType.getItems().addAll(I18nMessage.getMsg(c_taskList[i][1]));
                    }
                }
            }
        }

        // An empty combo means every offered report type is already scheduled.
        if (cboRptType.getItems().size() == 0) {
            cboRptType.setDisable(true);
            btnAdd.setDisable(true);
        } else {
            cboRptType.getSelectionModel().select(0);
            cboRptType.setDisable(false);
            btnAdd.setDisable(false);
        }

        em.close();

        loadTaskTable(scheduleConfigList);
    }

    /**
     * Rebuilds the table from the query result; rows with a null or empty task are skipped, and
     * the Schedule listeners derive the display text and "Y"/"N".
     */
    private void loadTaskTable(List<ScheduleConfigEntity> scheduleConfigList) {
        // 重設資料
        tabTaskList.getItems().clear();

        // 更新其他欄位資料
        for (ScheduleConfigEntity scheduleConfig : scheduleConfigList) {
            final String taskJob = scheduleConfig.getTask();

            if (taskJob != null && !taskJob.isEmpty()) {
                Schedule schedule = new Schedule();
                schedule.taskJobProperty().set(taskJob);
                schedule.enableProperty().set("Y".equals(scheduleConfig.getEnable()));
                schedule.scheduleTimeProperty().set(scheduleConfig.getScheduleTime());
                tabTaskList.getItems().add(schedule);
            }
        }
    }

    /**
     * Maps the selected display text back to its task key by comparing against each translated
     * name in c_taskList. Both failure paths show their own warning and throw a StopException with
     * an empty message, so callers simply return.
     */
    private String getSelRptType() throws StopException {
        if (cboRptType.getSelectionModel().getSelectedIndex() < 0) {
            cboRptType.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr061"), UIUtils.MsgStatus.warning); // 請選擇Report Type
            throw new StopException("");
        }

        String rptType = "";
        String typeText = cboRptType.getItems().get(cboRptType.getSelectionModel().getSelectedIndex());
        for (String [] taskType : c_taskList) {
            if (I18nMessage.getMsg(taskType[1]).equals(typeText)) {
                rptType = taskType[0];
                break;
            }
        }

        if (rptType.isEmpty()) {
            cboRptType.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr006") + " " + I18nMessage.getMsg("Msg031"),
                    UIUtils.MsgStatus.warning); // 報表類型 不符合
            throw new StopException("");
        }

        return rptType;
    }

    /**
     * Validates the schedule fields and shows the first problem it finds. The output path is read
     * from the saved config, not from txtRptDir, so a newly browsed path must be saved before a
     * schedule can be added. Hour and minute cannot both be blank; if one is blank it counts as 0.
     * The upper bounds are 23 and 59.
     */
    private boolean chkField() {
        String ReportPath = UserConfigFile.getInstance().getConfigValue("report-path");
        // 報表輸出路徑為空
        if (Objects.toString(ReportPath,"").isBlank()) {
            txtRptDir.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr063"), UIUtils.MsgStatus.warning); // 請選擇報表輸出路徑
            return false;
        }

        // report Type空值檢查
        if (cboRptType.getSelectionModel().getSelectedIndex() < 0) {
            cboRptType.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr061"), UIUtils.MsgStatus.warning); // 請選擇Report Type
            return false;
        }

        if (txtFixHour.getText().isBlank() && txtFixMin.getText().isBlank()) {
            txtFixHour.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr062"), UIUtils.MsgStatus.warning); // 請至少選擇時間（時或分）
            return false;
        }

        // 時與分 空值替換為0
        int hour = 0, min = 0;

        if (!txtFixHour.getText().isBlank()) {
            hour = Integer.parseInt(txtFixHour.getText());
            if (hour > 23) {
                txtFixHour.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg036"), UIUtils.MsgStatus.warning); // 時排程框內的值需為 0 ～ 23 之間的數字
                return false;
            }
        }
        if (!txtFixMin.getText().isBlank()) {
            min = Integer.parseInt(txtFixMin.getText());
            if (min > 59) {
                txtFixMin.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg037"), UIUtils.MsgStatus.warning); // 分排程框內的值需為 0 ～ 59 之間的數字
                return false;
            }
        }

        return true;
    }

    /**
     * Log sink handed to UserConfigFile.saveConfig; its title is the class name, and it exposes
     * the inherited error message.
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
