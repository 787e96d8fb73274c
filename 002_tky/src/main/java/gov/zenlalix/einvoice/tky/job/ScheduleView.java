/*
 * JavaFX controller for a schedule screen that lists schedule rows stored through JPA, lets the
 * user add, edit or delete one row per task job, and starts or stops either the background
 * schedule or a one-off upload or download job. Form input passes through getTimeData and its fix,
 * period and range wrappers into comma-joined strings, which are written both to a
 * ScheduleConfigEntity and to a Schedule table row. Editing takes two clicks and is tracked by
 * m_editingRow, isEditMode and isEdit; during editing the delete button acts as cancel. A non-null
 * m_scheduleController or m_jobController marks a running schedule or job. Their listeners move
 * state changes onto the FX thread, where they lock the UI, update row status and detach the log
 * appender that copies log output into the task log text area.
 */
package gov.zenlalix.einvoice.tky.job;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.sign.Sign;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignResult;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppRadioButton;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.ui.TextAreaOutputStream;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LogMessageOutputStreamAppender;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.shape.SVGPath;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleView
{
    private static final Logger log = LoggerFactory.getLogger(ScheduleView.class);

    // SVG path used for the execution signal icons
    private static final String svgChkPath = "m 12,8 " +
        "c -2.1972944,0 -4,1.8027056 -4,4 " +
        "0,2.197294 1.8027056,4 4,4 " +
        "2.197294,0 4,-1.802706 4,-4 " +
        "0,-2.1972944 -1.802706,-4 -4,-4 " +
        "z m 0,2 c 1.116414,0 2,0.883586 2,2 " +
        "0,1.116414 -0.883586,2 -2,2 " +
        "-1.116414,0 -2,-0.883586 -2,-2 " +
        "0,-1.116414 0.883586,-2 2,-2 " +
        "z M 12,2 " +
        "C 10.868635,2 9.6720948,2.7688271 9.3535156,4.0820312 " +
        "9.2294598,4.5878965 8.7214563,4.7997392 8.2734375,4.5273438 " +
        "7.1190615,3.8245501 5.7296783,4.1295032 4.9296875,4.9296875 " +
        "4.1296967,5.7298718 3.8262988,7.1175206 4.5292969,8.2714844 " +
        "a 1.0001,1.0001 0 0 0 0,0.00195 " +
        "C 4.7995199,8.7166343 4.5865138,9.2312812 4.0820312,9.3535156 " +
        "2.7688271,9.6720948 2,10.868635 2,12 " +
        "c 0,1.130865 0.7679366,2.32727 2.0800781,2.646484 " +
        "0.503909,0.122542 0.7170379,0.637175 0.4472657,1.080078 " +
        "-0.7027937,1.154376 -0.3978406,2.54376 0.4023437,3.34375 " +
        "0.8001843,0.799991 2.1878331,1.103389 3.3417969,0.400391 " +
        "a 1.0001,1.0001 0 0 0 0.00195,0 " +
        "C 8.7166343,19.20048 9.2312812,19.413486 9.3535156,19.917969 " +
        "9.6720948,21.231173 10.868635,22 12,22 " +
        "c 1.130865,0 2.32727,-0.767937 2.646484,-2.080078 " +
        "v -0.002 c 0.123295,-0.502673 0.637679,-0.714778 1.080078,-0.445313 " +
        "1.154376,0.702794 2.54376,0.397841 3.34375,-0.402344 " +
        "0.799991,-0.800184 1.103389,-2.187833 0.400391,-3.341796 " +
        "a 1.0001,1.0001 0 0 0 0,-0.002 " +
        "C 19.20048,15.283366 19.413486,14.768719 19.917969,14.646484 " +
        "21.231173,14.327905 22,13.131365 22,12 " +
        "22,10.869135 21.232063,9.6727301 19.919922,9.3535156 " +
        "h -0.002 " +
        "C 19.415296,9.2302212 19.203191,8.7158365 19.472656,8.2734375 " +
        "20.17545,7.1190615 19.870497,5.7296783 19.070312,4.9296875 " +
        "18.270128,4.1296967 16.882479,3.8262988 15.728516,4.5292969 " +
        "a 1.0001,1.0001 0 0 0 -0.002,0 " +
        "C 15.283366,4.7995199 14.768719,4.5865138 14.646484,4.0820312 " +
        "14.327905,2.7688271 13.131365,2 12,2 " +
        "Z m 0,2 c 0.330635,0 0.595704,0.1099385 0.703125,0.5527344 " +
        "0.42774,1.765356 2.513171,2.627888 4.064453,1.6835937 " +
        "0.389036,-0.2370019 0.654606,-0.1265873 0.888672,0.1074219 " +
        "0.234066,0.2340092 0.344628,0.4990478 0.107422,0.8886719 " +
        "-0.944535,1.5507082 -0.08071,3.6354051 1.683594,4.0644531 " +
        "C 19.890061,11.404296 20,11.669365 20,12 " +
        "c 0,0.330635 -0.109939,0.595704 -0.552734,0.703125 " +
        "-1.765995,0.427894 -2.629538,2.514949 -1.683594,4.066406 " +
        "0.234991,0.387661 0.12608,0.65316 -0.107422,0.886719 " +
        "-0.234009,0.234066 -0.499048,0.344628 -0.888672,0.107422 " +
        "-1.550708,-0.944535 -3.635405,-0.08071 -4.064453,1.683594 " +
        "C 12.595704,19.890061 12.330635,20 12,20 " +
        "11.669365,20 11.404296,19.890061 11.296875,19.447266 " +
        "10.869135,17.68191 8.7837043,16.819378 7.2324219,17.763672 " +
        "6.8433857,18.000674 6.5778157,17.890259 6.34375,17.65625 " +
        "6.1096843,17.422241 5.9991218,17.157202 6.2363281,16.767578 " +
        "7.1808629,15.21687 6.3170359,13.132173 4.5527344,12.703125 " +
        "4.1099385,12.595704 4,12.330635 4,12 " +
        "4,11.669365 4.1099385,11.404296 4.5527344,11.296875 " +
        "6.3180904,10.869135 7.1806224,8.7837043 6.2363281,7.2324219 " +
        "v -0.00195 " +
        "C 6.0013372,6.8428078 6.1102477,6.5773087 6.34375,6.34375 " +
        "6.5777592,6.1096843 6.8427978,5.9991218 7.2324219,6.2363281 " +
        "a 1.0001,1.0001 0 0 0 0.00195,0 " +
        "c 1.5514685,0.9432929 3.633817,0.079288 4.0625,-1.6835937 " +
        "C 11.404296,4.1099385 11.669365,4 12,4 " +
        "Z";

    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------

    @FXML private TableView<Schedule> tabTaskList;

    /**
     * Holds translated task labels, not enum values; convTaskJobByText maps the chosen label back
     * through c_taskList, and loadTaskTypeList refills the list so only tasks without a stored
     * schedule are offered.
     */
    @FXML private JFXComboBox<String> cboTask;
    @FXML private AppCheckBox chkEnable;
    @FXML private AppCheckBox chkWeek1;
    @FXML private AppCheckBox chkWeek2;
    @FXML private AppCheckBox chkWeek3;
    @FXML private AppCheckBox chkWeek4;
    @FXML private AppCheckBox chkWeek5;
    @FXML private AppCheckBox chkWeek6;
    @FXML private AppCheckBox chkWeek7;
    /**
     * Its userData Boolean is a reentrancy guard: chkWeekAll sets it to true while syncing this
     * box, so the box's own listener does not push the value back onto the seven day boxes.
     */
    @FXML private AppCheckBox chkWeekA;
    @FXML private AppRadioButton rdoScheduleTypeFix;
    @FXML private AppRadioButton rdoScheduleTypePeriod;
    @FXML private AppTextField txtFixHour1;
    @FXML private AppTextField txtFixMin1;
    @FXML private AppTextField txtFixHour2;
    @FXML private AppTextField txtFixMin2;
    @FXML private AppTextField txtFixHour3;
    @FXML private AppTextField txtFixMin3;
    @FXML private AppTextField txtFixHour4;
    @FXML private AppTextField txtFixMin4;
    @FXML private AppTextField txtFixHour5;
    @FXML private AppTextField txtFixMin5;
    @FXML private AppTextField txtFixHour6;
    @FXML private AppTextField txtFixMin6;
    @FXML private AppTextField txtFixHour7;
    @FXML private AppTextField txtFixMin7;
    @FXML private AppTextField txtFixHour8;
    @FXML private AppTextField txtFixMin8;
    @FXML private AppTextField txtPeriodHour;
    @FXML private AppTextField txtPeriodMin;
    @FXML private RadioButton rdoRangeTypeA;
    @FXML private RadioButton rdoRangeTypeB;
    @FXML private AppTextField txtRangeBeginHour;
    @FXML private AppTextField txtRangeBeginMin;
    @FXML private AppTextField txtRangeEndHour;
    @FXML private AppTextField txtRangeEndMin;
    @FXML private AppButton btnAdd;
    @FXML private AppButton btnEdit;
    @FXML private AppButton btnDel;
    @FXML private AppCheckBox chkAutoStart;
    @FXML private AppTextField txtMonitorFile;
    @FXML private AppButton btnStart;
    @FXML private AppButton btnStop;
    @FXML private TextField txtResultMsg;
    @FXML private AppButton btnReset;

    @FXML private Label lblHour1;
    @FXML private Label lblHour2;
    @FXML private Label lblHour3;
    @FXML private Label lblHour4;
    @FXML private Label lblHour5;
    @FXML private Label lblHour6;
    @FXML private Label lblHour7;
    @FXML private Label lblHour8;
    @FXML private Label lblPeriodHour;
    @FXML private Label lblBeginHour;
    @FXML private Label lblEndHour;
    @FXML private Label lblMin1;
    @FXML private Label lblMin2;
    @FXML private Label lblMin3;
    @FXML private Label lblMin4;
    @FXML private Label lblMin5;
    @FXML private Label lblMin6;
    @FXML private Label lblMin7;
    @FXML private Label lblMin8;
    @FXML private Label lblPeriodMin;
    @FXML private Label lblBeginMin;
    @FXML private Label lblEndMin;
    @FXML private Label lblRangeTypeA;
    @FXML private Label lblBegin;
    @FXML private Label lblEnd;
    @FXML private Label lblMonitorFile;

    @FXML private AppButton btnBrowse;
    @FXML private AppButton btnSave;
    @FXML private AppButton btnImup;
    @FXML private AppButton btnImdl;
    @FXML private Label lblResultMsg;
    @FXML private Label lblExecuting;
    @FXML private ProgressBar barExecuting;

    @FXML private SVGPath svgSignalStop;
    @FXML private SVGPath svgSignalRun;

    /**
     * Index into tabTaskList of the row loaded for editing, or -1 when no edit is in progress;
     * onEditAction uses it to tell the first click (load) from the second (save).
     */
    private int m_editingRow;
    /**
     * True between the first and second click of Edit; while it is set, the delete button cancels
     * instead of deleting, and the form listeners mark isEdit.
     */
    private boolean isEditMode;
    /**
     * Set by changeIsEdit when any form control changes during edit mode, so cancelling asks for
     * confirmation only if something was altered.
     */
    private boolean isEdit;
    /**
     * Set after the first initUI call, so its listeners and style classes are added only once.
     */
    private boolean uiInitialized;

    /**
     * Non-null while an immediate upload or download job runs; the immediate actions refuse to
     * start another, and the job listener sets it back to null when the job ends.
     */
    private JobController m_jobController;
    /**
     * Kept so the end-of-job callback can unregister itself from m_jobController.
     */
    private JobController.BackgroundJobListener m_jobStatListener;

    /**
     * Non-null while the schedule runs; onStartAction returns silently if it is already set, and
     * onStopAction clears it.
     */
    private ScheduleController m_scheduleController;
    /**
     * Both schedule listeners are stored so onStopAction can remove them from the controller.
     */
    private ScheduleController.ScheduleStateListener m_scheduleStateListener;
    private ScheduleController.TaskStateListener m_taskStateListener;

    /**
     * Row status shown in the Status column; strStatus maps each value to its message key through
     * statusList.
     */
    private enum StatusType {
        PROCEEDING,
        SLEEPING,
        TERMINATE;
    }

    /**
     * Flat array of pairs read with a step of two: the even index holds the TaskJob or null, the
     * odd index the message key of its label. Pairs with a null job are still offered in the combo
     * box but convert back to null, so choosing one is rejected as no choice. The first pair,
     * (null, "Sch013"), is always the entry selected by default. The order of this array also sets
     * the row order in loadConfig and the combo order.
     */
    private static final Object[] c_taskListEinv = {
        null,
        "Sch013",
        null,
        "Sch014",
        ScheduleConfigEntity.TaskJob.UpCast,
        "Sch015",
        ScheduleConfigEntity.TaskJob.Pack,
        "Sch016",
        ScheduleConfigEntity.TaskJob.SendFile,
        "Sch017",
        ScheduleConfigEntity.TaskJob.ReceiveFile,
        "Sch018",
        ScheduleConfigEntity.TaskJob.Unpack,
        "Sch019",
        ScheduleConfigEntity.TaskJob.DownCast,
        "Sch020",
        null,
        "Sch021",
        ScheduleConfigEntity.TaskJob.Upload,
        "Sch022",
        ScheduleConfigEntity.TaskJob.Download,
        "Sch023",
        null,
        "Sch024",
        ScheduleConfigEntity.TaskJob.HouseKeeping,
        "Sch025",
    };
    /**
     * Same pair layout as the other list, but without DownCast and with other label keys for
     * Upload and Download; c_taskList picks one of the two once, when the class loads.
     */
    private static final Object[] c_taskListErcp = {
        null,
        "Sch013",
        null,
        "Sch014",
        ScheduleConfigEntity.TaskJob.UpCast,
        "Sch015",
        ScheduleConfigEntity.TaskJob.Pack,
        "Sch016",
        ScheduleConfigEntity.TaskJob.SendFile,
        "Sch017",
        ScheduleConfigEntity.TaskJob.ReceiveFile,
        "Sch018",
        ScheduleConfigEntity.TaskJob.Unpack,
        "Sch019",
        null,
        "Sch021",
        ScheduleConfigEntity.TaskJob.Upload,
        "Sch131",
        ScheduleConfigEntity.TaskJob.Download,
        "Sch132",
        null,
        "Sch024",
        ScheduleConfigEntity.TaskJob.HouseKeeping,
        "Sch025",
    };

    /**
     * Chosen from the application version at class load. Every lookup, including the public
     * convTextByTaskJob, goes through this array, so editing either list changes labels, combo
     * order and table order together.
     */
    public static final Object[] c_taskList = (TurnkeyApp.c_app_version == AppVersion.einv) ? c_taskListEinv : c_taskListErcp;

    // create a list for its translation
    private static final Object[][] statusList = {
        { StatusType.PROCEEDING, "Msg019" },
        { StatusType.SLEEPING, "Msg020" },
        { StatusType.TERMINATE, "Msg021" },
    };

    //--------------------------------------------------------------------------
    // FXML
    //--------------------------------------------------------------------------

    @FXML
    private void initUI() {
        // Listeners are added only on the first call. initUI runs again after each add, edit,
        // delete and cancel, and without this guard each run would stack another copy of these
        // listeners.
        if (!uiInitialized) {
            // Enables the eight fixed-time pairs and the reset button only while Fix is selected.
            // On deselection, onResetAction empties all eight pairs, so fixed times do not linger
            // in Period mode, where chkFix still reads them.
            rdoScheduleTypeFix.selectedProperty().addListener((observable, oldValue, newValue) -> {
                btnReset.setDisable(!newValue);
                txtFixHour1.setDisable(!newValue);
                txtFixMin1.setDisable(!newValue);
                txtFixHour2.setDisable(!newValue);
                txtFixMin2.setDisable(!newValue);
                txtFixHour3.setDisable(!newValue);
                txtFixMin3.setDisable(!newValue);
                txtFixHour4.setDisable(!newValue);
                txtFixMin4.setDisable(!newValue);
                txtFixHour5.setDisable(!newValue);
                txtFixMin5.setDisable(!newValue);
                txtFixHour6.setDisable(!newValue);
                txtFixMin6.setDisable(!newValue);
                txtFixHour7.setDisable(!newValue);
                txtFixMin7.setDisable(!newValue);
                txtFixHour8.setDisable(!newValue);
                txtFixMin8.setDisable(!newValue);
                if(!newValue) {
                    onResetAction();
                }
            });

            // Same pattern for Period: the interval and range controls are enabled only while
            // Period is selected, and their text is wiped when it is deselected.
            rdoScheduleTypePeriod.selectedProperty().addListener((observable, oldValue, newValue) -> {
                txtPeriodHour.setDisable(!newValue);
                txtPeriodMin.setDisable(!newValue);
                rdoRangeTypeA.setDisable(!newValue);
                rdoRangeTypeB.setDisable(!newValue);
                txtRangeBeginHour.setDisable(!newValue);
                txtRangeBeginMin.setDisable(!newValue);
                txtRangeEndHour.setDisable(!newValue);
                txtRangeEndMin.setDisable(!newValue);

                if(!newValue) {
                    txtPeriodHour.setText("");
                    txtPeriodMin.setText("");
                    txtRangeBeginHour.setText("");
                    txtRangeBeginMin.setText("");
                    txtRangeEndHour.setText("");
                    txtRangeEndMin.setText("");
                }
            });
        }

        // From here on, every call restores the form defaults: Period type, all seven days
        // checked, enabled, and a freshly queried task list.
        rdoScheduleTypePeriod.setSelected(true);

        chkWeek1.setSelected(true);
        chkWeek2.setSelected(true);
        chkWeek3.setSelected(true);
        chkWeek4.setSelected(true);
        chkWeek5.setSelected(true);
        chkWeek6.setSelected(true);
        chkWeek7.setSelected(true);

        chkEnable.setSelected(true);

        // Re-querying here is what removes a just-added task from the combo box and brings back a
        // just-deleted one.
        loadTaskTypeList();

        // The "%s..." format appends an ellipsis to the idle-state text; setUIinExecution uses the
        // same format for the other states.
        lblExecuting.setText(String.format("%s...", I18nMessage.M("Sch161")));

        svgSignalStop.prefHeight(30.0d);
        svgSignalStop.prefWidth(30.0d);
        // Style classes are added only once because later calls would append duplicates;
        // setUIinExecution clears the lists before changing them.
        if (!uiInitialized) {
            svgSignalStop.getStyleClass().add("stop");
        }
        svgSignalStop.setContent(svgChkPath);
        svgSignalRun.prefHeight(30.0d);
        svgSignalRun.prefWidth(30.0d);
        if (!uiInitialized) {
            svgSignalRun.getStyleClass().add("ing");
        }
        svgSignalRun.setContent(svgChkPath);

        uiInitialized = true;
    }

    /**
     * Called by FXMLLoader after injection. It wires the table columns, listeners and numeric
     * filters, then calls initUI, loadConfig and loadLanguage in that order, and finally queues
     * the auto-start check onto the FX thread.
     */
    @FXML
    private void initialize() {
        m_editingRow = -1;
        isEditMode = false;
        isEdit = false;

        // どのcell要素に何の データを設定するかを指定します
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(0)).setCellValueFactory(new PropertyValueFactory<>("taskJobShow"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(1)).setCellValueFactory(new PropertyValueFactory<>("enableShow"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(2)).setCellValueFactory(new PropertyValueFactory<>("scheduleType"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(3)).setCellValueFactory(new PropertyValueFactory<>("scheduleWeek"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(4)).setCellValueFactory(new PropertyValueFactory<>("scheduleTime"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(5)).setCellValueFactory(new PropertyValueFactory<>("schedulePeriod"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(6)).setCellValueFactory(new PropertyValueFactory<>("scheduleRange"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(7)).setCellValueFactory(new PropertyValueFactory<>("status"));

        // The selected index is -1 when no row is selected, which disables Edit and Delete; during
        // edit mode the whole table is disabled, so the selection cannot move then.
        tabTaskList.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
             // テーブルの選択データ変更時に編集・削除ボタンの有効/無効状態を変更します
             btnEdit.setDisable(newValue.intValue() < 0);
             btnDel.setDisable(newValue.intValue() < 0);
         });

        // Selects the first combo entry before the listeners are attached; initUI reloads the list
        // and selects index 0 again.
        cboTask.getSelectionModel().select(0);

        // Starts the reentrancy flag at false; the listener below casts userData to boolean, so it
        // must always hold a Boolean.
        chkWeekA.setUserData(false);
        // Toggling the all-days box copies its state to the seven day boxes. Each of those changes
        // calls chkWeekAll, which may reset this box partway through. For example, checking it
        // while all days are off first flips it back to false after day 1, then to true after day
        // 7, so it ends consistent.
        chkWeekA.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if((boolean)chkWeekA.getUserData()) {
                return;
            }
            chkWeek1.setSelected(newValue);
            chkWeek2.setSelected(newValue);
            chkWeek3.setSelected(newValue);
            chkWeek4.setSelected(newValue);
            chkWeek5.setSelected(newValue);
            chkWeek6.setSelected(newValue);
            chkWeek7.setSelected(newValue);
        });

        // Each day box recomputes the all-days box and, in edit mode, marks the form as changed;
        // the six boxes below do the same.
        chkWeek1.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chkWeekAll(newValue);
            changeIsEdit();
        });
        chkWeek2.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chkWeekAll(newValue);
            changeIsEdit();
        });
        chkWeek3.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chkWeekAll(newValue);
            changeIsEdit();
        });
        chkWeek4.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chkWeekAll(newValue);
            changeIsEdit();
        });
        chkWeek5.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chkWeekAll(newValue);
            changeIsEdit();
        });
        chkWeek6.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chkWeekAll(newValue);
            changeIsEdit();
        });
        chkWeek7.selectedProperty().addListener((observable, oldValue, newValue) -> {
            chkWeekAll(newValue);
            changeIsEdit();
        });

        // In edit mode, any change to the task, the enabled flag or the schedule type counts as an
        // edit.
        cboTask.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        chkEnable.selectedProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        rdoScheduleTypeFix.selectedProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        // Applies UIUtils' numeric filter with a limit of 2 to each fixed-time field; getTimeData
        // still checks the hour and minute ranges itself.
        UIUtils.setTextFieldOnlyNumber(txtFixHour1, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin1, 2);

        txtFixHour1.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin1.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        UIUtils.setTextFieldOnlyNumber(txtFixHour2, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin2, 2);

        txtFixHour2.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin2.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        UIUtils.setTextFieldOnlyNumber(txtFixHour3, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin3, 2);

        txtFixHour3.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin3.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        UIUtils.setTextFieldOnlyNumber(txtFixHour4, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin4, 2);

        txtFixHour4.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin4.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        UIUtils.setTextFieldOnlyNumber(txtFixHour5, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin5, 2);

        txtFixHour5.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin5.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        UIUtils.setTextFieldOnlyNumber(txtFixHour6, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin6, 2);

        txtFixHour6.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin6.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        UIUtils.setTextFieldOnlyNumber(txtFixHour7, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin7, 2);

        txtFixHour7.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin7.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        UIUtils.setTextFieldOnlyNumber(txtFixHour8, 2);
        UIUtils.setTextFieldOnlyNumber(txtFixMin8, 2);

        txtFixHour8.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtFixMin8.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        // The period type, the range type and their time fields also feed changeIsEdit.
        rdoScheduleTypePeriod.selectedProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        rdoRangeTypeA.selectedProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        rdoRangeTypeB.selectedProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        txtPeriodHour.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtPeriodMin.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        txtRangeBeginHour.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtRangeBeginMin.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        txtRangeEndHour.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });
        txtRangeEndMin.textProperty().addListener((observable, oldValue, newValue) -> {
            changeIsEdit();
        });

        // The monitor file path is filled only by the browse dialog or by loadConfig, not typed
        // in.
        txtMonitorFile.setEditable(false);

        // Initialize controls
        initUI();

        // Load database information, which is displayed in the control after loading
        loadConfig();

        // Localize
        loadLanguage();

        // If the run-schedules-at-startup configuration is set, starts it when
        // the JFX platform has completed its initialization and is ready for further work.
        Platform.runLater(() -> {
            // onStartAction still asks for confirmation and checks authority and the card; the
            // startup flag is reset right after, whatever onStartAction decided.
            if(TurnkeyApp.getRunScheduleWhenStartup()) {

                // Starts the schedule immediately
                onStartAction();

                // Reset the run-schedule-at-startup setting
                TurnkeyApp.resetRunScheduleWhenStartup();
            }
        });
    }

    /**
     * Clears all eight fixed-time pairs; the Fix listener also calls this when Fix is deselected.
     */
    @FXML
    private void onResetAction() {
        setFixTime(null);
    }

    /**
     * Validates the form, inserts a ScheduleConfigEntity keyed by the task's enum name, appends a
     * matching table row and resets the form. Each failed check returns early with a message and
     * writes nothing.
     */
    @FXML
    private void onAddAction() {
        clearResultMsg();

        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // Check task
        ScheduleConfigEntity.TaskJob taskJob = convTaskJobByText(cboTask.getValue());
        // A null job means either no selection or a pair with a null job, such as the default
        // first entry.
        if (taskJob == null) {
            showResultMsg(I18nMessage.M("Sch013"), UIUtils.MsgStatus.warning);
            return;
        }

        // Fix time check
        if (!chkFix()) {
            return;
        }

        // Check for duplicate data
        for (Schedule item : tabTaskList.getItems()) {
            if (item.taskJobProperty().get().equals(taskJob.name())) {
                showResultMsg(I18nMessage.M("Msg026"), UIUtils.MsgStatus.warning);
                return;
            }
        }

        // Get data
        String weeks = getWeekData();
        if (weeks.length() > 15) {
            showResultMsg(I18nMessage.M("Sch008") + I18nMessage.M("Msg035"), UIUtils.MsgStatus.warning);
            return;
        }
        // Only the fields of the selected type are filled. The others stay null and are stored as
        // null; for example, a Period entry keeps scheduleTime null.
        String fixTime = null;
        String periodTime = null;
        String rangeTime = null;
        String type = null;
        if (rdoScheduleTypeFix.isSelected()) {
            type = ScheduleConfigEntity.ScheduleType.FIX.name();
            // Returns the slot times joined in slot order with blanks skipped. For example, slot 1
            // blank, slot 2 at 8:30 and slot 3 at 17:0 give "08:30,17:00"; null means a message
            // has already been shown.
            if ((fixTime = getFixTime()) == null) {
                return;
            }
        }
        if (rdoScheduleTypePeriod.isSelected()) {
            type = ScheduleConfigEntity.ScheduleType.PERIOD.name();
            // The period must be filled and non-zero because acceptEmpty and acceptZero are both
            // false: blank fields or 0 h 0 min are rejected, and 1 h 30 min becomes "01:30".
            if ((periodTime = getTimeData(txtPeriodHour, txtPeriodMin, I18nMessage.M("Sch120"), false, false)) == null) {
                return;
            }
            // Range type A leaves rangeTime null; onEditAction later selects type A for any row
            // whose range is null.
            if (rdoRangeTypeB.isSelected()) {
                if ((rangeTime = getRangeTime()) == null) {
                    return;
                }
            }
        }

        // Open entity manager
        EntityManager em = TkyEntityManager.getEntityManager();
        // No entity manager was opened here, so there is nothing to close on this early exit.
        if (em == null) {
            showResultMsg(I18nMessage.M("Dbs018"), UIUtils.MsgStatus.warning);
            return;
        }

        // Check for duplicate data
        ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, taskJob.name());
        // em.find by enum name is the primary-key lookup for this task; an existing record stops
        // the add, and the entity manager is closed on that early exit.
        if (conf != null) {
            showResultMsg(I18nMessage.M("Msg026"), UIUtils.MsgStatus.warning);
            em.close();
            return;
        }

        // Add new data
        em.getTransaction().begin();
        // Enable is stored as "Y" or "N"; loadConfig compares it with "Y", so any other stored
        // value shows as disabled.
        conf = new ScheduleConfigEntity();
        conf.setTask(taskJob.name());
        conf.setEnable(chkEnable.isSelected() ? "Y" : "N");
        conf.setScheduleType(type);
        conf.setScheduleWeek(weeks);
        conf.setScheduleTime(fixTime);
        conf.setSchedulePeriod(periodTime);
        conf.setScheduleRange(rangeTime);
        em.persist(conf);
        em.getTransaction().commit();

        // Close Entity Manager
        em.close();

        // Add screen data
        Schedule schedule = new Schedule();
        // The row stores the translated label, not the enum name. valueOf(name) returns the same
        // constant, and the status starts as the TERMINATE text because onChgStatus returns only
        // that value.
        schedule.taskJobProperty().set(convTextByTaskJob(ScheduleConfigEntity.TaskJob.valueOf(taskJob.name())));
        schedule.enableProperty().set(chkEnable.isSelected());
        schedule.scheduleTypeProperty().set(type);
        schedule.scheduleWeekProperty().set(weeks);
        schedule.scheduleTimeProperty().set(fixTime);
        schedule.schedulePeriodProperty().set(periodTime);
        schedule.scheduleRangeProperty().set(rangeTime);
        schedule.statusProperty().set(strStatus(onChgStatus()));
        tabTaskList.getItems().add(schedule);

        // Clear screen data
        cboTask.getSelectionModel().select(0);
        // Clearing the form and then calling initUI leaves the defaults in place: Period selected,
        // all seven days checked, enabled, and a reloaded task list that no longer offers the
        // added task.
        setWeekData("");
        rdoScheduleTypeFix.setSelected(true);
        setFixTime(null);
        setTimeData(txtPeriodHour, txtPeriodMin, null);
        rdoRangeTypeA.setSelected(true);
        setRangeTime(null);
        initUI();

        // Show result message
        showResultMsg(I18nMessage.M("Msg003"), UIUtils.MsgStatus.normal);
    }

    /**
     * Handles two clicks. The first copies the selected row into the form and locks the table; the
     * second validates the form and saves it over that row. Cancelling is handled by onDelAction.
     */
    @FXML
    private void onEditAction() {
        clearResultMsg();

        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        if (m_editingRow < 0) {
            // Get selected row index
            m_editingRow = tabTaskList.getSelectionModel().getSelectedIndex();
            if (m_editingRow < 0) {
                showResultMsg(I18nMessage.M("Sch013"), UIUtils.MsgStatus.warning);
                return;
            }

            // Get selected data
            Schedule schedule = tabTaskList.getItems().get(m_editingRow);
            // Round-trips the stored label through convTaskJobByText and back. ComboBox.setValue
            // accepts a value outside its items, which matters because loadTaskTypeList leaves out
            // tasks that already have a row.
            cboTask.setValue(convTextByTaskJob(convTaskJobByText(schedule.taskJobProperty().get())));
            chkEnable.setSelected(schedule.enableProperty().get());
            setWeekData(schedule.scheduleWeekProperty().get());
            // A type text other than FIX or PERIOD leaves the radio selection unchanged.
            if (ScheduleConfigEntity.ScheduleType.FIX.name().equals(schedule.scheduleTypeProperty().get())) {
                rdoScheduleTypeFix.setSelected(true);
            } else if (ScheduleConfigEntity.ScheduleType.PERIOD.name().equals(schedule.scheduleTypeProperty().get())) {
                rdoScheduleTypePeriod.setSelected(true);
            }
            setFixTime(schedule.scheduleTimeProperty().get());
            setTimeData(txtPeriodHour, txtPeriodMin, schedule.schedulePeriodProperty().get());
            // A null range means range type A; anything else selects type B, and setRangeTime
            // splits it, clearing both pairs if it does not hold exactly two parts.
            if (schedule.scheduleRangeProperty().get() == null) {
                rdoRangeTypeA.setSelected(true);
            } else {
                rdoRangeTypeB.setSelected(true);
            }
            setRangeTime(schedule.scheduleRangeProperty().get());

            // Disable related buttons
            btnAdd.setDisable(true);
            // The Edit and Delete buttons get other labels for the duration of edit mode; the same
            // buttons now drive the save and cancel paths.
            btnEdit.setText(I18nMessage.M("Btn002"));
            btnDel.setText(I18nMessage.M("Btn003"));
            // Locking the table keeps the selection, and so m_editingRow, fixed until save or
            // cancel. isEditMode is set only after the form has been filled, so the change
            // listeners fired while filling it do not set isEdit.
            tabTaskList.setDisable(true);

            // Set edit mode
            isEditMode = true;

            // Show result message
            showResultMsg(I18nMessage.M("Msg025"), UIUtils.MsgStatus.normal);
        } else {
            // Check task
            ScheduleConfigEntity.TaskJob taskJob = convTaskJobByText(cboTask.getValue());
            if (taskJob == null) {
                showResultMsg(I18nMessage.M("Sch013"), UIUtils.MsgStatus.warning);
                return;
            }

            // Fix time check
            if (!chkFix()) {
                return;
            }

            // Check for duplicate data
            for (int i = 0; i < tabTaskList.getItems().size(); i++) {
                String job = tabTaskList.getItems().get(i).taskJobProperty().get();
                if (job.equals(taskJob.name())) {
                    // The edited row itself is exempt from this duplicate check.
                    if (i == m_editingRow) {
                        continue;
                    }
                    showResultMsg(I18nMessage.M("Msg026"), UIUtils.MsgStatus.warning);
                    return;
                }
            }

            // Open entity manager
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                showResultMsg(I18nMessage.M("Dbs018"), UIUtils.MsgStatus.warning);
                return;
            }

            // Check for duplicate data
            ScheduleConfigEntity.TaskJob taskJobOld = convTaskJobByText(tabTaskList.getItems().get(m_editingRow).taskJobProperty().get());
            // When the task changes, the new task's key must not already be stored; if the task is
            // unchanged, this lookup is skipped.
            if (taskJob != taskJobOld) {
                ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, taskJob.name());
                if (conf != null) {
                    showResultMsg(I18nMessage.M("Msg026"), UIUtils.MsgStatus.warning);
                    em.close();
                    return;
                }
            }

            // Search for schedule config information
            ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, taskJobOld.name());
            // The record is looked up under the old task, because the task name is the key and
            // this save may change it.
            if (conf == null) {
                showResultMsg(I18nMessage.M("Msg006"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }

            // Get data
            String weeks = getWeekData();
            if (weeks.length() > 15) {
                showResultMsg(I18nMessage.M("Sch008") + I18nMessage.M("Msg035"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }
            String fixTime = null;
            String periodTime = null;
            String rangeTime = null;
            String type = null;
            if (rdoScheduleTypeFix.isSelected()) {
                type = ScheduleConfigEntity.ScheduleType.FIX.name();
                if ((fixTime = getFixTime()) == null) {
                    em.close();
                    return;
                }
            }
            if (rdoScheduleTypePeriod.isSelected()) {
                type = ScheduleConfigEntity.ScheduleType.PERIOD.name();
                if ((periodTime = getTimeData(txtPeriodHour, txtPeriodMin, I18nMessage.M("Sch120"), false, false)) == null) {
                    em.close();
                    return;
                }
                if (rdoRangeTypeB.isSelected()) {
                    if ((rangeTime = getRangeTime()) == null) {
                        em.close();
                        return;
                    }
                }
            }

            // Update schedule config information
            em.getTransaction().begin();
            // If the task is unchanged, the managed entity is modified and committed in place. If
            // it changed, the key itself changes, so the old record is removed and a new one
            // persisted within one transaction.
            if (taskJob == taskJobOld) {
                conf.setEnable(chkEnable.isSelected() ? "Y" : "N");
                conf.setScheduleType(type);
                conf.setScheduleWeek(weeks);
                conf.setScheduleTime(fixTime);
                conf.setSchedulePeriod(periodTime);
                conf.setScheduleRange(rangeTime);
                em.persist(conf);
            } else {
                em.remove(conf);
                ScheduleConfigEntity confNew = new ScheduleConfigEntity();
                confNew.setTask(taskJob.name());
                confNew.setEnable(chkEnable.isSelected() ? "Y" : "N");
                confNew.setScheduleType(type);
                confNew.setScheduleWeek(weeks);
                confNew.setScheduleTime(fixTime);
                confNew.setSchedulePeriod(periodTime);
                confNew.setScheduleRange(rangeTime);
                em.persist(confNew);
            }
            em.getTransaction().commit();

            // Close Entity Manager
            em.close();

            // Update screen data
            Schedule schedule = tabTaskList.getItems().get(m_editingRow);
            // The existing row object is updated in place, so the table refreshes through its
            // bound properties; the status goes back to the TERMINATE text.
            schedule.taskJobProperty().set(convTextByTaskJob(ScheduleConfigEntity.TaskJob.valueOf(taskJob.name())));
            schedule.enableProperty().set(chkEnable.isSelected());
            schedule.scheduleTypeProperty().set(type);
            schedule.scheduleWeekProperty().set(weeks);
            schedule.scheduleTimeProperty().set(fixTime);
            schedule.schedulePeriodProperty().set(periodTime);
            schedule.scheduleRangeProperty().set(rangeTime);
            schedule.statusProperty().set(strStatus(onChgStatus()));

            // Clear screen data
            cboTask.getSelectionModel().select(0);
            setWeekData("");
            rdoScheduleTypeFix.setSelected(true);
            setFixTime(null);
            setTimeData(txtPeriodHour, txtPeriodMin, null);
            rdoRangeTypeA.setSelected(true);
            setRangeTime(null);

            // Enable related buttons
            btnAdd.setDisable(false);
            // Buttons and table return to their normal state, and resetting m_editingRow to -1
            // makes the next Edit click a load again.
            btnEdit.setText(I18nMessage.M("Btn005"));
            btnDel.setDisable(false);
            btnDel.setText(I18nMessage.M("Btn006"));
            tabTaskList.setDisable(false);

            // Clear edit mode
            m_editingRow = -1;
            isEditMode = false;
            isEdit = false;

            // Initialize controls
            initUI();

            // Show result message
            showResultMsg(I18nMessage.M("Msg005"), UIUtils.MsgStatus.normal);
        }
    }

    /**
     * Has two roles. In edit mode it cancels the edit and restores the form and buttons; otherwise
     * it deletes the selected row from the database and the table after confirmation.
     */
    @FXML
    private void onDelAction() {
        clearResultMsg();

        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // Get selected row index
        int sel = tabTaskList.getSelectionModel().getSelectedIndex();

        // Delete button
        if (isEditMode) {
            // Confirmation is asked only if a form control changed since the row was loaded.
            if (isEdit) {
                // Confirm cancelling the edit
                if (!UIUtils.showCancelEditRequestDialog()) {
                    return;
                }
            }

            // Clear screen data
            cboTask.getSelectionModel().select(0);
            setWeekData("");
            rdoScheduleTypeFix.setSelected(true);
            setFixTime(null);
            setTimeData(txtPeriodHour, txtPeriodMin, null);
            rdoRangeTypeA.setSelected(true);
            setRangeTime(null);

            // Enable related buttons
            btnAdd.setDisable(false);
            btnEdit.setDisable(false);
            btnEdit.setText(I18nMessage.M("Btn005"));
            btnDel.setDisable(false);
            btnDel.setText(I18nMessage.M("Btn006"));
            tabTaskList.setDisable(false);

            // Clear edit mode
            m_editingRow = -1;
            isEditMode = false;
            isEdit = false;

            // Initialize controls
            initUI();
        } else {
            // Delete needs a selected row.
            if (sel < 0) {
                showResultMsg(I18nMessage.M("Sch013"), UIUtils.MsgStatus.warning);
                return;
            }

            // Confirm deletion
            if (!UIUtils.showDeleteRequestDialog()) {
                return;
            }

            // Open entity manager
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                showResultMsg(I18nMessage.M("Dbs018"), UIUtils.MsgStatus.warning);
                return;
            }

            // Search for schedule config information
            ScheduleConfigEntity.TaskJob taskJob = convTaskJobByText(tabTaskList.getItems().get(sel).taskJobProperty().get());
            // The row's label is mapped back to its enum name for the key lookup; if the record is
            // missing, a warning is shown and the row stays in the table.
            ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, taskJob.name());
            if (conf == null) {
                showResultMsg(I18nMessage.M("Msg008"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }

            // Delete schedule config information
            em.getTransaction().begin();
            em.remove(conf);
            em.getTransaction().commit();

            // Close Entity Manager
            em.close();

            // Delete screen data
            tabTaskList.getItems().remove(sel);

            // Initialize controls
            initUI();

            // Show result message
            showResultMsg(I18nMessage.M("Msg007"), UIUtils.MsgStatus.normal);
        }
    }

    @FXML
    private void onMonitorFileBrowseAction() {
        clearResultMsg();

        FileChooser fc = new FileChooser();

        // The chooser opens in the folder of the current path when that folder exists. A save
        // dialog is used so that a file that does not exist yet can be chosen.
        if(!txtMonitorFile.getText().isBlank()) {
            File parentDir = new File(txtMonitorFile.getText()).getParentFile();
            if(parentDir != null && parentDir.isDirectory()) {
                fc.setInitialDirectory(parentDir);
            }
        }
        fc.setTitle(I18nMessage.M("Sch113"));
        File selFile = fc.showSaveDialog(TurnkeyApp.getDefaultStage());
        if (selFile == null)
            return;

        txtMonitorFile.setText(selFile.getPath());
    }

    /**
     * Validates the monitor file path, makes sure the file exists or passes the permission check,
     * then writes the auto-run flag and the path to the user configuration.
     */
    @FXML
    private void onSaveAction() {
        clearResultMsg();

        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // Input check
        if (!checkFieldFileFormat(txtMonitorFile)) {
            return;
        }

        // Check file
        try {
            // A missing path is created through FileUtils.checkFileAndMkdir; an existing path must
            // pass checkPermission. An IOException from these calls shows a warning and nothing is
            // saved.
            Path path = Path.of(txtMonitorFile.getText());
            if(!FileUtils.isExists(path)) {
                FileUtils.checkFileAndMkdir(new File(txtMonitorFile.getText()));
            } else {
                if(!FileUtils.checkPermission(path)) {
                    showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
                    return;
                }
            }
        } catch (IOException e) {
            showResultMsg(I18nMessage.M("Sch043") + I18nMessage.M("Msg035"), UIUtils.MsgStatus.warning);
            return;
        }

        // Set user configuration value
        UserConfigFile conf = UserConfigFile.getInstance();
        // loadConfig reads the keys "auto-run" and "file-log" back.
        conf.setConfigValueBool("auto-run", chkAutoStart.isSelected());
        conf.setConfigValue("file-log", txtMonitorFile.getText());

        // Configuration information is saved to a file.
        try {
            // saveConfig takes a LogInfo; a StopException is reported together with its message.
            conf.saveConfig(new LogInfo());
            showResultMsg(I18nMessage.M("Msg009"), UIUtils.MsgStatus.normal);
        } catch (StopException e) {
            showResultMsg(I18nMessage.getMsg("Msg010") + "," + e.getMessage(), UIUtils.MsgStatus.error);
        }
    }

    /**
     * Run the Upload background job immediately
     */
    @FXML
    private void onImmediateUploadAction() {
        // Confirm execution in a dialog box
        UserConfigFile userConfig = UserConfigFile.getInstance();
        // The confirmation comes before the authority check; its text is the Sch152 pattern filled
        // with the converted execution environment and the action's label.
        if (!UIUtils.showRequestDialog(I18nMessage.M("Sch151"), "",
            String.format(I18nMessage.M("Sch152"),
                UserConfigFile.convExecEnv(userConfig.getConfigValue("execute-environment")),
                    I18nMessage.M("Sch044")))) {
            return;
        }

        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // Card and Sign check
        if (!chkCardSign()) {
            return;
        }

        // If the background job is already executing,
        // do nothing.
        if(m_jobController != null) {
            showResultMsg(I18nMessage.M("Sch125"), UIUtils.MsgStatus.error);
            return;
        }

        // immediate upload
        setUIinExecution(true, I18nMessage.M("Sch126"));
        // The signal icons switch to running before the job starts; the buttons are locked later,
        // when the job listener reports that the job is running.
        runJobStartup(JobController.JobType.Upload);
        showResultMsg(I18nMessage.M("Sch126"), UIUtils.MsgStatus.normal);
    }

    /**
     * Run the Download background job immediately
     */
    @FXML
    private void onImmediateDownloadAction() {
        // Confirm execution in a dialog box
        UserConfigFile userConfig = UserConfigFile.getInstance();
        if (!UIUtils.showRequestDialog(I18nMessage.M("Sch151"), "",
            String.format(I18nMessage.M("Sch152"),
                UserConfigFile.convExecEnv(userConfig.getConfigValue("execute-environment")),
                    I18nMessage.M("Sch045")))) {
            return;
        }

        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // If the background job is already executing,
        // do nothing.
        if(m_jobController != null) {
            showResultMsg(I18nMessage.M("Sch125"), UIUtils.MsgStatus.normal);
            return;
        }

        // immediate download
        setUIinExecution(true, I18nMessage.M("Sch127"));
        // No chkCardSign call precedes this download, unlike the upload action.
        runJobStartup(JobController.JobType.Download);
        showResultMsg(I18nMessage.M("Sch127"), UIUtils.MsgStatus.normal);
    }

    /**
     * run the all background scheduled tasks
     */
    @FXML
    private void onStartAction() {
        // Confirm execution in a dialog box
        UserConfigFile userConfig = UserConfigFile.getInstance();
        if (!UIUtils.showRequestDialog(I18nMessage.M("Sch151"), "",
            String.format(I18nMessage.M("Sch152"),
                UserConfigFile.convExecEnv(userConfig.getConfigValue("execute-environment")),
                    I18nMessage.M("Btn011")))) {
            return;
        }

        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // Card and Sign check
        if (!chkCardSign()) {
            return;
        }

        // If the other schedule controller is already executing,
        // do nothing.
        if(m_scheduleController != null) {
            // If a schedule is already running, it is left alone and no message is shown.
            return;
        }

        // Set schedule in execution state
        m_scheduleController = new ScheduleController();

        // Switch output redirect to messageTextArea
        LoggerContext context = (LoggerContext)LoggerFactory.getILoggerFactory();

        // The schedule and the immediate jobs both route the "gov.zenlalix.einvoice.tky" log output
        // through the "logmessage" appender into the task log text area. The appender is stopped
        // and the stream closed when the run ends.
        TextArea msgLogTextArea = (TextArea)TurnkeyApp.getDefaultStage().getScene().lookup("#txtTaskMsgLog");
        // The same TextAreaOutputStream becomes both the appender's static stream and its instance
        // stream. Logback's getAppender returns null if no appender named "logmessage" is attached
        // to this logger.
        OutputStream os = new TextAreaOutputStream(msgLogTextArea);

        // Set our output stream to the system's static variable
        LogMessageOutputStreamAppender.setStaticOutputStream(os);

        // It retrieves the schedule-specific output stream
        // log appender and starts it.
        LogMessageOutputStreamAppender<ILoggingEvent> osa = (LogMessageOutputStreamAppender<ILoggingEvent>)context.getLogger("gov.zenlalix.einvoice.tky").getAppender("logmessage");
        osa.setOutputStream(os);
        osa.start();

        // Both branches pass their work to Platform.runLater so the UI changes run on the FX
        // thread. The stop branch also resets every row to the TERMINATE text and stops and closes
        // the appender and stream created above, which this listener captured.
        m_scheduleController.addScheduleStateListener(
            m_scheduleStateListener = new ScheduleController.ScheduleStateListener()
            {
                @Override
                public void scheduleStateChanged(boolean start){
                    if(start) {
                        Platform.runLater(new Runnable() {
                            @Override public void run() {
                                // Control the schedule state
                                TurnkeyApp.setBackgroundProcessRunning(true);
                                controlUIWhenRun(true);
                            }
                        });
                    }
                    else {
                        Platform.runLater(new Runnable() {
                            @Override public void run() {
                                TurnkeyApp.setBackgroundProcessRunning(false);

                                controlUIWhenRun(false);

                                // Update schedule tasks str status
                                for (Schedule row : tabTaskList.getItems()) {
                                    row.statusProperty().setValue(strStatus(StatusType.TERMINATE));
                                }
                                // Set the message in the UI
                                showResultMsg(I18nMessage.M("Sch157"), UIUtils.MsgStatus.normal);

                                // Stops the schedule-specific log appender
                                osa.stop();

                                // Close the log appender
                                try {
                                    os.close();
                                } catch (IOException e) {
                                }
                            }
                        });
                    }
                }
            }
        );
        // Rows are matched by translated label: run true shows PROCEEDING, false shows SLEEPING. A
        // job missing from c_taskList converts to null and is ignored.
        m_scheduleController.addTaskStateListener(
            m_taskStateListener = new ScheduleController.TaskStateListener()
            {
                @Override
                public void taskStateChanged(ScheduleConfigEntity.TaskJob job, boolean run) {
                    Platform.runLater(new Runnable() {
                        @Override public void run() {

                            // Convert a enum job to string
                            String jobText = convTextByTaskJob(job);

                            // If the jobText is null,
                            // do nothing
                            if(jobText == null)
                                return;

                            // Update schedule tasks
                            for (Schedule row : tabTaskList.getItems()) {
                                if (jobText.equals(row.taskJobProperty().getValue())) {
                                    row.statusProperty().setValue(strStatus(run ? StatusType.PROCEEDING : StatusType.SLEEPING));
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        );

        // Control the button state
        setUIinExecution(true, I18nMessage.M("Sch134"));

        // Start the schedule controller
        m_scheduleController.scheduleStart();

        // Set the message in the UI
        showResultMsg(I18nMessage.M("Sch129"), UIUtils.MsgStatus.normal);
    }

    /**
     * stop automatically run background scheduled tasks
     */
    @FXML
    private void onStopAction() {
        // Check authority
        if (!AuthUtils.checkAuth(FunctionCode.Schedule)) {
            showResultMsg(I18nMessage.M("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // Set the state to 'stopping'
        showResultMsg(I18nMessage.M("Sch048"), UIUtils.MsgStatus.normal);

        // Schedule task
        if(m_scheduleController != null) {
            // Signal to the background thread that it
            // should terminate.
            m_scheduleController.scheduleStop();

            // Remove the listener as it is no longer needed
            m_scheduleController.removeScheduleStateListener(m_scheduleStateListener);
            // The listeners are detached right after the stop request and the field is cleared, so
            // a later Start creates a fresh controller.
            m_scheduleController.removeTaskStateListener(m_taskStateListener);

            // The schedule controller is no longer needed
            m_scheduleController = null;
        }

        // Job
        if(m_jobController != null) {
            // Interrupt the background job executor
            m_jobController.interrupt();
        }

        // Control the button state
        setUIinExecution(false, I18nMessage.M("Sch161"));
    }

    /**
     * The job startup, runs the job in background
     */
    private void runJobStartup(JobController.JobType jobType) {

        // Creating the controller first makes the immediate-action guard see a job at once, before
        // the background thread starts.
        m_jobController = new JobController();

        // Switch output redirect to messageTextArea
        LoggerContext context = (LoggerContext)LoggerFactory.getILoggerFactory();

        // Same log redirection as onStartAction; the listener below stops the appender and closes
        // the stream when the job ends.
        TextArea msgLogTextArea = (TextArea)TurnkeyApp.getDefaultStage().getScene().lookup("#txtTaskMsgLog");
        OutputStream os = new TextAreaOutputStream(msgLogTextArea);

        // Set our output stream to the system's static variable
        LogMessageOutputStreamAppender.setStaticOutputStream(os);

        // It retrieves the schedule-specific output stream
        // log appender and starts it.
        LogMessageOutputStreamAppender<ILoggingEvent> osa = (LogMessageOutputStreamAppender<ILoggingEvent>)context.getLogger("gov.zenlalix.einvoice.tky").getAppender("logmessage");
        osa.setOutputStream(os);
        osa.start();

        // It is necessary to add a background job listener
        // before running the job in order to detect when the
        // job has begun to execute.
        m_jobController.addBackgroundJobDListener(
            m_jobStatListener = (boolean run) -> {
                // Job callbacks are moved onto the FX thread. On the end signal the listener
                // unregisters itself, waits for the job thread through waitJobBackground, then
                // clears both fields so a new immediate job can start.
                Platform.runLater(() -> {

                    if(run) {
                        // Control the button state
                        TurnkeyApp.setBackgroundProcessRunning(true);
                        controlUIWhenRun(true);
                    }
                    else {
                        // Control the button state
                        TurnkeyApp.setBackgroundProcessRunning(false);
                        controlUIWhenRun(false);

                        // Remove the listener as it is no longer needed
                        m_jobController.removeBackgroundJobDListener(m_jobStatListener);

                        // Let the job thread exit
                        m_jobController.waitJobBackground();

                        // The job controller is no longer needed
                        m_jobStatListener = null;
                        m_jobController = null;

                        // Set the message in the UI
                        showResultMsg(I18nMessage.M("Sch128"), UIUtils.MsgStatus.normal);

                        // Restores the idle icons and text; controlUIWhenRun(false) above has
                        // already re-enabled the buttons.
                        setUIinExecution(false, I18nMessage.M("Sch161"));

                        // Stops the schedule-specific log appender
                        osa.stop();

                        // Close the log appender
                        try {
                            os.close();
                        } catch (IOException e) {
                        }
                    }
                });
            }
        );

        // This will start the job
        m_jobController.runJobBackground(jobType);
    }

    /**
     * Control the UI for when the job is executing.
     * W.B. The running parameter must be true or false and
     * the state of the UI will not be retrieve, therefore the
     * only way to change the UI state is to call this function
     * in two phases, true, indicates the start of the job and
     * false for when the job has completed
     */
    private void controlUIWhenRun(boolean run) {

        // Running locks the menu bar, the task buttons, Save and both immediate buttons, leaving
        // only Stop enabled; the other branch reverses each of these.
        if(run) {
            // Top Menu Bar
            TurnkeyApp.getDefaultStage().getScene().lookup("#menuMain").setDisable(true);

            // Task
            btnAdd.setDisable(true);
            btnEdit.setDisable(true);
            btnDel.setDisable(true);

            // Schedule Task Setup
            btnSave.setDisable(true);

            // immediate upload and download
            btnImup.setDisable(true);
            btnImdl.setDisable(true);

            // Start and Stop
            btnStop.setDisable(false);
            btnStart.setDisable(true);
        }
        else {
            // Top Menu Bar
            TurnkeyApp.getDefaultStage().getScene().lookup("#menuMain").setDisable(false);

            // Task
            btnAdd.setDisable(false);
            btnEdit.setDisable(false);
            btnDel.setDisable(false);

            // Schedule Task Setup
            btnSave.setDisable(false);

            // immediate upload and download
            btnImup.setDisable(false);
            btnImdl.setDisable(false);

            // Start and Stop
            btnStop.setDisable(true);
            btnStart.setDisable(false);
        }
    }

    public void onHelpAction(ActionEvent actionEvent) {
        // Display a help view for the current menu
        HelpUtils.showHelpView(FunctionCode.Schedule);
    }

    //--------------------------------------------------------------------------
    // Private Methods
    //--------------------------------------------------------------------------

    private boolean checkFieldFileFormat(TextField txtFile) {
        // Objects.toString turns a null text into "", so the blank check covers null too. Paths
        // longer than 200 characters get a separate warning.
        String file = Objects.toString(txtFile.getText(), "");
        if (file.isBlank()) {
            txtFile.requestFocus();
            showResultMsg(I18nMessage.M("Sch112"), UIUtils.MsgStatus.warning);
            return false;
        }
        else if(!(file.length() > 0 && file.length() <= 200)) {
            txtFile.requestFocus();
            showResultMsg(I18nMessage.M("Sch043") + " " + I18nMessage.M("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }
        return true;
    }

    /**
     * Translates each odd-index key and compares it with text, returning the job of the first
     * match, which is null for placeholder pairs. Text that matches no label, including null, also
     * gives null.
     */
    private ScheduleConfigEntity.TaskJob convTaskJobByText(String text) {
        for (int i = 0; i < c_taskList.length; i += 2) {
            if (I18nMessage.M(c_taskList[i + 1].toString()).equals(text)) {
                return (ScheduleConfigEntity.TaskJob)c_taskList[i];
            }
        }
        return null;
    }

    /**
     * Compares by identity at even indexes and translates the key that follows. A null argument
     * matches the first pair, so it returns the label of "Sch013" rather than null; a job absent
     * from the active list returns null.
     */
    public static String convTextByTaskJob(ScheduleConfigEntity.TaskJob taskJob) {
        for (int i = 0; i < c_taskList.length; i += 2) {
            if (c_taskList[i] == taskJob) {
                return I18nMessage.M(c_taskList[i + 1].toString());
            }
        }
        return null;
    }

    /**
     * Days are numbered 1 to 7 in checkbox order and joined with commas. For example, boxes 1, 3
     * and 5 checked give "1,3,5"; none checked gives "".
     */
    private String getWeekData() {
        List<String> weeks = new ArrayList<>();

        if (chkWeek1.isSelected()) {
            weeks.add("1");
        }
        if (chkWeek2.isSelected()) {
            weeks.add("2");
        }
        if (chkWeek3.isSelected()) {
            weeks.add("3");
        }
        if (chkWeek4.isSelected()) {
            weeks.add("4");
        }
        if (chkWeek5.isSelected()) {
            weeks.add("5");
        }
        if (chkWeek6.isSelected()) {
            weeks.add("6");
        }
        if (chkWeek7.isSelected()) {
            weeks.add("7");
        }

        return String.join(",", weeks);
    }

    /**
     * Checks each box whose number appears after splitting on commas. "" splits to one empty
     * element, so every box is cleared; tokens must match exactly, so " 2" with a space would not
     * check box 2.
     */
    private void setWeekData(String weekStr) {
        List<String> weeks = new ArrayList<>(Arrays.asList(weekStr.split(",")));

        chkWeek1.setSelected(weeks.contains("1"));
        chkWeek2.setSelected(weeks.contains("2"));
        chkWeek3.setSelected(weeks.contains("3"));
        chkWeek4.setSelected(weeks.contains("4"));
        chkWeek5.setSelected(weeks.contains("5"));
        chkWeek6.setSelected(weeks.contains("6"));
        chkWeek7.setSelected(weeks.contains("7"));
    }

    /**
     * Reads slots 1 to 8 with both flags true, so a fully blank slot is skipped and 00:00 is
     * allowed. The first invalid slot stops the read with a message naming its number.
     */
    private String getFixTime() {
        List<String> fixTimes = new ArrayList<>();

        // Get fix time 1 data
        String fixTime;
        if ((fixTime = getTimeData(txtFixHour1, txtFixMin1, I18nMessage.M("Sch121") + " 1", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // Get fix time 2 data
        if ((fixTime = getTimeData(txtFixHour2, txtFixMin2, I18nMessage.M("Sch121") + " 2", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // Get fix time 3 data
        if ((fixTime = getTimeData(txtFixHour3, txtFixMin3, I18nMessage.M("Sch121") + " 3", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // Get fix time 4 data
        if ((fixTime = getTimeData(txtFixHour4, txtFixMin4, I18nMessage.M("Sch121") + " 4", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // Get fix time 5 data
        if ((fixTime = getTimeData(txtFixHour5, txtFixMin5, I18nMessage.M("Sch121") + " 5", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // Get fix time 6 data
        if ((fixTime = getTimeData(txtFixHour6, txtFixMin6, I18nMessage.M("Sch121") + " 6", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // Get fix time 7 data
        if ((fixTime = getTimeData(txtFixHour7, txtFixMin7, I18nMessage.M("Sch121") + " 7", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // Get fix time 8 data
        if ((fixTime = getTimeData(txtFixHour8, txtFixMin8, I18nMessage.M("Sch121") + " 8", true, true)) == null) {
            return null;
        }
        if(!fixTime.isBlank()) {
            fixTimes.add(fixTime);
        }

        // In Fix mode at least one slot must be filled.
        if(fixTimes.size() == 0) {
            showResultMsg(I18nMessage.M("Sch124"), UIUtils.MsgStatus.warning);
            return null;
        }

        return String.join(",", fixTimes);
    }

    /**
     * Assigns the comma parts to the slots in order and clears the rest; for example,
     * "08:30,17:00" fills slots 1 and 2 and empties 3 to 8. Parts beyond the eighth are ignored,
     * and the last slot reads fixTimes[at] without advancing at, since nothing follows.
     */
    private void setFixTime(String fixTime) {
        String[] fixTimes = (fixTime != null && !fixTime.isBlank()) ? fixTime.split(",") : new String[0];

        int at = 0;

        setTimeData(txtFixHour1, txtFixMin1, at < fixTimes.length ? fixTimes[at++] : null);
        setTimeData(txtFixHour2, txtFixMin2, at < fixTimes.length ? fixTimes[at++] : null);
        setTimeData(txtFixHour3, txtFixMin3, at < fixTimes.length ? fixTimes[at++] : null);
        setTimeData(txtFixHour4, txtFixMin4, at < fixTimes.length ? fixTimes[at++] : null);
        setTimeData(txtFixHour5, txtFixMin5, at < fixTimes.length ? fixTimes[at++] : null);
        setTimeData(txtFixHour6, txtFixMin6, at < fixTimes.length ? fixTimes[at++] : null);
        setTimeData(txtFixHour7, txtFixMin7, at < fixTimes.length ? fixTimes[at++] : null);
        setTimeData(txtFixHour8, txtFixMin8, at < fixTimes.length ? fixTimes[at] : null);
    }

    /**
     * Both ends are required and 00:00 is allowed. The two times are compared as parsed HH:mm
     * dates: an end equal to the begin passes, and only an earlier end is rejected. 09:00 to 18:00
     * gives "09:00,18:00"; 18:00 to 09:00 is refused.
     */
    private String getRangeTime() {
        List<String> rangeTimes = new ArrayList<>();

        // Get range time begin data
        String rangeTime;
        if ((rangeTime = getTimeData(txtRangeBeginHour, txtRangeBeginMin, I18nMessage.M("Sch122"), false, true)) == null) {
            return null;
        }
        rangeTimes.add(rangeTime);
        String start = rangeTime;

        // Get range time end data
        if ((rangeTime = getTimeData(txtRangeEndHour, txtRangeEndMin, I18nMessage.M("Sch123"), false, true)) == null) {
            return null;
        }
        rangeTimes.add(rangeTime);
        String end = rangeTime;

        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            Date dtStart = timeFormat.parse(start);
            Date dtEnd = timeFormat.parse(end);
            // before is a strict comparison, which is why equal begin and end times pass.
            if (dtEnd.before(dtStart)) {
                showResultMsg(I18nMessage.M("Sch123"), UIUtils.MsgStatus.warning);
                return null;
            }
        } catch (ParseException e) {
            showResultMsg(I18nMessage.M("Sch040") + I18nMessage.M("Sch041") + I18nMessage.M("Msg035"), UIUtils.MsgStatus.warning);
            return null;
        }

        return String.join(",", rangeTimes);
    }

    /**
     * Anything other than exactly two parts, including null or blank, clears both range pairs; a
     * new String[2] holds nulls, which setTimeData treats as clear.
     */
    private void setRangeTime(String rangeTime) {
        String[] rangeTimes = (rangeTime != null && !rangeTime.isBlank()) ? rangeTime.split(",") : new String[2];

        if (rangeTimes.length != 2) {
            rangeTimes = new String[2];
        }

        setTimeData(txtRangeBeginHour, txtRangeBeginMin, rangeTimes[0]);
        setTimeData(txtRangeEndHour, txtRangeEndMin, rangeTimes[1]);
    }

    /**
     * Validates one hour/minute pair and returns "HH:mm", "" for an allowed blank pair, or null
     * after focusing the bad field and showing errorInfo when it is non-null. With acceptEmpty, a
     * pair counts as blank only if both fields are blank: hour "7" with empty minutes falls
     * through to parseInt("") and fails. Hours must be 0 to 23 and minutes 0 to 59, and 7 and 5
     * give "07:05".
     */
    private String getTimeData(TextField hour, TextField min, String errorInfo, boolean acceptEmpty, boolean acceptZero) {

        // If both the hour and min text fields are empty and empty (blank) is acceptable,
        // return empty (blank).
        if(acceptEmpty && hour.getText().isBlank() && min.getText().isBlank()) {
            return "";
        }

        // Input check
        if (!acceptEmpty && hour.getText().isBlank()) {
            hour.requestFocus();
            if(errorInfo != null)
                showResultMsg(errorInfo, UIUtils.MsgStatus.warning);
            return null;
        }
        if (!acceptEmpty && min.getText().isBlank()) {
            min.requestFocus();
            if(errorInfo != null)
                showResultMsg(errorInfo, UIUtils.MsgStatus.warning);
            return null;
        }
        int h, m;
        try {
            h = Integer.parseInt(hour.getText());
            if (h < 0 || h >= 24) {
                hour.requestFocus();
                if(errorInfo != null)
                    showResultMsg(errorInfo, UIUtils.MsgStatus.warning);
                return null;
            }
            m = Integer.parseInt(min.getText());
            if (m < 0 || m >= 60) {
                min.requestFocus();
                if(errorInfo != null)
                    showResultMsg(errorInfo, UIUtils.MsgStatus.warning);
                return null;
            }
        } catch (NumberFormatException e) {
            // Parse failures use the error status while range failures use warning; chkFix passes
            // a null errorInfo to stay silent.
            if(errorInfo != null)
                showResultMsg(errorInfo, UIUtils.MsgStatus.error);
            return null;
        }

        // check zero time
        if(!acceptZero && h == 0 && m == 0) {
            // With acceptZero false, a pair of 0 h 0 min is refused; the period interval is read
            // this way.
            hour.requestFocus();
            if(errorInfo != null)
                showResultMsg(errorInfo, UIUtils.MsgStatus.warning);
            return null;
        }

        return String.format("%02d:%02d", h, m);
    }

    /**
     * Clears both fields first, so every early return leaves them empty. Values are written
     * without leading zeros, so "08:05" shows as 8 and 5; catching IllegalArgumentException also
     * covers NumberFormatException.
     */
    private void setTimeData(TextField hour, TextField min, String time) {
        hour.setText("");
        min.setText("");

        if(time == null)
            return;
        String[] part = time.split(":");

        // If an array with the hour and min values does not exist,
        // return.
        if(part.length != 2)
            return;

        // Try and convert the hour and min values to integer types;
        // if successful the integer values are output as text values,
        // otherwise the text values are set to empty (blank).
        try {
            int h = Integer.parseInt(part[0]);
            int m = Integer.parseInt(part[1]);
            hour.setText(Integer.toString(h));
            min.setText(Integer.toString(m));
        } catch (IllegalArgumentException e) {
            hour.setText("");
            min.setText("");
        }
    }

    /**
     * Has an effect only in edit mode, so setting up the form for add or after a reset does not
     * mark anything as changed.
     */
    private void changeIsEdit() {
        if (isEditMode) {
            isEdit = true;
        }
    }

    /**
     * newValue is the state of the day box that changed, which already equals its isSelected, so
     * the result is true only when all seven boxes are checked. For example, unchecking one day
     * while all are checked clears the all-days box but leaves the other six checked.
     */
    private void chkWeekAll(boolean newValue) {
        boolean allSel = newValue;
        if (!chkWeek1.isSelected()) {
            allSel = false;
        }
        if (!chkWeek2.isSelected()) {
            allSel = false;
        }
        if (!chkWeek3.isSelected()) {
            allSel = false;
        }
        if (!chkWeek4.isSelected()) {
            allSel = false;
        }
        if (!chkWeek5.isSelected()) {
            allSel = false;
        }
        if (!chkWeek6.isSelected()) {
            allSel = false;
        }
        if (!chkWeek7.isSelected()) {
            allSel = false;
        }
        // Raising the flag around setSelected makes the all-days listener return early instead of
        // copying this computed state back onto the days.
        chkWeekA.setUserData(true);
        chkWeekA.setSelected(allSel);
        chkWeekA.setUserData(false);
    }

    /**
     * Rebuilds the table by looking up each non-null job in c_taskList by its enum name, so rows
     * appear in list order and records for jobs outside the active list are not shown. A null
     * entity manager leaves the table and the user config fields as they were.
     */
    private void loadConfig() {
        // Open entity manager
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            return;
        }

        // Get schedule config information
        tabTaskList.getItems().clear();
        for (int i = 0; i < c_taskList.length; i += 2) {
            ScheduleConfigEntity.TaskJob taskJob = (ScheduleConfigEntity.TaskJob)c_taskList[i];
            if (taskJob == null) {
                continue;
            }
            ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, taskJob.name());
            if (conf != null) {
                // Add screen data
                Schedule schedule = new Schedule();
                schedule.taskJobProperty().set(convTextByTaskJob(ScheduleConfigEntity.TaskJob.valueOf(conf.getTask())));
                // Only "Y" means enabled; the row's enableShow text follows through its listener.
                schedule.enableProperty().set("Y".equals(conf.getEnable()));
                schedule.scheduleTypeProperty().set(conf.getScheduleType());
                schedule.scheduleWeekProperty().set(conf.getScheduleWeek());
                schedule.scheduleTimeProperty().set(conf.getScheduleTime());
                schedule.schedulePeriodProperty().set(conf.getSchedulePeriod());
                schedule.scheduleRangeProperty().set(conf.getScheduleRange());
                schedule.statusProperty().set(strStatus(onChgStatus()));
                tabTaskList.getItems().add(schedule);
            }
        }

        // Close Entity Manager
        em.close();

        // Get user configuration information
        UserConfigFile conf = UserConfigFile.getInstance();
        // The auto-run flag and the monitor file path come from the user configuration, not from
        // the database.
        chkAutoStart.setSelected(conf.getConfigValueBool("auto-run"));
        txtMonitorFile.setText(conf.getConfigValue("file-log"));
    }

    /**
     * Writes the text and colours the field by status. The add, edit, delete, browse and save
     * handlers start with clearResultMsg, so no stale text survives into them.
     */
    private void showResultMsg(String msg, UIUtils.MsgStatus status) {
        txtResultMsg.setText(msg);

        switch(status)
        {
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
     * Sets every static label and the eight column headers from message keys; the column indexes
     * match the ones initialize binds to Schedule properties.
     */
    private void loadLanguage() {
        // Set Labels
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(0)).setText(I18nMessage.M("Sch005"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(1)).setText(I18nMessage.M("Sch006"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(2)).setText(I18nMessage.M("Sch007"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(3)).setText(I18nMessage.M("Sch008"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(4)).setText(I18nMessage.M("Sch009"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(5)).setText(I18nMessage.M("Sch010"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(6)).setText(I18nMessage.M("Sch011"));
        ((TableColumn<Schedule, String>)tabTaskList.getColumns().get(7)).setText(I18nMessage.M("Sch012"));

        chkEnable.setText(I18nMessage.M("Sch026"));
        chkWeek1.setText(I18nMessage.M("Sch027"));
        chkWeek2.setText(I18nMessage.M("Sch028"));
        chkWeek3.setText(I18nMessage.M("Sch029"));
        chkWeek4.setText(I18nMessage.M("Sch030"));
        chkWeek5.setText(I18nMessage.M("Sch031"));
        chkWeek6.setText(I18nMessage.M("Sch032"));
        chkWeek7.setText(I18nMessage.M("Sch033"));
        chkWeekA.setText(I18nMessage.M("Sch034"));
        rdoScheduleTypeFix.setText(I18nMessage.M("Sch035"));
        btnReset.setText(I18nMessage.M("Btn007"));
        rdoScheduleTypePeriod.setText(I18nMessage.M("Sch038"));
        lblHour1.setText(I18nMessage.M("Sch036"));
        lblMin1.setText(I18nMessage.M("Sch037"));
        lblHour2.setText(I18nMessage.M("Sch036"));
        lblMin2.setText(I18nMessage.M("Sch037"));
        lblHour3.setText(I18nMessage.M("Sch036"));
        lblMin3.setText(I18nMessage.M("Sch037"));
        lblHour4.setText(I18nMessage.M("Sch036"));
        lblMin4.setText(I18nMessage.M("Sch037"));
        lblHour5.setText(I18nMessage.M("Sch036"));
        lblMin5.setText(I18nMessage.M("Sch037"));
        lblHour6.setText(I18nMessage.M("Sch036"));
        lblMin6.setText(I18nMessage.M("Sch037"));
        lblHour7.setText(I18nMessage.M("Sch036"));
        lblMin7.setText(I18nMessage.M("Sch037"));
        lblHour8.setText(I18nMessage.M("Sch036"));
        lblMin8.setText(I18nMessage.M("Sch037"));
        lblPeriodHour.setText(I18nMessage.M("Sch036"));
        lblPeriodMin.setText(I18nMessage.M("Sch037"));
        lblBeginHour.setText(I18nMessage.M("Sch036"));
        lblBeginMin.setText(I18nMessage.M("Sch037"));
        lblEndHour.setText(I18nMessage.M("Sch036"));
        lblEndMin.setText(I18nMessage.M("Sch037"));
        lblRangeTypeA.setText(I18nMessage.M("Sch039"));
        rdoRangeTypeA.setText(I18nMessage.M("Sch034"));
        lblBegin.setText(I18nMessage.M("Sch040"));
        lblEnd.setText(I18nMessage.M("Sch041"));
        btnAdd.setText(I18nMessage.M("Btn004"));
        btnEdit.setText(I18nMessage.M("Btn005"));
        btnDel.setText(I18nMessage.M("Btn006"));
        chkAutoStart.setText(I18nMessage.M("Sch042"));
        lblMonitorFile.setText(I18nMessage.M("Sch043"));
        btnBrowse.setText(I18nMessage.M("Btn001"));
        btnSave.setText(I18nMessage.M("Btn010"));
        btnImup.setText(I18nMessage.M("Sch044"));
        btnImdl.setText(I18nMessage.M("Sch045"));
        btnStart.setText(I18nMessage.M("Btn011"));
        btnStop.setText(I18nMessage.M("Btn012"));
        lblResultMsg.setText(I18nMessage.M("Sch046"));
    }

    /**
     * Check that the entered fix times contain no duplicates
     */
    private boolean chkFix() {
        // Read all fix times first, without showing messages
        String strTime1 = getTimeData(txtFixHour1, txtFixMin1, null, true, true);
        String strTime2 = getTimeData(txtFixHour2, txtFixMin2, null, true, true);
        String strTime3 = getTimeData(txtFixHour3, txtFixMin3, null, true, true);
        String strTime4 = getTimeData(txtFixHour4, txtFixMin4, null, true, true);
        String strTime5 = getTimeData(txtFixHour5, txtFixMin5, null, true, true);
        String strTime6 = getTimeData(txtFixHour6, txtFixMin6, null, true, true);
        String strTime7 = getTimeData(txtFixHour7, txtFixMin7, null, true, true);
        String strTime8 = getTimeData(txtFixHour8, txtFixMin8, null, true, true);

        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // The TreeMap, keyed by parsed time, maps each time to the first slot that used it;
            // HH:mm strings parse to dates on the same day, so equal times give equal keys. Slots
            // left null by an invalid entry are skipped here, and getFixTime reports them in Fix
            // mode.
            Map<Date, String> timeMap = new TreeMap<>();

            if(strTime1 != null && !strTime1.isBlank()) {
                // For example, slots 2 and 5 both at 08:30 stop at slot 5, showing the Sch130 text
                // followed by "2, 5".
                if(!chkTimeDuplicate(timeFormat.parse(strTime1), "1", timeMap)) {
                    return false;
                }
            }
            if(strTime2 != null && !strTime2.isBlank()) {
                if(!chkTimeDuplicate(timeFormat.parse(strTime2), "2", timeMap)) {
                    return false;
                }
            }
            if(strTime3 != null && !strTime3.isBlank()) {
                if(!chkTimeDuplicate(timeFormat.parse(strTime3), "3", timeMap)) {
                    return false;
                }
            }
            if(strTime4 != null && !strTime4.isBlank()) {
                if(!chkTimeDuplicate(timeFormat.parse(strTime4), "4", timeMap)) {
                    return false;
                }
            }
            if(strTime5 != null && !strTime5.isBlank()) {
                if(!chkTimeDuplicate(timeFormat.parse(strTime5), "5", timeMap)) {
                    return false;
                }
            }
            if(strTime6 != null && !strTime6.isBlank()) {
                if(!chkTimeDuplicate(timeFormat.parse(strTime6), "6", timeMap)) {
                    return false;
                }
            }
            if(strTime7 != null && !strTime7.isBlank()) {
                if(!chkTimeDuplicate(timeFormat.parse(strTime7), "7", timeMap)) {
                    return false;
                }
            }
            if(strTime8 != null && !strTime8.isBlank()) {
                if(!chkTimeDuplicate(timeFormat.parse(strTime8), "8", timeMap)) {
                    return false;
                }
            }
            return true;
        } catch (ParseException e) {
            showResultMsg(I18nMessage.M("Sch121"), UIUtils.MsgStatus.warning);
            return false;
        }
    }

    /**
     * Register the time under the given slot name; shows a warning
     * naming both slots if the time is already registered
     */
    private boolean chkTimeDuplicate(Date time, String name, Map<Date, String> timeMap) {
        // The first slot that used a time keeps it, so the message lists the earlier slot before
        // the current one.
        if(timeMap.containsKey(time)) {
            showResultMsg(I18nMessage.M("Sch130") + timeMap.get(time) + ", " + name, UIUtils.MsgStatus.warning);
            return false;
        }
        timeMap.put(time, name);
        return true;
    }

    /**
     * Fill the task combo box with the tasks which are not scheduled yet
     */
    private void loadTaskTypeList() {
        cboTask.getItems().clear();

        // Open entity manager
        EntityManager em = TkyEntityManager.getEntityManager();
        // Without a database the combo stays empty and disabled.
        if (em == null) {
            cboTask.setDisable(true);
            return;
        }

        // Get the registered schedule config information
        List<ScheduleConfigEntity> scheduleConfigList = new ArrayList<>();
        try {
            // Reads the registered schedules sorted by task name, leaving out tasks whose names
            // start with "Rpt". Each caught error disables the combo and closes the manager.
            scheduleConfigList = em.createQuery("SELECT t FROM ScheduleConfigEntity t WHERE t.task NOT like :task order by t.task", ScheduleConfigEntity.class)
                .setParameter("task", "Rpt%")
                .getResultList();
        } catch (HibernateException e) {
            log.error("Initial SessionFactory creation failed.");
            cboTask.setDisable(true);
            em.close();
            return;
        } catch (PersistenceException e) {
            log.error("TurnkeyTransportConfig persistence error.");
            // A persistence error also raises TkyEntityManager's shared connection-error flag.
            TkyEntityManager.s_dbConfConnectionError = Boolean.TRUE;
            cboTask.setDisable(true);
            em.close();
            return;
        } catch (IllegalArgumentException e) {
            log.error("select TurnkeyTransportConfig sql illegal");
            cboTask.setDisable(true);
            em.close();
            return;
        }

        // Count the registered upload step tasks
        List<?> queryDataUp = em.createQuery("SELECT count(*) " +
                "  FROM ScheduleConfigEntity t " +
                " WHERE t.task IN (:upCast, :pack, :sendFile) ")
            .setParameter("upCast", ScheduleConfigEntity.TaskJob.UpCast.toString())
            .setParameter("pack", ScheduleConfigEntity.TaskJob.Pack.toString())
            .setParameter("sendFile", ScheduleConfigEntity.TaskJob.SendFile.toString())
            .getResultList();
        // count(*) yields one Long row; up is how many of UpCast, Pack and SendFile are
        // registered.
        Long up = (Long)queryDataUp.get(0);

        // Count the registered download step tasks
        List<?> queryDataDw = em.createQuery("SELECT count(*) " +
                "  FROM ScheduleConfigEntity t " +
                " WHERE t.task IN (:receiveFile, :unpack, :downCast) ")
            .setParameter("receiveFile", ScheduleConfigEntity.TaskJob.ReceiveFile.toString())
            .setParameter("unpack", ScheduleConfigEntity.TaskJob.Unpack.toString())
            .setParameter("downCast", ScheduleConfigEntity.TaskJob.DownCast.toString())
            .getResultList();
        // dw is the same count for ReceiveFile, Unpack and DownCast.
        Long dw = (Long)queryDataDw.get(0);

        // Count the registered whole upload task
        List<?> queryDataUpAll = em.createQuery("SELECT count(*) " +
                "  FROM ScheduleConfigEntity t " +
                " WHERE t.task IN (:upload) ")
            .setParameter("upload", ScheduleConfigEntity.TaskJob.Upload.toString())
            .getResultList();
        // upAll and dwAll count the whole Upload and Download tasks.
        Long upAll = (Long)queryDataUpAll.get(0);

        // Count the registered whole download task
        List<?> queryDataDwAll = em.createQuery("SELECT count(*) " +
                "  FROM ScheduleConfigEntity t " +
                " WHERE t.task IN (:download) ")
            .setParameter("download", ScheduleConfigEntity.TaskJob.Download.toString())
            .getResultList();
        Long dwAll = (Long)queryDataDwAll.get(0);

        // A pair is offered unless it is flagged. It is flagged if its job is registered. The
        // three upload steps are flagged while Upload exists, and Upload is flagged while any
        // upload step exists; the download side works the same way. These checks sit inside the
        // loop over registered rows, so they apply only when the query returned at least one row.
        // For example, with only Upload registered, Upload, UpCast, Pack and SendFile are left out
        // and the download entries remain.
        for (int i = 0; i < c_taskList.length; i += 2) {
            boolean flag = false;
            for (ScheduleConfigEntity scheduleConfig : scheduleConfigList) {
                // Already registered
                if (scheduleConfig.getTask().equals(c_taskList[i] == null ? null : c_taskList[i].toString())) {
                    flag = true;
                    break;
                }
                if (c_taskList[i] != null) {
                    // Step tasks are excluded while the whole task is registered, and vice versa
                    if (upAll.intValue() > 0 && (c_taskList[i].equals(ScheduleConfigEntity.TaskJob.UpCast)
                            || c_taskList[i].equals(ScheduleConfigEntity.TaskJob.Pack)
                            || c_taskList[i].equals(ScheduleConfigEntity.TaskJob.SendFile))) {
                        flag = true;
                    }
                    if (dwAll.intValue() > 0 && (c_taskList[i].equals(ScheduleConfigEntity.TaskJob.ReceiveFile)
                            || c_taskList[i].equals(ScheduleConfigEntity.TaskJob.Unpack)
                            || c_taskList[i].equals(ScheduleConfigEntity.TaskJob.DownCast))) {
                        flag = true;
                    }
                    if (up.intValue() > 0 && c_taskList[i].equals(ScheduleConfigEntity.TaskJob.Upload)) {
                        flag = true;
                    }
                    if (dw.intValue() > 0 && c_taskList[i].equals(ScheduleConfigEntity.TaskJob.Download)) {
                        flag = true;
                    }
                }
            }
            if (!flag) {
                cboTask.getItems().add(I18nMessage.M(c_taskList[i + 1].toString()));
            }
        }

        // An empty list disables the combo; otherwise the first entry, always the "Sch013"
        // placeholder, is selected.
        if (cboTask.getItems().size() == 0) {
            cboTask.setDisable(true);
        } else {
            cboTask.getSelectionModel().select(0);
            cboTask.setDisable(false);
        }

        // Close Entity Manager
        em.close();
    }

    /**
     * Returns TERMINATE in all cases, so every added, edited or loaded row starts with that status
     * until the schedule's task listener changes it.
     */
    private StatusType onChgStatus() {
        return StatusType.TERMINATE;
    }

    /**
     * Linear lookup in statusList; a value with no entry gives "".
     */
    private String strStatus(StatusType type) {
        for (Object[] objects : statusList) {
            if (type.equals(objects[0])) {
                return I18nMessage.M(objects[1].toString());
            }
        }
        return "";
    }

    /**
     * Show the execution state text and switch the signal icon styles
     */
    private void setUIinExecution(boolean running, String text) {
        // Clearing the style lists first keeps exactly one class per icon. Running gives "ing" on
        // the stop icon and "run" on the run icon; idle gives "stop" and "ing", the same classes
        // initUI sets.
        lblExecuting.setText(String.format("%s...", text));

        svgSignalStop.getStyleClass().clear();
        svgSignalStop.prefHeight(30.0d);
        svgSignalStop.prefWidth(30.0d);
        svgSignalRun.getStyleClass().clear();
        svgSignalRun.prefHeight(30.0d);
        svgSignalRun.prefWidth(30.0d);

        if(running) {
            svgSignalStop.getStyleClass().add("ing");
            svgSignalRun.getStyleClass().add("run");
        }
        else {
            svgSignalStop.getStyleClass().add("stop");
            svgSignalRun.getStyleClass().add("ing");
        }

        svgSignalStop.setContent(svgChkPath);
        svgSignalRun.setContent(svgChkPath);
    }

    //--------------------------------------------------------------------------
    // Public Inner Classes (CAN NOT BE PRIVATE)
    //--------------------------------------------------------------------------

    public static class Schedule
    {
        /**
         * Holds the translated task label, the same text shown in the combo box; convTaskJobByText
         * turns it back into an enum.
         */
        private final StringProperty taskJob = new SimpleStringProperty();
        /**
         * Kept equal to taskJob by the constructor's listener; column 0 is bound to it.
         */
        private final StringProperty taskJobShow = new SimpleStringProperty();
        private final BooleanProperty enable = new SimpleBooleanProperty();
        private final StringProperty enableShow = new SimpleStringProperty();
        private final StringProperty scheduleType = new SimpleStringProperty();
        private final StringProperty scheduleWeek = new SimpleStringProperty();
        private final StringProperty scheduleTime = new SimpleStringProperty();
        private final StringProperty schedulePeriod = new SimpleStringProperty();
        private final StringProperty scheduleRange = new SimpleStringProperty();
        private final StringProperty status = new SimpleStringProperty();

        /**
         * Each row is created empty and then filled through its property setters; the listeners
         * below derive the display properties.
         */
        public Schedule() {
            // Adding a ChangeListener.
            this.taskJob.addListener((observable, oldValue, newValue) -> {
                this.taskJobShow.set(newValue);
            });

            // Adding a ChangeListener.
            this.enable.addListener((observable, oldValue, newValue) -> {
                // enableShow is preset below because a new BooleanProperty is already false, so
                // setting false later fires no change and this listener would never fill it.
                this.enableShow.set(newValue ? I18nMessage.M("Msg017") : I18nMessage.M("Msg018"));
            });

            // Initialize the enabled-show property
            this.enableShow.set(I18nMessage.M("Msg018"));
        }

        /**
         * PropertyValueFactory in initialize finds these accessors by name; for example, column
         * 0's "taskJobShow" resolves to taskJobShowProperty(), so renaming an accessor empties its
         * column.
         */
        public StringProperty taskJobProperty() { return taskJob; }
        public StringProperty taskJobShowProperty() { return taskJobShow; }
        public BooleanProperty enableProperty() { return enable; }
        public StringProperty enableShowProperty() { return enableShow; }
        public StringProperty scheduleTypeProperty() { return scheduleType; }
        public StringProperty scheduleWeekProperty() { return scheduleWeek; }
        public StringProperty scheduleTimeProperty() { return scheduleTime; }
        public StringProperty schedulePeriodProperty() { return schedulePeriod; }
        public StringProperty scheduleRangeProperty() { return scheduleRange; }
        public StringProperty statusProperty() { return status; }
    }

    /**
     * Passed to UserConfigFile.saveConfig. getTitle returns Class.toString, which is "class "
     * followed by the binary name ending in ScheduleView$LogInfo.
     */
    private static class LogInfo extends LogInfoBase {

        @Override
        protected String getTitle() {
            return getClass().toString();
        }

        /**
         * errorMessage is inherited from LogInfoBase.
         */
        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Check the card and sign
     * @return true if the card exists and a test signature succeeds
     */
    private boolean chkCardSign() {
        // Open entity manager
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            showResultMsg(I18nMessage.M("Dbs018"), UIUtils.MsgStatus.warning);
            return false;
        }

        // Only card-type sign configurations count here, ordered by signId.
        List<SignConfigEntity> signList = em.createQuery("SELECT t FROM SignConfigEntity t WHERE signType = :signType ORDER BY signId", SignConfigEntity.class)
            .setParameter("signType", SignInfo.SignType.Card.toString())
            .getResultList();

        SignInfo signInfo = new SignInfo();
        SignConfigEntity conf = new SignConfigEntity();

        // If thare are no card type sign configurations, just return success
        if(signList.size() == 0) {
            // With no card configuration there is no card to test, and the check passes.
            em.close();
            return true;
        }

        // A single configuration is used directly; two or more open the chooser.
        if(signList.size() == 1) {
            conf = signList.get(0);
        }
        else if (signList.size() >= 2){
            // Show card choose dialog

            try {
                UserConfigFile userConf = UserConfigFile.getInstance();
                String userConfigLocale = userConf.getConfigValue("locale");

                // Get the locale value from the user's configuration
                int locale = userConfigLocale.isBlank() ? 2 :
                    Integer.parseInt(userConfigLocale);
                // A blank "locale" setting counts as 2, which selects Locale.TAIWAN; any other
                // number uses Locale.US for the "Turnkey" bundle the chooser's FXML reads.
                Locale configLocale = Locale.US;
                if(locale == 2) {
                    configLocale = Locale.TAIWAN;
                }

                ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);
                // The FXML path is resolved relative to MainView's package.
                FXMLLoader fxmlLoader = new FXMLLoader(MainView.class.getResource("job/card-choose-view.fxml"),resourceBundle);
                Parent parent = fxmlLoader.load();
                CardChooseView cardChooseView = fxmlLoader.getController();

                cardChooseView.loadTable(signList);

                Stage stage = new Stage();
                UIUtils.setIcon(stage);
                stage.initModality(Modality.APPLICATION_MODAL);
                stage.setTitle(I18nMessage.M("Sch154"));
                stage.setScene(new Scene(parent));
                // showAndWait blocks until the modal chooser closes; a null selection means no
                // card was picked and the check fails.
                stage.showAndWait();

                if(cardChooseView.s_selected_card == null) {
                    showResultMsg(I18nMessage.M("Sch154"), UIUtils.MsgStatus.warning);
                    em.close();
                    return false;
                }

                CardChooseView.Choose choose = cardChooseView.s_selected_card;
                // The chosen row is re-read by its sign id through this entity manager.
                conf = em.find(SignConfigEntity.class, choose.signIdProperty().getValue());

            } catch (IOException e) {
                log.error("Card check error");
                showResultMsg(I18nMessage.M("Sch155"), UIUtils.MsgStatus.warning);
                em.close();
                return false;
            }
        }
        signInfo.setSignType(SignInfo.SignType.Card);
        // The stored PIN must decrypt; a null result stops the check before any card access.
        if(conf.getSignPasswordDecrypt() == null) {
            log.error("sign password decrypt error");
            showResultMsg(I18nMessage.M("Msg035"), UIUtils.MsgStatus.error);
            em.close();
            return false;
        }
        signInfo.setPinCode(conf.getSignPasswordDecrypt());
        // The entity manager is closed before the card operations; nothing after this point reads
        // the database.
        em.close();

        // card check
        Sign sign = new Sign();
        // First checks that the card is present, then signs test data with the PIN; either failure
        // returns false with its own warning.
        SignResult carExistResult = sign.chkCardExist();
        if(!carExistResult.isOk()) {
            showResultMsg(I18nMessage.M("Sig025"), UIUtils.MsgStatus.warning);
            return false;
        }
        // sign check
        StringBuilder signature = new StringBuilder();
        // The signed data is the UTF-8 bytes of "testSign"; only the success of the call matters,
        // and the signature written into the builder is not used.
        SignResult signResult = sign.sign(signInfo,"testSign".getBytes(StandardCharsets.UTF_8), signature);
        if(!signResult.isOk()) {
            showResultMsg(I18nMessage.M("Sch156"), UIUtils.MsgStatus.warning);
            return false;
        }
        return true;
    }
}
