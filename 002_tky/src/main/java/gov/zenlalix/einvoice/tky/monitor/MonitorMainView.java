/*
 * Keeps a list of monitor tasks in a JSON config file, lets the user edit that list and the
 * monitor log path, and starts repeating Quartz jobs for the tasks. initialize resolves
 * monitorConfigPath from the def-path setting or user.dir, binds the table, fills it from the file
 * and opens monitorLogger on the configured log file. The add, edit and delete actions rewrite the
 * file, then call loadTaskList to rebuild the table and the log path field. Start shows a modal
 * progress window and schedules one job per task whose log file exists; hiding that window shuts
 * the scheduler down.
 */
package gov.zenlalix.einvoice.tky.monitor;

import com.google.gson.Gson;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorMainView {

    private static final Logger log = LoggerFactory.getLogger(MonitorMainView.class);
    /**
     * Assigned in createJob and read by the hidden-window handler in onStartAction; null until a
     * job has been scheduled.
     */
    SchedulerFactory schedulerFactory;
    Scheduler scheduler;
    /**
     * Static so that MonitorProgressbarView can log through it; onSaveAction replaces it when the
     * log path changes.
     */
    public  static ch.qos.logback.classic.Logger monitorLogger;
    @FXML
    TableView<Task> tabMonitor;
    @FXML
    TableColumn tabColApName;
    @FXML
    TableColumn tabColFileName;
    @FXML
    TableColumn tabColStatusFileName;
    @FXML
    TableColumn tabColScanIntervalTime;
    @FXML
    TableColumn tabColMailReceiver;
    @FXML
    TableColumn tabColMailSubject;
    @FXML
    Label lbLogPath;
    @FXML
    TextField txtLogPath;
    @FXML
    Button btnBrowseLogPath;
    @FXML
    Button btnSave;
    @FXML
    Button btnHelp;
    @FXML
    Button btnStart;
    @FXML
    Button btnAdd;
    @FXML
    Button btnEdit;
    @FXML
    Button btnDelete;
    /**
     * Copied from the config by loadTaskList, and used by initialize to open monitorLogger.
     */
    private String logPathFilePath = "";
    /**
     * Static, set once in initialize; every read and write of the task list goes through this
     * path.
     */
    public static String monitorConfigPath = "";
    /**
     * Relative part appended to the base directory, e.g. base "/opt/app" gives
     * "/opt/app/monitor/monitorConfig.json" on Unix.
     */
    private final String MONITOR_CONFIG_JSON = "monitor" + File.separator + "monitorConfig.json";
    /**
     * Log file of the selected row, set by the selection listener; edit and delete use it as the
     * key that identifies a task.
     */
    private String turnkeyLogPath = "";
    @FXML
    private void initialize(){
        UserConfigFile userConf = UserConfigFile.getInstance();
        String defPath = userConf.getConfigValue("def-path");

        // If getSysPath throws, the error is only logged and defPath keeps the configured value,
        // even when that is empty.
        try {
            String sysPath = FileUtils.getSysPath("user.dir");
            if(defPath.isEmpty()){
                defPath = sysPath;
            }
        } catch (UnsupportedEncodingException e) {
            log.error("def path cant reader");
        } catch (IOException e) {
            log.error("dir cant reader");
        } catch (StopException e) {
            log.error(e.toString());
        }

        monitorConfigPath = defPath+File.separator+MONITOR_CONFIG_JSON;

        initTable();
        loadLocale();
        loadTaskList();
        initUI();
        try {
            // Creates the log file if it is missing, so MonitorLog gets an existing target; an
            // IOException aborts controller setup as a RuntimeException.
            checkLogPathExist(logPathFilePath);
            monitorLogger = new MonitorLog().createLog(logPathFilePath, "");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * The start directory is set only when the field names an existing file; a save dialog is used
     * so a new file name can be chosen, and Cancel leaves the field unchanged.
     */
    public void onBrowseAction(ActionEvent actionEvent){
        FileChooser fc = new FileChooser();
        if (!txtLogPath.getText().isBlank() && new File(txtLogPath.getText()).isFile()) {
            fc.setInitialDirectory(new File(txtLogPath.getText()).getParentFile());
        }
        File selFile = fc.showSaveDialog(MonitorApp.getDefaultStage());
        if (selFile != null) {
            txtLogPath.setText(selFile.getPath());     
        }
    }
    
    /**
     * Validates the path, creates the file if needed, writes the path into the config, and reopens
     * monitorLogger on the new file.
     */
    public void onSaveAction(ActionEvent actionEvent){
        String logPath = Objects.toString(txtLogPath.getText(), "");
        if(logPath.isBlank()){
            txtLogPath.requestFocus();
            UIUtils.showErrorDialog(I18nMessage.getMsg("Mon026"));
            return;
        }
        // Paths longer than 200 characters are rejected, e.g. 201 characters shows the error and
        // nothing is written.
        if(logPath.length()>200){
            txtLogPath.requestFocus();
            UIUtils.showErrorDialog(I18nMessage.getMsg("Mon007") + " " + I18nMessage.getMsg("Msg030"));
            return;
        }
        MonitorSettingView.MonitorConfig monitorConfig = MonitorSettingView.getMonitorConfig(monitorConfigPath);
        FileWriter fw = null;
        try{
            // For an invalid path, checkLogPathExist shows the error dialog but returns normally,
            // so the next check only stops without writing.
            checkLogPathExist(logPath);
            if(!FileUtils.checkFilePath(Path.of(logPath))){
                return;
            }
            Gson gson = new Gson();
            MonitorSettingView.MonitorConfig config;
            // The task list is re-read from the file so that only the log path changes; the path
            // comes from the text field.
            try (Reader reader = Files.newBufferedReader(new File(monitorConfigPath).toPath())) {
                config = gson.fromJson(reader, MonitorSettingView.MonitorConfig.class);
            }
            monitorConfig.monitorTaskList = config.monitorTaskList;
            monitorConfig.monitorLogPath = txtLogPath.getText();
            String json = gson.toJson(monitorConfig);
            // Overwrites the whole config file in UTF-8.
            fw = new FileWriter(monitorConfigPath, StandardCharsets.UTF_8);
            fw.write(json);            
            fw.flush();
            fw.close();           
            // The old appenders are stopped before the new logger is created, so nothing more is
            // written to the previous file.
            monitorLogger.detachAndStopAllAppenders();
            monitorLogger = new MonitorLog().createLog(monitorConfig.monitorLogPath, "");
        }
        catch (IOException e){
            // Any read or write failure shows an error dialog; the logger is not replaced in that
            // case.
            UIUtils.showErrorDialog(I18nMessage.getMsg("Msg035"), "", I18nMessage.getMsg("Msg010"));
        }
        finally {
            if(fw != null){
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
     * A blank path is skipped. An invalid path focuses the field and shows an error, but no
     * exception is thrown. A missing file is created empty; createNewFile throws IOException when
     * the parent directory does not exist.
     */
    private void checkLogPathExist(String logPath) throws IOException {
        if(logPath.isBlank()){
            return;
        }
        Path path = Path.of(logPath);
        if(!FileUtils.checkFilePath(path)){
            txtLogPath.requestFocus();
            UIUtils.showErrorDialog(I18nMessage.getMsg("Mon007") + " " + I18nMessage.getMsg("Msg030"));
            return;
        }
        if(!FileUtils.isExists(path)){
            new File(logPath).createNewFile();
        }
    }

    /**
     * The progress window is shown first, and the shutdown handler is attached before createJob
     * schedules anything.
     */
    public void onStartAction(ActionEvent actionEvent){

        try {
            FXMLLoader fxmlLoader = new FXMLLoader(MonitorApp.class.getResource("monitor-progressbar-view.fxml"));
            Parent parent = fxmlLoader.load();
            Stage stage = new Stage();
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.setTitle(I18nMessage.getMsg("Mon037"));
            stage.setScene(new Scene(parent));
            stage.show();
            // Fires when the progress window closes, e.g. from its stop button. It shuts the
            // scheduler down and clears MonitorJob.sendMailLastTimeMap, so the next Start does not
            // reuse the previous mail timestamps.
            stage.setOnHidden(e->{
                log.debug("shutdown monitor schedule");
                // Null when no job has been scheduled yet, e.g. when every task's log file was
                // missing on the first Start.
                if (scheduler == null) {
                    return;
                }
                try {
                    scheduler.shutdown();             
                    MonitorJob.sendMailLastTimeMap.clear();
                } catch (SchedulerException ex) {
                    log.error("monitor scheduler error");
                }
            });
            createJob();
        } catch (IOException e) {
            monitorLogger.error("start job failed.");
            log.error("monitor schedule error");
        }
    }

    /**
     * An empty old log file marks the dialog as adding a task; showAndWait blocks until it closes,
     * and then the table is rebuilt from the file.
     */
    public void onAddAction(ActionEvent actionEvent){
        try {
            monitorLogger.info("add job.");
            FXMLLoader fxmlLoader = new FXMLLoader(MonitorApp.class.getResource("monitor-setting-view.fxml"));
            Parent parent = fxmlLoader.load();
            MonitorSettingView settingView = fxmlLoader.getController();
            settingView.setOldLogFile("");
            Stage stage = new Stage();
            UIUtils.setIcon(stage);
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.setTitle(I18nMessage.getMsg("Mon008"));
            stage.setScene(new Scene(parent));
            stage.showAndWait();
            loadTaskList();
        } catch (IOException e) {
            monitorLogger.error("add job failed.");
            log.error("add job failed");            
        }
    }

    /**
     * Passes the selected row's log file so that the dialog can find the task being edited; the
     * edit button is enabled only while a row is selected.
     */
    public void onEditAction(ActionEvent actionEvent){
        try {
            monitorLogger.info("edit job.");
            FXMLLoader fxmlLoader = new FXMLLoader(MonitorApp.class.getResource("monitor-setting-view.fxml"));
            Parent parent = fxmlLoader.load();
            MonitorSettingView settingView = fxmlLoader.getController();
            settingView.setOldLogFile(turnkeyLogPath);
            Stage stage = new Stage();
            UIUtils.setIcon(stage);
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.setTitle(I18nMessage.getMsg("Mon008"));
            stage.setScene(new Scene(parent));
            stage.showAndWait();
            loadTaskList();
        } catch (IOException e) {
            monitorLogger.error("edit job failed.");
            log.error("edit job failed");            
        }
    }
    
    /**
     * After confirmation, removes the task whose logFile matches the selected row and writes the
     * list back; if no task matches, an error dialog is shown instead.
     */
    public void onDelAction(ActionEvent actionEvent){
        FileWriter fw = null;
        try {
            if(UIUtils.showDeleteRequestDialog()) {
                MonitorSettingView.MonitorConfig monitorConfig = MonitorSettingView.getMonitorConfig(monitorConfigPath);
                boolean isExist = false;
                for (int i = 0; i < monitorConfig.monitorTaskList.size(); i++) {
                    // logFile serves as the task key; only the first match is removed.
                    if (monitorConfig.monitorTaskList.get(i).logFile.equals(turnkeyLogPath)) {
                        monitorLogger.info(String.format("delete job: %s.", monitorConfig.monitorTaskList.get(i).apName));
                        monitorConfig.monitorTaskList.remove(i);
                        isExist = true;
                        break;
                    }
                }                
                if(isExist) {
                    Gson gson = new Gson();
                    MonitorSettingView.MonitorConfig config;
                    try (Reader reader = Files.newBufferedReader(new File(monitorConfigPath).toPath())) {
                        config = gson.fromJson(reader, MonitorSettingView.MonitorConfig.class);
                    }
                    // monitorLogPath is taken from a fresh read of the file, so only the task list
                    // changes.
                    monitorConfig.monitorLogPath = config.monitorLogPath;
                    String json = gson.toJson(monitorConfig);
                    fw = new FileWriter(monitorConfigPath, StandardCharsets.UTF_8);
                    fw.write(json);
                    fw.flush();
                    fw.close();
                    loadTaskList();
                    UIUtils.showInfoDialog(I18nMessage.getMsg("Msg022"), "", I18nMessage.getMsg("Msg007"));
                }
                else {
                    UIUtils.showErrorDialog(I18nMessage.getMsg("Msg023"), "", I18nMessage.getMsg("Msg008"));
                }
            }
        }
        catch (IOException e){
            monitorLogger.error("delete job failed.");
            log.error("delete job failed");
        }
        finally {
            if(fw != null){
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    log.error("close file error");
                }
            }
        }       
        // Runs on every path, including a cancelled confirmation or an IOException.
        loadTaskList();
    }
    
    /**
     * Columns are bound by position 0 to 5, so this order must match the FXML column order. Each
     * PropertyValueFactory name resolves to the matching ...Property() method on Task.
     */
    private void initTable(){
        ((TableColumn) tabMonitor.getColumns().get(0)).setCellValueFactory(new PropertyValueFactory<Task, String>("apName"));
        ((TableColumn) tabMonitor.getColumns().get(1)).setCellValueFactory(new PropertyValueFactory<Task, String>("turnkeyLogPath"));
        ((TableColumn) tabMonitor.getColumns().get(2)).setCellValueFactory(new PropertyValueFactory<Task, String>("turnkeyStatusLogPath"));
        ((TableColumn) tabMonitor.getColumns().get(3)).setCellValueFactory(new PropertyValueFactory<Task, String>("intervals"));
        ((TableColumn) tabMonitor.getColumns().get(4)).setCellValueFactory(new PropertyValueFactory<Task, String>("mailReceiver"));
        ((TableColumn) tabMonitor.getColumns().get(5)).setCellValueFactory(new PropertyValueFactory<Task, String>("mailSubject"));
        tabMonitor.getSelectionModel().selectedIndexProperty().addListener((ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) -> {
            // An index below zero means no row is selected, so edit and delete are disabled and
            // turnkeyLogPath keeps its last value.
            if(newValue.intValue() < 0){
                btnEdit.setDisable(true);
                btnDelete.setDisable(true);
            }
            else {
                btnEdit.setDisable(false);
                btnDelete.setDisable(false);
                this.turnkeyLogPath = tabMonitor.getItems().get(newValue.intValue()).turnkeyLogPathProperty().getValue();               
            }
        });
    }
    private void initUI(){
        // Keeps the log path field out of the keyboard focus order.
        txtLogPath.setFocusTraversable(false);
        // Edit and delete start disabled until the selection listener sees a row selected.
        btnEdit.setDisable(true);
        btnDelete.setDisable(true);
    }
    /**
     * Fills every visible label, column header and button with text looked up by message key.
     */
    private void loadLocale(){
        tabColApName.setText(I18nMessage.getMsg("Mon001"));
        tabColFileName.setText(I18nMessage.getMsg("Mon002"));
        tabColStatusFileName.setText(I18nMessage.getMsg("Mon003"));
        tabColScanIntervalTime.setText(I18nMessage.getMsg("Mon004"));
        tabColMailReceiver.setText(I18nMessage.getMsg("Mon005"));
        tabColMailSubject.setText(I18nMessage.getMsg("Mon006"));
        lbLogPath.setText(I18nMessage.getMsg("Mon007"));
        btnBrowseLogPath.setText(I18nMessage.getMsg("Btn001"));
        btnSave.setText(I18nMessage.getMsg("Btn010"));
        btnStart.setText(I18nMessage.getMsg("Btn011"));
        btnAdd.setText(I18nMessage.getMsg("Btn004"));
        btnEdit.setText(I18nMessage.getMsg("Btn005"));
        btnDelete.setText(I18nMessage.getMsg("Btn006"));
    }

    /**
     * Rebuilds all rows from the file and also overwrites the log path field, so any unsaved text
     * in that field is lost on every reload.
     */
    public void loadTaskList(){
       MonitorSettingView.MonitorConfig monitorConfig = MonitorSettingView.getMonitorConfig(monitorConfigPath);

       tabMonitor.getItems().clear();
       for(MonitorSettingView.MonitorTask monitorTask : monitorConfig.monitorTaskList){
           Task task = new Task();
           task.apNameProperty().set(monitorTask.apName);
           task.turnkeyLogPathProperty().set(monitorTask.logFile);
           task.turnkeyStatusLogPathProperty().set(monitorTask.statusFile);
           // Shows the scan interval as hours and minutes, e.g. scanHour 1 and scanMin 5 give
           // "01:05".
           task.intervalsProperty().set(String.format("%02d:%02d", monitorTask.scanHour, monitorTask.scanMin));
           task.mailReceiverProperty().set(monitorTask.mailReceiver);
           task.mailSubjectProperty().set(monitorTask.mailSubject);
           tabMonitor.getItems().add(task);         
       }
       txtLogPath.setText(monitorConfig.monitorLogPath);
       logPathFilePath = monitorConfig.monitorLogPath;
    }
   
    /**
     * Reads the config, re-encrypts prefixed mail passwords, and schedules one job per task whose
     * log file exists. If any password changed, the file is saved once after the loop.
     */
    private void createJob(){
        monitorLogger.info("----- START MONITORING ALL JOBS -----");
        log.debug("start monitor schedule");
        // Only passwords that start with this prefix are re-encrypted.
        final String ENCRYPT_PREFIX3 = "{CHTAES}";
        Gson gson = new Gson();
        FileWriter fw = null;
        MonitorSettingView.MonitorConfig monitorConfig = MonitorSettingView.getMonitorConfig(monitorConfigPath);
        try {
            MonitorSettingView.MonitorConfig config;
            try (Reader reader = Files.newBufferedReader(new File(monitorConfigPath).toPath())) {
                config = gson.fromJson(reader, MonitorSettingView.MonitorConfig.class);
            }
            monitorConfig.monitorTaskList = config.monitorTaskList;
            // Set when at least one password was re-encrypted; only then is the file rewritten.
            Boolean pwdChg = Boolean.FALSE;
            for (MonitorSettingView.MonitorTask monitorTask : monitorConfig.monitorTaskList) {
                // A task whose log file is missing is skipped; the other tasks are still scheduled.
                if(!FileUtils.checkFilePathExist(Path.of(monitorTask.logFile))){
                    monitorLogger.error(String.format("%s's log file not exist.", monitorTask.apName));
                    continue;
                }
                // re-encrypt an already encrypted mail password, keeping the old value if that fails
                if (!Objects.toString(monitorTask.mailPwd, "").isBlank() && monitorTask.mailPwd.startsWith(ENCRYPT_PREFIX3)){
                    // The password is re-encrypted only when isEncryptedStr reports Success;
                    // otherwise it is left as stored.
                    EncryptUtil.EncryptRes mailRes = EncryptUtil.isEncryptedStr(monitorTask.mailPwd);
                    if (mailRes == EncryptUtil.EncryptRes.Success){
                        String orimailPwd = monitorTask.mailPwd;
                        monitorTask.mailPwd=(EncryptUtil.encryptStr(EncryptUtil.decryptStr(monitorTask.mailPwd)));
                        // A null result from encryptStr counts as a failure, and the original
                        // value is restored.
                        if (Objects.isNull(monitorTask.mailPwd)){
                            log.error("transPKCS-{} err: {}", "m-mailPass", "Mail密碼加密失敗");
                            monitorTask.mailPwd = orimailPwd;
                        } else {
                            log.info("transPKCS-{}: {}", "m-mailPass", "success");
                            pwdChg = Boolean.TRUE;
                        }
                    }
                } 
                
                
                // Reassigned for each scheduled task; the hidden-window handler in onStartAction
                // shuts down whichever scheduler was assigned last.
                schedulerFactory = new StdSchedulerFactory();
                scheduler = schedulerFactory.getScheduler();
                scheduler.start();
                // The task is passed to MonitorJob as JSON in the job data, after any password
                // re-encryption. apName is the job key in group1, so two tasks with the same
                // apName make scheduleJob throw a SchedulerException.
                JobDetail job = JobBuilder.newJob(MonitorJob.class).withIdentity(monitorTask.apName, "group1")
                        .usingJobData("monitorTask", new Gson().toJson(monitorTask))
                        .withDescription(String.format("%s-job", monitorTask.apName))
                        .build();
                // startNow runs the first scan immediately, then repeats every scanHour*60+scanMin
                // minutes, e.g. 1 h 30 min gives 90.
                Trigger trigger = TriggerBuilder.newTrigger().withIdentity(monitorTask.apName, "group1").startNow()
                        .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                                .withIntervalInMinutes(monitorTask.scanHour * 60 + monitorTask.scanMin)
                                .repeatForever())
                        .build();
                scheduler.scheduleJob(job, trigger);
            }
            if (pwdChg){
                // The task objects in monitorConfig are the ones updated in the loop, so the saved
                // JSON holds the new passwords.
                String json = gson.toJson(monitorConfig);
                fw = new FileWriter(monitorConfigPath, StandardCharsets.UTF_8);
                fw.write(json);
                fw.flush();
                fw.close();
                log.info("pwdChg save success");
            }
            
        } catch (SchedulerException | IOException e) {
            // Any scheduling or file error is logged to the monitor log and rethrown, which ends
            // the Start handler.
            monitorLogger.error("create jobs failed.", e);
            throw new RuntimeException(e);
        }
        finally {
            if(fw != null){
                try {
                    fw.close();
                } catch (IOException e) {
                    log.error("close file error");
                }
            }
        }
    }
    
    /**
     * Opens the help view for the monitor manager function.
     */
    public void onHelpAction(ActionEvent actionEvent){
        HelpUtils.showHelpView(FunctionCode.MonitorManager);
    }
    
    /**
     * Row model for the table. The properties are exposed only through ...Property() methods, and
     * the column bindings in initTable look these up by name.
     */
    public static class Task {
        private final StringProperty apName = new SimpleStringProperty();
        private final StringProperty turnkeyLogPath = new SimpleStringProperty();
        private final StringProperty turnkeyStatusLogPath = new SimpleStringProperty();
        private final StringProperty intervals = new SimpleStringProperty();
        private final StringProperty mailReceiver = new SimpleStringProperty();
        private final StringProperty mailSubject = new SimpleStringProperty();

        public StringProperty apNameProperty() {
            return apName;
        }

        public StringProperty turnkeyLogPathProperty() {
            return turnkeyLogPath;
        }

        public StringProperty turnkeyStatusLogPathProperty() {
            return turnkeyStatusLogPath;
        }

        public StringProperty intervalsProperty() {
            return intervals;
        }

        public StringProperty mailReceiverProperty() {
            return mailReceiver;
        }

        public StringProperty mailSubjectProperty() {
            return mailSubject;
        }
    }
}
