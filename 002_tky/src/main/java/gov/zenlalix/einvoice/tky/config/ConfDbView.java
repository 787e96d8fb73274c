/*
 * Runs the JavaFX page where the user picks a database type and enters its connection settings,
 * then saves them, checks the connection and can create the tables. Each type in c_dbTypeDesc has
 * its own pane of fields; choosing a combo item swaps the visible pane and refills it from the
 * saved settings via loadConfig. OK checks the fields and builds a DbViewInput, and saveConfig
 * turns it into the jdbc-driver, jdbc-url, user and password entries of UserConfigFile. OK then
 * resets TkyEntityManager and re-runs checkDb, which decides whether the create-database button is
 * enabled. Create-database builds the tables and an admin user, and controlWizard then enables or
 * disables the other wizard pages. The static TkyEntityManager.s_dbConfConnectionError flag is
 * shared: checkConfig sets it, saveConfig clears it, and onCreateDbAction refuses to run while it
 * is set.
 */
package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager.DbType;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;
import gov.zenlalix.einvoice.tky.util.UIUtils.MsgStatus;

import jakarta.persistence.EntityManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.SVGPath;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 資料庫設定帳面功能類別。
 * 
 */
public class ConfDbView {
    // ------------------------+---------------------------------
    // class inner constants
    // ------------------------+---------------------------------
    private static final Logger log = LoggerFactory.getLogger(ConfDbView.class);
    
    // ------------------------+---------------------------------
    // class inner variables
    // ------------------------+---------------------------------
    private boolean isSelectingDbType;
    /**
     * Set to true by the field listeners from initUI when the user changes a value; onCancelAction
     * asks for confirmation only while it is true. The listeners ignore changes while
     * isSelectingDbType is true, so text filled in by onDbTypeSel does not count as an edit.
     * Loading, saving, creating and cancelling all set it back to false.
     */
    private boolean isEdit;
    
    // ------------------------+---------------------------------
    // UI controls
    // ------------------------+---------------------------------
    @FXML
    private ComboBox<String> cboDbType;

    /**
     * Only one of the per-type panes is visible at a time; showDbConfigPage sets the visibility of
     * each one from the selected DbType.
     */
    @FXML
    private GridPane dbConfPgPane;

    @FXML
    private TextField txtPgIp;

    @FXML
    private TextField txtPgPort;

    @FXML
    private TextField txtPgSchema;

    @FXML
    private TextField txtPgDbUser;

    @FXML
    private PasswordField txtPgDbPwd;

    @FXML
    private CheckBox chkPgEncrypt;

    @FXML
    private GridPane dbConfMysqlPane;

    @FXML
    private TextField txtMysqlIp;

    @FXML
    private TextField txtMysqlPort;

    @FXML
    private TextField txtMysqlSchema;

    @FXML
    private TextField txtMysqlDbUser;

    @FXML
    private PasswordField txtMysqlDbPwd;

    @FXML
    private CheckBox chkMysqlEncrypt;

    @FXML
    private GridPane dbConfMssqlPane;

    @FXML
    private TextField txtMssqlIp;

    @FXML
    private TextField txtMssqlPort;

    @FXML
    private TextField txtMssqlSchema;

    @FXML
    private TextField txtMssqlDbUser;

    @FXML
    private PasswordField txtMssqlDbPwd;

    @FXML
    private TextField txtMssqlInstance;

    @FXML
    private CheckBox chkMssqlEncrypt;

    @FXML
    private GridPane dbConfOraclePane;

    @FXML
    private TextField txtOracleIp;

    @FXML
    private TextField txtOraclePort;

    @FXML
    private TextField txtOracleSchema;

    @FXML
    private TextField txtOracleDbUser;

    @FXML
    private PasswordField txtOracleDbPwd;

    @FXML
    private CheckBox chkOracleEncrypt;

    @FXML
    private GridPane dbConfDerbyPane;

    /**
     * Holds the text that follows "jdbc:derby:" in the saved URL. It is passed through the ip slot
     * of DbViewInput, and initUI makes it read-only.
     */
    @FXML
    private TextField txtDerbyPath;

    @FXML
    private TextField txtDerbyDbUser;

    @FXML
    private PasswordField txtDerbyDbPwd;

    @FXML
    private CheckBox chkDerbyEncrypt;
    
    @FXML
    private GridPane dbConfMariadbPane;

    @FXML
    private TextField txtMariadbIp;

    @FXML
    private TextField txtMariadbPort;

    @FXML
    private TextField txtMariadbSchema;

    @FXML
    private TextField txtMariadbDbUser;

    @FXML
    private PasswordField txtMariadbDbPwd;

    @FXML
    private CheckBox chkMariadbEncrypt;


    @FXML
    private GridPane dbConfH2Pane;
    
    /**
     * The H2 settings use both this box and dbConfH2Pane, and showDbConfigPage shows or hides them
     * together.
     */
    @FXML
    private VBox dbConfH2;

    /**
     * Disabled and blanked by initUI. The H2 URL, user and password are fixed by onOkAction and
     * saveConfig, not read from these fields.
     */
    @FXML
    private TextField txtH2Path;

    @FXML
    private TextField txtH2DbUser;

    @FXML
    private PasswordField txtH2DbPwd;


    /**
     * Disabled whenever checkDb returns true, and again after a successful onCreateDbAction.
     * onOkAction reads its disabled state to choose which result message to show.
     */
    @FXML
    private Button btnCreateDb;

    /**
     * The single status line for this page. showResultMsg sets its text and colour, and each
     * action clears it first.
     */
    @FXML
    private TextField txtResultMsg;

    /**
     * A flat list of pairs: each even index holds a DbType and the next index holds its localized
     * label. Every lookup steps through it by 2. The pair order is also the order of the combo
     * items: h2, postgresql, mysql, mssql, oracle, mariadb. derby has no pair, so no combo label
     * maps to it and getComboValueFromDbType(derby) returns null. The labels are resolved once,
     * when the class is initialized.
     */
    private static final Object[] c_dbTypeDesc = {
        TkyEntityManager.DbType.h2, I18nMessage.getMsg("Dbs007"),   
        TkyEntityManager.DbType.postgresql, I18nMessage.getMsg("Dbs003"), 
        TkyEntityManager.DbType.mysql, I18nMessage.getMsg("Dbs004"), 
        TkyEntityManager.DbType.mssql, I18nMessage.getMsg("Dbs005"), 
        TkyEntityManager.DbType.oracle, I18nMessage.getMsg("Dbs040"), 
        TkyEntityManager.DbType.mariadb, I18nMessage.getMsg("Dbs006")  
    };

    // ------------------------+---------------------------------
    // initialization
    // ------------------------+---------------------------------

    @FXML
    public void initialize() {
        // plz execute once on initialize
        TkyEntityManager.s_dbConfConnectionError = Boolean.FALSE;
        // checkDb returns true when its table query succeeds or when no EntityManager can be
        // obtained. So the create button starts enabled only when a connection exists but the
        // profile table cannot be read.
        btnCreateDb.setDisable(checkDb());
        initUI();
        // A null type makes loadConfig read the saved db-type, select its combo label and show its
        // pane before filling the fields.
        loadConfig(null);
        // loadConfig runs while isSelectingDbType is false, so its setText calls have already
        // fired the listeners and set isEdit. It is reset here so a freshly opened page does not
        // count as edited.
        isEdit = false;
    }

    /**
     * Probes the current connection by reading the user profile table and records the outcome as
     * db-config-ok in the user config file. The boolean it returns is used directly as the
     * disabled state of btnCreateDb.
     */
    private boolean checkDb() {
        log.debug("checkDb");
        var conf = UserConfigFile.getInstance();
        Boolean desableCreatTable = false;
        Boolean dbok = false;
        // A null manager is treated as "no usable connection"; the else branch handles it without
        // running a query.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em != null) {
            log.debug("table check connect pool");
            try {
                // Succeeds only if the mapped table exists and is readable. The rows are
                // discarded; only the absence of an exception matters.
                em.createQuery("SELECT t FROM TurnkeyUserProfileEntity t", TurnkeyUserProfileEntity.class)
                    .getResultList();
                desableCreatTable = Boolean.TRUE;
                dbok = Boolean.TRUE;
                log.debug("table check have table");
            } catch (Exception e) {
                // On failure the flags stay false, so the create button is enabled and
                // db-config-ok is saved as false, inviting the user to create the tables.
                TaskTools.processException(e, null, 
                    String.format("%s %s", I18nMessage.M("EXCH001"),"TurnkeyUserProfileEntity"));
            }
            // Placed after the try/catch, so the manager is closed whether the query succeeded or
            // threw.
            em.close();
        } else {
            log.debug("table check pool not exists");
            // Without a connection, table creation cannot run, so the button is disabled. dbok
            // stays false.
            desableCreatTable = Boolean.TRUE;
        }
        // Written and saved on every check, so the stored flag always reflects the latest probe,
        // including a failed one.
        conf.setConfigValueBool("db-config-ok", dbok);
        try {
            conf.saveConfig(new LogInfo());
        } catch (StopException e) {
            // A failed save is only reported. The probe result is still returned, so the button
            // state is updated anyway.
            showResultMsg(I18nMessage.getMsg("Msg010")+","+e.getMessage(), MsgStatus.error);
        }
        return desableCreatTable;
    }
    
    /**
     * Fills the type combo, limits field lengths, attaches edit-tracking listeners and blanks the
     * H2 fields. initialize calls it once.
     */
    private void initUI() {
        String typeDesc = "";
        // Walks the even indexes of c_dbTypeDesc and looks up the label with the same message key
        // as the table uses. The text added to the combo must equal the table entry, or
        // getDbTypeFromComboValue cannot match it later.
        for (int i = 0; i < c_dbTypeDesc.length; i+=2) {
            switch ((TkyEntityManager.DbType) c_dbTypeDesc[i]) {
                case h2:
                    typeDesc = I18nMessage.getMsg("Dbs007");
                break;
                case mariadb:
                    typeDesc = I18nMessage.getMsg("Dbs006");
                break;
                case mssql:
                    typeDesc = I18nMessage.getMsg("Dbs005");
                break;
                case mysql:
                    typeDesc = I18nMessage.getMsg("Dbs004");
                break;
                case oracle:
                    typeDesc = I18nMessage.getMsg("Dbs040");
                break;
                case postgresql:
                    typeDesc = I18nMessage.getMsg("Dbs003");
                break;
            }
            cboDbType.getItems().add(typeDesc);
        }
        // By the table order, index 4 is the oracle label. initialize then calls loadConfig(null),
        // which replaces this choice with the saved type.
        cboDbType.getSelectionModel().select(4);

        // 規定各欄位的長度與值的型態
        UIUtils.setTextFieldLimitLength(txtPgIp, 30);
        // Every field and check box on the page gets this same listener, which marks the page as
        // edited unless the change comes from onDbTypeSel refilling the fields.
        txtPgIp.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        // Port fields are restricted to numbers by UIUtils; checkPort and checkInstanceAndPort
        // then parse the text with Integer.parseInt.
        UIUtils.setTextFieldOnlyNumber(txtPgPort, 0);
        txtPgPort.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        // The limits set here, 30 for host and user and 100 for schema, are the same maximums that
        // checkFieldFormat enforces. Passwords are limited to 60 here, and checkDbPwd applies no
        // upper bound.
        UIUtils.setTextFieldLimitLength(txtPgSchema, 100);
        txtPgSchema.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtPgDbUser, 30);
        txtPgDbUser.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtPgDbPwd, 60);
        txtPgDbPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        chkPgEncrypt.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMysqlIp, 30);
        txtMysqlIp.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldOnlyNumber(txtMysqlPort, 0);
        txtMysqlPort.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMysqlSchema, 100);
        txtMysqlSchema.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMysqlDbUser, 30);
        txtMysqlDbUser.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMysqlDbPwd, 60);
        txtMysqlDbPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        chkMysqlEncrypt.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMssqlIp, 30);
        txtMssqlIp.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldOnlyNumber(txtMssqlPort, 0);
        txtMssqlPort.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMssqlSchema, 100);
        txtMssqlSchema.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMssqlDbUser, 30);
        txtMssqlDbUser.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        // The limit of 100 matches the instance length check in checkInstanceAndPort.
        UIUtils.setTextFieldLimitLength(txtMssqlInstance, 100);
        txtMssqlInstance.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMssqlDbPwd, 60);
        txtMssqlDbPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        chkMssqlEncrypt.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtOracleIp, 30);
        txtOracleIp.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldOnlyNumber(txtOraclePort, 0);
        txtOraclePort.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtOracleSchema, 100);
        txtOracleSchema.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtOracleDbUser, 30);
        txtOracleDbUser.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtOracleDbPwd, 60);
        txtOracleDbPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        chkOracleEncrypt.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        
        // The derby path cannot be typed into; its text comes from loadConfig. Programmatic
        // changes still mark the page as edited unless a type switch is in progress.
        txtDerbyPath.setEditable(false);
        txtDerbyPath.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtDerbyDbUser, 30);
        txtDerbyDbUser.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtDerbyDbPwd, 60);
        txtDerbyDbPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        chkDerbyEncrypt.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMariadbIp, 30);
        txtMariadbIp.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldOnlyNumber(txtMariadbPort, 0);
        txtMariadbPort.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMariadbSchema, 100);
        txtMariadbSchema.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMariadbDbUser, 30);
        txtMariadbDbUser.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtMariadbDbPwd, 60);
        txtMariadbDbPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        chkMariadbEncrypt.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!isSelectingDbType) {
                isEdit = true;
            }
        });
        
        // H2 takes no user input. These fields stay disabled and empty, and clearField blanks them
        // again whenever another type is saved.
        txtH2Path.setDisable(true);
        txtH2DbUser.setDisable(true);
        txtH2DbPwd.setDisable(true);
        txtH2Path.setText("");
        txtH2DbUser.setText("");
        txtH2DbPwd.setText("");  
    }
    
    // ------------------------+---------------------------------
    // Event actions
    // ------------------------+---------------------------------
    @FXML
    private void onDbTypeSel() {
        // Fires when the user picks a combo item. It switches the pane and reloads that type's
        // saved values, discarding anything typed for the previously shown type.
        clearResultMsg();
        // Set before any field is filled and cleared only at the end. Reversing that order would
        // let loadConfig's setText calls mark the page as edited.
        isSelectingDbType = true;
        isEdit = false;
        // Returns null when the combo text matches no label. showDbConfigPage(null) hides every
        // pane, and loadConfig(null) then falls back to the saved type.
        DbType dbType = getDbTypeFromComboValue(cboDbType.getValue());
        showDbConfigPage(dbType);
        loadConfig(dbType);
        isSelectingDbType = false;
    }

    /**
     * Only clears the status line; txtDerbyPath itself is never changed here.
     */
    @FXML
    private void onDerbyPathBrowseAction() {
        clearResultMsg();
    }

    /**
     * Creates the tables and an admin user in the database named by the saved settings. Each gate
     * returns early with its own message: authorization, field format, the shared connection-error
     * flag, table creation, obtaining a manager, and admin creation.
     */
    @FXML
    private void onCreateDbAction() {
        log.debug("onCreateDbAction");
        clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.DbConnConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        if (!checkFieldFormat()){
            return;
        }
        log.debug("field is check");
        // checkConfig sets this flag when it cannot obtain a manager, and only saveConfig clears
        // it. So once a connection check has failed, creation is refused until the settings are
        // saved again through OK.
        if (TkyEntityManager.s_dbConfConnectionError) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
            return;
        }
        var dbType = getDbTypeFromComboValue(cboDbType.getValue());
        log.debug("dbType: {}",dbType);
        assert dbType != null;
        UserConfigFile conf = UserConfigFile.getInstance();
        // Receives the saved UserConfigFile, not the on-screen values. Fields edited but not yet
        // saved with OK do not affect which database gets the tables.
        if (!DbAutoUtil.AutoTableCreate(conf)) {
            showResultMsg(I18nMessage.getMsg("Dbs021"), UIUtils.MsgStatus.error);
            return;
        }
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
            return;
        }
        // Uses the manager obtained just above, so it runs against the same connection the tables
        // were created on.
        if (!DbAutoUtil.AutoAdminUserCreate(conf,em)) {
            showResultMsg(I18nMessage.getMsg("Dbs021")+"(Create Admin)", UIUtils.MsgStatus.error);
            return;
        }
        // After success the button stays disabled, matching what checkDb returns once the table
        // exists.
        btnCreateDb.setDisable(true);
        isEdit = false;
        showResultMsg(I18nMessage.getMsg("Dbs022"), UIUtils.MsgStatus.normal);
        // Both the system and database checks may now pass, so the other wizard pages are
        // re-evaluated.
        controlWizard();
        
    }

    /**
     * The warnings concern input, which starts as null and is always replaced inside the switch
     * before it is read.
     */
    @SuppressWarnings({"UnusedAssignment","VariableInitializedButNotRead"})
    @FXML
    private void onOkAction() {
        log.debug("onOkAction");
        clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.DbConnConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        if (!checkFieldFormat()){
            return;
        }
       
        var dbType = getDbTypeFromComboValue(cboDbType.getValue());
        log.debug("dbType: {}",dbType);
        assert dbType != null;
        UserConfigFile config = UserConfigFile.getInstance();
        // The same def-path + "/innerfs" directory that saveConfig uses for the H2 file URL. It is
        // checked for every database type, not only H2.
        String workPath = config.getConfigValue("def-path") + "/innerfs";
        log.debug("workPath: {}",workPath);
        try {
            // A false result and an IOException lead to the same message and an early return, so
            // nothing is saved when the directory cannot be created or used.
            if (!FileUtils.checkPathAuthAndMkdir(Path.of(workPath))) {
                showResultMsg(I18nMessage.getMsg("Dbs008") + I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
                return;
            }
        } catch ( IOException e) {
            showResultMsg(I18nMessage.getMsg("Dbs008")+I18nMessage.getMsg("Msg035"), MsgStatus.error);
            return;
        }
        DbViewInput input = null;
        // Puts each type's fields into a common DbViewInput. Only mssql fills instance; the others
        // pass an empty string, and derby passes its path in the ip slot.
        switch (dbType) {
            case derby:
                input = new DbViewInput(
                    txtDerbyPath.getText(),"","", 
                    chkDerbyEncrypt.isSelected(),txtDerbyDbUser.getText(),
                    txtDerbyDbPwd.getText(),"");
                break;
            case h2:
                // H2 uses fixed values: user "sa", an empty password and no encryption. Host, port
                // and schema are left empty because saveConfig builds the H2 URL from def-path.
                input = new DbViewInput(
                    "","","", 
                    Boolean.FALSE,"sa","","");
                break;
            case mariadb:
                input = new DbViewInput(
                    txtMariadbIp.getText(),txtMariadbPort.getText(),txtMariadbSchema.getText(), 
                    chkMariadbEncrypt.isSelected(),txtMariadbDbUser.getText(), 
                    txtMariadbDbPwd.getText(),"");
                break;
            case mssql:
                input = new DbViewInput(
                    txtMssqlIp.getText(),txtMssqlPort.getText(),txtMssqlSchema.getText(), 
                    chkMssqlEncrypt.isSelected(),txtMssqlDbUser.getText(), 
                    txtMssqlDbPwd.getText(),txtMssqlInstance.getText());
                break;
            case mysql:
                input = new DbViewInput(
                    txtMysqlIp.getText(),txtMysqlPort.getText(),txtMysqlSchema.getText(), 
                    chkMysqlEncrypt.isSelected(),txtMysqlDbUser.getText(), 
                    txtMysqlDbPwd.getText(),"");
                break;
            case oracle:
                input = new DbViewInput(
                    txtOracleIp.getText(),txtOraclePort.getText(),txtOracleSchema.getText(), 
                    chkOracleEncrypt.isSelected(),txtOracleDbUser.getText(), 
                    txtOracleDbPwd.getText(),"");
                break;
            case postgresql:
                input = new DbViewInput(
                    txtPgIp.getText(),txtPgPort.getText(),txtPgSchema.getText(), 
                    chkPgEncrypt.isSelected(),txtPgDbUser.getText(), 
                    txtPgDbPwd.getText(),"");
                break;
        }
        log.debug("set input");
        // Writes the new settings to the config file and clears the connection-error flag.
        saveConfig(dbType, input);
        // Called after saving and before checkDb, so checkDb's getEntityManager call runs after
        // the reset.
        TkyEntityManager.reset();
        clearField(dbType); // clear the fields of the other db types
        log.debug("db table check");
        // Re-probes with the new settings and updates both the create button and the stored
        // db-config-ok value.
        btnCreateDb.setDisable(checkDb());
        isEdit = false;
        // saveConfig has just cleared this flag, so a true value here was set again after the
        // save. The detailed text in dbConnErrMsg is preferred when it is not empty.
        if(TkyEntityManager.s_dbConfConnectionError) {
            if (TkyEntityManager.dbConnErrMsg.length() > 0) {
                showResultMsg(I18nMessage.getMsg("Dbs023")+"，"+TkyEntityManager.dbConnErrMsg.toString(), MsgStatus.warning);
            } else {
                showResultMsg(I18nMessage.getMsg("Dbs023")+"，"+ I18nMessage.getMsg("Dbs018"), MsgStatus.warning);
            }
        } else if ( btnCreateDb.disabledProperty().getValue().toString().equals("true")) {
            showResultMsg(I18nMessage.getMsg("Dbs023"), MsgStatus.normal);
            controlWizard();
        } else {
            showResultMsg(I18nMessage.getMsg("Dbs023")+I18nMessage.getMsg("Dbs039"), MsgStatus.normal );
        }
        // Updates the database status icon on the main scene. checkConfig obtains a manager again
        // and sets the connection-error flag if it cannot.
        WizardView.changeIcon(
            (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgDbStat"),
            checkConfig(new StringBuffer())
        );
        
        
    }

    @FXML
    private void onCancelAction() {
        clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.DbConnConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        // Confirmation is asked only when the user has actually changed a field since the last
        // load, save or create.
        if (isEdit) {
            if (!UIUtils.showCancelEditRequestDialog()) {
                return;
            }
        }
        UserConfigFile config = UserConfigFile.getInstance();
        DbType dbType = getDbTypeFromComboValue(config.getConfigValue("db-type"));
        assert dbType != null;
        // loadConfig refills the fields from the saved configuration. With a null type it also
        // resets the combo and the visible pane to the saved db-type.
        loadConfig(dbType);
        showResultMsg(I18nMessage.getMsg("Dbs024"), MsgStatus.normal);
        // loadConfig's setText calls run while isSelectingDbType is false and set isEdit through
        // the listeners, so it must be cleared after the reload.
        isEdit = false;
    }
    
    @FXML
    private void onHelpAction() {
        HelpUtils.showHelpView(FunctionCode.DbConnConfig);
    }

    // ------------------------+---------------------------------
    // private methods
    // ------------------------+---------------------------------
    
    private boolean checkFieldFormat() {
        // Each check moves focus to the offending field, shows one warning and returns false. The
        // && chains below stop at the first failure, so only one message is ever shown.
        class doCheckInnerClass {
            boolean checkDbType(DbType dbType) {
                if (null == dbType) {
                    cboDbType.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs026"), UIUtils.MsgStatus.warning);
                }
                return null != dbType;
            }
            boolean checkIp(TextField txtIp) {
                String ip = Objects.toString(txtIp.getText(), "");
                if (ip.isBlank()) {
                    txtIp.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs027"), UIUtils.MsgStatus.warning);
                    return false;
                }
                // Blank text has already been rejected, so this branch rejects only text longer
                // than 30 characters.
                if (ip.length() <= 0 || ip.length() > 30) {
                    txtIp.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs008") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                return true;
            }
            boolean checkPort(TextField txtPort) {
                String port = Objects.toString(txtPort.getText(), "");
                if (port.isBlank()) {
                    txtPort.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs028"), UIUtils.MsgStatus.warning);
                    return false;
                }
                // Only negative numbers are rejected; "0" passes. The text is parsed only after
                // the blank check.
                if (Integer.parseInt(port) < 0) {
                    txtPort.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs010") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                return true;
            }
            boolean checkSchema(TextField txtSchema) {
                String schema = Objects.toString(txtSchema.getText(), "");
                if (schema.isBlank()) {
                    txtSchema.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs029"), UIUtils.MsgStatus.warning);
                    return false;
                }
                if (schema.length() <= 0 || schema.length() > 100) {
                    txtSchema.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs011") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                return true;
            }
            boolean checkDbUser(TextField txtDbUser) {
                String dbUser = Objects.toString(txtDbUser.getText(), "");
                if (dbUser.isBlank()) {
                    txtDbUser.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                if (dbUser.length() <= 0 || dbUser.length() > 30) {
                    txtDbUser.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs012") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                return true;
            }
            
            /**
             * For mssql, exactly one of instance or port must be given. Both blank shows Dbs047
             * and both filled shows Dbs048. Instance "INST1" with a blank port passes, which
             * matches saveConfig choosing the serverName\instance URL form whenever instance is
             * not blank.
             */
            boolean checkInstanceAndPort(TextField txtInstance, TextField txtPort) { // check MSSQL
                String port = Objects.toString(txtPort.getText(), "");
                String instance = Objects.toString(txtInstance.getText(), "");
                if (instance.isBlank() && port.isBlank()) {
                    // Focus is requested twice, so the port field, requested last, ends up
                    // focused.
                    txtInstance.requestFocus();
                    txtPort.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs047"), UIUtils.MsgStatus.warning);
                    return false;
                }
                if (!instance.isBlank() && !port.isBlank()) {
                    txtInstance.requestFocus();
                    txtPort.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs048"), UIUtils.MsgStatus.warning);
                    return false;
                }
                if (!port.isBlank() && Integer.parseInt(port) < 0) {
                    txtPort.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs010") + " " + I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.warning);
                    return false;
                }
                if (!instance.isBlank() && instance.length() > 100) {
                    txtInstance.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs046") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                return true;
            }
            
            /**
             * Rejects only blank passwords; length is bounded by the 60-character limit set in
             * initUI.
             */
            boolean checkDbPwd(TextField txtDbPwd) {
                String dbPwd = Objects.toString(txtDbPwd.getText(), "");
                if (dbPwd.isBlank()) {
                    txtDbPwd.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs031"), UIUtils.MsgStatus.warning);
                    return false;
                }
                if (dbPwd.length() <= 0) {
                    txtDbPwd.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs013") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                return true;
            }
            /**
             * Accepts non-blank paths up to 200 characters.
             */
            boolean checkPath(TextField txtPath) {
                String path = Objects.toString(txtPath.getText(), "");
                if (path.isBlank()) {
                    txtPath.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs032"), UIUtils.MsgStatus.warning);
                    return false;
                }
                if (path.length() <= 0 || path.length() > 200) {
                    txtPath.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Dbs015") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                    return false;
                }
                return true;
            }
        }

        var check = new doCheckInnerClass();
        // An unmatched label gives null, which checkDbType reports as a missing type selection.
        DbType dbType = getDbTypeFromComboValue(cboDbType.getValue());

        // Check for null dbType
        if (!check.checkDbType(dbType)) return false;

        // Ensure dbType is not null
        assert dbType != null;

        // Check based on DbType
        switch (dbType) {
            case derby:
                return check.checkPath(txtDerbyPath) &&
                       check.checkDbUser(txtDerbyDbUser) &&
                       check.checkDbPwd(txtDerbyDbPwd);
            // H2 has no user-entered fields to check.
            case h2:
                return true;
            case mariadb:
                return check.checkIp(txtMariadbIp) &&
                       check.checkPort(txtMariadbPort) &&
                       check.checkSchema(txtMariadbSchema) &&
                       check.checkDbUser(txtMariadbDbUser) &&
                       check.checkDbPwd(txtMariadbDbPwd);
            case mssql:
                return check.checkIp(txtMssqlIp) &&
                       check.checkInstanceAndPort(txtMssqlInstance, txtMssqlPort) &&
                       check.checkSchema(txtMssqlSchema) &&
                       check.checkDbUser(txtMssqlDbUser) &&
                       check.checkDbPwd(txtMssqlDbPwd);
            case mysql:
                return check.checkIp(txtMysqlIp) &&
                       check.checkPort(txtMysqlPort) &&
                       check.checkSchema(txtMysqlSchema) &&
                       check.checkDbUser(txtMysqlDbUser) &&
                       check.checkDbPwd(txtMysqlDbPwd);
            case oracle:
                return check.checkIp(txtOracleIp) &&
                       check.checkPort(txtOraclePort) &&
                       check.checkSchema(txtOracleSchema) &&
                       check.checkDbUser(txtOracleDbUser) &&
                       check.checkDbPwd(txtOracleDbPwd);
            case postgresql:
                return check.checkIp(txtPgIp) &&
                       check.checkPort(txtPgPort) &&
                       check.checkSchema(txtPgSchema) &&
                       check.checkDbUser(txtPgDbUser) &&
                       check.checkDbPwd(txtPgDbPwd);
            // Any type not listed above passes without checks.
            default:
                return true; 
        }
    }
    
    /**
     * Maps a combo label back to its DbType by comparing against the odd entries. For example, the
     * label at index 3 returns the mssql at index 2. It returns null for a null or unknown value,
     * because equals(null) is false.
     */
    private static DbType getDbTypeFromComboValue(String value) {
        for (int i = 0; i < c_dbTypeDesc.length; i+=2) {
            if (c_dbTypeDesc[i+1].equals(value)) {
                return (DbType) c_dbTypeDesc[i];
            }
        }   
        return null;
    }
    
    /**
     * The reverse lookup, comparing enum constants by identity. A type without a pair, such as
     * derby, gives null.
     */
    private static String getComboValueFromDbType(DbType dbType) {
        for (int i = 0; i < c_dbTypeDesc.length; i+=2) {
            if (c_dbTypeDesc[i] == dbType) {
                return (String) c_dbTypeDesc[i+1];
            }
        }   
        return null;
    }
    
    /**
     * Shows the single pane for the given type and hides all others. A null type hides every pane,
     * and H2 toggles its two nodes together.
     */
    private void showDbConfigPage(TkyEntityManager.DbType dbType) {
        dbConfPgPane.setVisible(dbType == TkyEntityManager.DbType.postgresql);
        dbConfMysqlPane.setVisible(dbType == TkyEntityManager.DbType.mysql);
        dbConfMssqlPane.setVisible(dbType == TkyEntityManager.DbType.mssql);
        dbConfOraclePane.setVisible(dbType == TkyEntityManager.DbType.oracle);
        dbConfDerbyPane.setVisible(dbType == TkyEntityManager.DbType.derby);
        dbConfMariadbPane.setVisible(dbType == TkyEntityManager.DbType.mariadb);
        dbConfH2Pane.setVisible(dbType == TkyEntityManager.DbType.h2);
        dbConfH2.setVisible(dbType == TkyEntityManager.DbType.h2);
    }
    
    /**
     * Fills one type's fields from the saved configuration. A null type means "use the saved
     * db-type", falling back to h2 when that name is not a DbType constant.
     */
    private void loadConfig(DbType dbType) {
        UserConfigFile config = UserConfigFile.getInstance();
        
        if (dbType == null) {
            try {
                dbType = TkyEntityManager.DbType.valueOf(config.getConfigValue("db-type"));
            } catch (IllegalArgumentException e) {
                dbType = DbType.h2;
            }
            // Only the null path updates the combo and pane. onDbTypeSel has already done both
            // before calling with a non-null type.
            cboDbType.setValue(getComboValueFromDbType(dbType));
            showDbConfigPage(dbType);
        }
        // Each case splits the saved jdbc-url with a pattern that mirrors the format saveConfig
        // writes. User, password and the encrypt box are filled only when the saved db-type equals
        // the type being shown; otherwise those fields keep their current text.
        switch (dbType) {
            case derby:
                String urlD = config.getConfigValue("jdbc-url");
                Pattern reUrlD = Pattern.compile("jdbc:derby:(.*)");
                Matcher maD = reUrlD.matcher(urlD);
                // Group 1 is everything after the prefix, so a URL with extra attributes puts them
                // all into the path field.
                if (maD.matches()) {
                    txtDerbyPath.setText(maD.group(1));
                } else {
                    txtDerbyPath.setText("");
                }
                if (dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtDerbyDbUser.setText(config.getConfigValue("db-user"));
                    boolean encrypt = config.getConfigValueBool("encrypt-db-pwd");
                    chkDerbyEncrypt.setSelected(encrypt);
                    txtDerbyDbPwd.setText(
                        encrypt ? config.getConfigValueDecrypt("db-password") : config.getConfigValue("db-password") 
                    );
                }
            break;
            case mariadb:
                String urlM = config.getConfigValue("jdbc-url");
                Pattern reUrlM = Pattern.compile("jdbc:mariadb://(.*?)(:(.*))?/(.*)");
                Matcher maM = reUrlM.matcher(urlM);
                if (maM.matches() && dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtMariadbIp.setText(maM.group(1));
                    txtMariadbPort.setText((maM.group(2) != null) ? maM.group(3) : "3306");
                    txtMariadbSchema.setText(maM.group(4));
                } else {
                    txtMariadbIp.setText("");
                    txtMariadbPort.setText("");
                    txtMariadbSchema.setText("");
                }
                if (dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtMariadbDbUser.setText(config.getConfigValue("db-user"));
                    boolean encrypt = config.getConfigValueBool("encrypt-db-pwd");
                    chkMariadbEncrypt.setSelected(encrypt);
                    txtMariadbDbPwd.setText(
                        encrypt ? config.getConfigValueDecrypt("db-password") : config.getConfigValue("db-password") 
                    );
                }
            break;
            case mssql:
                String urlMS = config.getConfigValue("jdbc-url");
                Pattern reUrlMsPI = Pattern.compile("jdbc:sqlserver://;serverName=(.*?)(\\\\(.*?));databaseName=(.*);encrypt=true;trustServerCertificate=(?:true|false)");
                Matcher maMsPI = reUrlMsPI.matcher(urlMS);
                if (maMsPI.matches()) {                   
                    txtMssqlIp.setText(maMsPI.group(1)); 
                    txtMssqlInstance.setText(maMsPI.group(3));
                    txtMssqlSchema.setText(maMsPI.group(4));
                } else {
                    txtMssqlInstance.setText("");
                }
                Pattern reUrlMsWP = Pattern.compile("jdbc:sqlserver://(.*?)(:(.*?));databaseName=(.*);encrypt=true;trustServerCertificate=(?:true|false)");
                Matcher maMsWP = reUrlMsWP.matcher(urlMS);
                if (maMsWP.matches()) {
                    txtMssqlIp.setText(maMsWP.group(1)); 
                    txtMssqlPort.setText((maMsWP.group(2) != null) ? maMsWP.group(3) : "1433");
                    txtMssqlSchema.setText(maMsWP.group(4));
                } else {
                    txtMssqlPort.setText("");
                }
                // When neither form matches, host and schema are cleared as well, so nothing from
                // an unrelated URL is shown.
                if (!maMsPI.matches() && !maMsWP.matches()) {
                    txtMssqlIp.setText("");
                    txtMssqlSchema.setText("");
                } 
                if (dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtMssqlDbUser.setText(config.getConfigValue("db-user"));
                    boolean encrypt = config.getConfigValueBool("encrypt-db-pwd");
                    chkMssqlEncrypt.setSelected(encrypt);
                    txtMssqlDbPwd.setText(
                        encrypt ? config.getConfigValueDecrypt("db-password") : config.getConfigValue("db-password") 
                    );
                }
            break;
            case mysql:
                String urlmy = config.getConfigValue("jdbc-url");
                Pattern reUrlmy = Pattern.compile("jdbc:mysql://(.*?)(:(.*))?/(.*)");
                Matcher mam = reUrlmy.matcher(urlmy);
                if (mam.matches() && dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtMysqlIp.setText(mam.group(1));
                    txtMysqlPort.setText((mam.group(2) != null) ? mam.group(3) : "3306");
                    txtMysqlSchema.setText(mam.group(4));
                } else {
                    txtMysqlIp.setText("");
                    txtMysqlPort.setText("");
                    txtMysqlSchema.setText("");
                }
                if (dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtMysqlDbUser.setText(config.getConfigValue("db-user"));
                    boolean encrypt = config.getConfigValueBool("encrypt-db-pwd");
                    chkMysqlEncrypt.setSelected(encrypt);
                    txtMysqlDbPwd.setText(
                        encrypt ? config.getConfigValueDecrypt("db-password") : config.getConfigValue("db-password") 
                    );
                }
            break;
            case oracle:
                String urlO = config.getConfigValue("jdbc-url");
                // For "jdbc:oracle:thin:@dbhost:1521:einv", group 1 is "dbhost", group 3 is "1521"
                // and group 4 is "einv". With "jdbc:oracle:thin:@dbhost:einv" the optional group
                // is skipped and the port shows "1521".
                Pattern reUrlO = Pattern.compile("jdbc:oracle:thin:@(.*?)(:(.*))?:(.*)");
                Matcher maO = reUrlO.matcher(urlO);
                if (maO.matches()) {
                    txtOracleIp.setText(maO.group(1));
                    txtOraclePort.setText((maO.group(2) != null) ? maO.group(3) : "1521");
                    txtOracleSchema.setText(maO.group(4));
                } else {
                    txtOracleIp.setText("");
                    txtOraclePort.setText("");
                    txtOracleSchema.setText("");
                }
                if (dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtOracleDbUser.setText(config.getConfigValue("db-user"));
                    boolean encrypt = config.getConfigValueBool("encrypt-db-pwd"); 
                    chkOracleEncrypt.setSelected(encrypt);
                    txtOracleDbPwd.setText(
                        encrypt ? config.getConfigValueDecrypt("db-password") : config.getConfigValue("db-password")
                    );
                }
            break;
            case postgresql:
                String url = config.getConfigValue("jdbc-url");
                Pattern reUrl = Pattern.compile("jdbc:postgresql://(.*?)(:(.*))?/(.*?)(\\?.*)?");
                Matcher ma = reUrl.matcher(url);
                if (ma.matches()) {
                    txtPgIp.setText(ma.group(1));
                    txtPgPort.setText((ma.group(2) != null) ? ma.group(3) : "5432");
                    txtPgSchema.setText(ma.group(4));
                } else {
                    txtPgIp.setText("");
                    txtPgPort.setText("");
                    txtPgSchema.setText("");
                }
                if (dbType.toString().equals(config.getConfigValue("db-type"))) {
                    txtPgDbUser.setText(config.getConfigValue("db-user"));
                    boolean encrypt = config.getConfigValueBool("encrypt-db-pwd");
                    chkPgEncrypt.setSelected(encrypt);
                    // Only this case substitutes an empty string when decryption yields null, so
                    // setText never receives null here.
                    String decryptDbPassword = Objects.isNull(config.getConfigValueDecrypt("db-password"))
                        ?""
                        :config.getConfigValueDecrypt("db-password");
                    txtPgDbPwd.setText(
                        encrypt ? decryptDbPassword : config.getConfigValue("db-password") 
                    );
                }
            break;
            
        }
    }
    
    /**
     * Turns the page input into the stored connection settings: type name, driver class, URL,
     * user, encrypt flag and password. It then saves the file and clears the shared
     * connection-error flag. The URL shapes written here are the ones loadConfig parses back.
     */
    private void saveConfig(DbType dbType,DbViewInput input) {
        UserConfigFile config = UserConfigFile.getInstance();
        config.setConfigValue("db-type", dbType.name());
        String url = "";
        switch (dbType) {
            case derby:
                config.setConfigValue("jdbc-driver", "org.apache.derby.jdbc.EmbeddedDriver");
                // The derby path travels in the ip slot, so "/data/db" becomes
                // "jdbc:derby:/data/db".
                url = String.format("jdbc:derby:%s",input.getIp());
            break;
            case h2:
                config.setConfigValue("jdbc-driver", "org.h2.Driver"); 
                // Built from def-path rather than from the input. With def-path "/opt/tky" the URL
                // is "jdbc:h2:file:/opt/tky/innerfs/EINVTurnkey", inside the directory onOkAction
                // has just checked.
                url = String.format("jdbc:h2:file:%s/%s", config.getConfigValue("def-path") + "/innerfs", "EINVTurnkey");
            break;
            case mariadb:
                config.setConfigValue("jdbc-driver", "org.mariadb.jdbc.Driver"); 
                // The port is always written, so loadConfig's default port applies only to URLs
                // written without one.
                url = String.format("jdbc:mariadb://%s:%s/%s",input.getIp(),input.getPort(),input.getSchema());
            break;
            case mssql:
                config.setConfigValue("jdbc-driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver"); 
                // A non-blank instance selects the serverName\instance form and the port is not
                // written. Otherwise host:port is used. checkInstanceAndPort ensures exactly one
                // of the two was entered.
                if (!input.getInstance().isBlank()) {
                    url = String.format("jdbc:sqlserver://;serverName=%s\\%s;databaseName=%s;encrypt=true;trustServerCertificate=false",input.getIp(), input.getInstance(), input.getSchema());
                } else {
                    url = String.format("jdbc:sqlserver://%s:%s;databaseName=%s;encrypt=true;trustServerCertificate=false",input.getIp(), input.getPort(), input.getSchema());
                }
            break;
            case mysql:
                config.setConfigValue("jdbc-driver", "com.mysql.cj.jdbc.Driver"); 
                url = String.format("jdbc:mysql://%s:%s/%s",input.getIp(),input.getPort(),input.getSchema());
            break;
            case oracle:
                config.setConfigValue("jdbc-driver", "oracle.jdbc.driver.OracleDriver"); 
                url = String.format("jdbc:oracle:thin:@%s:%s:%s",input.getIp(),input.getPort(),input.getSchema());
            break;
            case postgresql:
                config.setConfigValue("jdbc-driver", "org.postgresql.Driver"); 
                url = String.format("jdbc:postgresql://%s:%s/%s",input.getIp(),input.getPort(),input.getSchema());
            break;

        }
        config.setConfigValue("jdbc-url", url);
        config.setConfigValue("db-user", input.getDbUser());
        config.setConfigValueBool("encrypt-db-pwd", input.getEncryptSelected());
        // The stored password form follows the check box. loadConfig reads the same encrypt-db-pwd
        // flag to choose between the decrypting and plain getters.
        if (input.getEncryptSelected()) {
            config.setConfigValueEncrypt("db-password", input.getDbPwd());
        } else {
            config.setConfigValue("db-password", input.getDbPwd());
        }
        // A failed save is only reported. The values stay set in the in-memory config, and the
        // flag below is still cleared.
        try {
            config.saveConfig(new LogInfo());
        } catch (StopException e) {
            showResultMsg(I18nMessage.getMsg("Msg010")+","+e.getMessage(), MsgStatus.error);
        }
        TkyEntityManager.s_dbConfConnectionError = Boolean.FALSE;
    }
    
    /**
     * When both the system and database checks return ok, it enables the nine wizard buttons and
     * refreshes eight status icons from each page's own check. Otherwise it disables them and sets
     * those icons to empty.
     */
    private void controlWizard() {
        WizardView.ConfigStat statSys = ConfSystemView.checkConfig(new StringBuffer());
        // checkConfig obtains a manager; if it cannot, it also sets the shared connection-error
        // flag.
        WizardView.ConfigStat statDb = checkConfig(new StringBuffer());
        if (statSys.equals(WizardView.ConfigStat.ok) && statDb.equals(WizardView.ConfigStat.ok)) {
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnB2bchg").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnStorage").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnDlflow").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnInvno").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnAccount").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnSign").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnFrom").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnUser").setDisable(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnConfig").setDisable(false);

            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgB2bchgStat"),
                ConfXferB2bchgView.checkConfig(new StringBuffer())
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgStorageStat"),
                ConfXferStorageView.checkConfig(new StringBuffer())
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgDlflowStat"),
                ConfXferDlflowView.checkConfig(new StringBuffer())
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgInvnoStat"),
                ConfXferInvnoView.checkConfig(new StringBuffer())
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgAccountStat"),
                ConfXferAccountView.checkConfig(new StringBuffer(),5000)
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgSignStat"),
                ConfXferSignView.checkConfig(new StringBuffer())
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgFromStat"),
                ConfXferFromView.checkConfig(new StringBuffer())
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgUserStat"),
                ConfUserView.checkConfig(new StringBuffer())
            );  
            
        } else {
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnB2bchg").setDisable(true);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnStorage").setDisable(true);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnDlflow").setDisable(true);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnInvno").setDisable(true);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnAccount").setDisable(true);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnSign").setDisable(true);
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnFrom").setDisable(true);
            // In the failing branch, the user page stays usable only while enable-start-pwd is
            // false.
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnUser").setDisable(UserConfigFile.getInstance().getConfigValueBool("enable-start-pwd"));
            TurnkeyApp.getDefaultStage().getScene().lookup("#btnConfig").setDisable(true);    
            
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgB2bchgStat"),
                WizardView.ConfigStat.empty
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgStorageStat"),
                WizardView.ConfigStat.empty
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgDlflowStat"),
                WizardView.ConfigStat.empty
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgInvnoStat"),
                WizardView.ConfigStat.empty
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgAccountStat"),
                WizardView.ConfigStat.empty
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgSignStat"),
                WizardView.ConfigStat.empty
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgFromStat"),
                WizardView.ConfigStat.empty
            );
            WizardView.changeIcon(
                (SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgUserStat"),
                WizardView.ConfigStat.empty
            );
        }
    }
    
    /**
     * Sets the text and picks the colour for the given status; each MsgStatus value has its own
     * UIUtils colour call.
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
     * Uses the normal colour so that a cleared line does not keep a warning or error colour.
     */
    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * Blanks the text fields of every type except the given one, so later switching to another
     * type starts empty. Check boxes and the derby path are not touched.
     */
    private void clearField(DbType dbType) {
        if (dbType != TkyEntityManager.DbType.postgresql) {
            txtPgIp.setText("");
            txtPgPort.setText("");
            txtPgSchema.setText("");
            txtPgDbUser.setText("");
            txtPgDbPwd.setText("");
        }
        if (dbType != TkyEntityManager.DbType.mysql) {
            txtMysqlIp.setText("");
            txtMysqlPort.setText("");
            txtMysqlSchema.setText("");
            txtMysqlDbUser.setText("");
            txtMysqlDbPwd.setText("");
        }
        if (dbType != TkyEntityManager.DbType.mssql) {
            txtMssqlIp.setText("");
            txtMssqlPort.setText("");
            txtMssqlSchema.setText("");
            txtMssqlDbUser.setText("");
            txtMssqlDbPwd.setText("");
            txtMssqlInstance.setText("");
        }
        if (dbType != TkyEntityManager.DbType.oracle) {
            txtOracleIp.setText("");
            txtOraclePort.setText("");
            txtOracleSchema.setText("");
            txtOracleDbUser.setText("");
            txtOracleDbPwd.setText("");
        }
        if (dbType != TkyEntityManager.DbType.derby) {
            txtDerbyDbUser.setText("");
            txtDerbyDbPwd.setText("");
        }
        if (dbType != TkyEntityManager.DbType.mariadb) {
            txtMariadbIp.setText("");
            txtMariadbPort.setText("");
            txtMariadbSchema.setText("");
            txtMariadbDbUser.setText("");
            txtMariadbDbPwd.setText("");
        }
        if (dbType != TkyEntityManager.DbType.h2) {
            txtH2Path.setText("");
            txtH2DbUser.setText("");
            txtH2DbPwd.setText("");
        }
    }
    // ------------------------+---------------------------------
    // public methods
    // ------------------------+---------------------------------
    public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
        // Reports the saved database setting as a wizard status and appends one message line to
        // msg. It returns empty when db-type is not a DbType name, fail when no manager can be
        // obtained (also setting the shared connection-error flag), and otherwise ok after closing
        // the manager.
        var config = UserConfigFile.getInstance();
        try {
            TkyEntityManager.DbType.valueOf(config.getConfigValue("db-type"));
        } catch (IllegalArgumentException e) {
            msg.append(I18nMessage.getMsg("Dbs025")).append("\n");
            return WizardView.ConfigStat.empty;
        }
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
            TkyEntityManager.s_dbConfConnectionError = Boolean.TRUE;
            return WizardView.ConfigStat.fail;
        }
        em.close();
        msg.append(I18nMessage.getMsg("Chk011"))
            .append(I18nMessage.getMsg("Msg022")).append("\n");
        return WizardView.ConfigStat.ok;
    }
    

    // ------------------------+---------------------------------
    // inner classes
    // ------------------------+---------------------------------
    /**
     * Values entered on the db config page.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class DbViewInput {
        private String ip; // Derby: path
        /**
         * Holds the text of the port field; it is empty for H2 and for mssql when an instance is
         * used instead of a port.
         */
        private String port;
        private String schema;
        /**
         * Boxed, and unboxed by saveConfig's if statement, so it must not be null when saved;
         * every DbViewInput built in onOkAction sets it.
         */
        private Boolean encryptSelected;
        private String dbUser;
        private String dbPwd;
        /**
         * Used only by mssql; every other case in onOkAction passes "".
         */
        private String instance;    
    }
    
    /**
     * Passed to UserConfigFile.saveConfig by checkDb and saveConfig.
     */
    private static class LogInfo extends LogInfoBase {
        @Override
        protected String getTitle() {
            // Returns the runtime class text, which is "class " followed by the nested class's
            // binary name.
            return getClass().toString();
        }
        /**
         * Gives callers read access to the errorMessage field inherited from LogInfoBase.
         */
        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
