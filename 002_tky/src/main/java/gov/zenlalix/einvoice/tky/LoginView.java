/*
 * Drives the login screen, which shows one of three panes: a start-password pane, a user ID and
 * password pane, and a reset pane reached from the start pane. The enable-start-pwd setting
 * decides which pane shows first. A start password is checked by decrypting the stored
 * start-pwd-verify value with it and expecting "ADMIN". User login looks up
 * TurnkeyUserProfileEntity in the database, or, while db-config-ok is false, accepts only the
 * default ADMIN pair. Reset re-encrypts settings under a new start password, probes the database,
 * and restores the old settings if the probe fails. Each successful path sets AuthUtils.userVO
 * before calling loginSuccess.
 */
package gov.zenlalix.einvoice.tky;

import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.util.List;
import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginView {

    private static final Logger log = LoggerFactory.getLogger(LoginView.class);
    /**
     * Accepted without a database lookup, and only while db-config-ok is false.
     */
    public static final String c_defaultLoginId = "ADMIN";
    public static final String c_defaultLoginPwd = TurnkeyTools.getAdmin();

    /**
     * Root pane; initialize attaches the Enter-key handler here.
     */
    @FXML public Pane pane;

    /**
     * Each visibility change in this class leaves exactly one of loginPane, startPwdPane and
     * resetPane visible; showResultMsg addresses their labels as panes 1, 2 and 3.
     */
    @FXML private GridPane loginPane;
    @FXML private GridPane startPwdPane;
    @FXML private GridPane resetPane;
    /**
     * Made visible here only after a database failure during login, offering onDbRestAction.
     */
    @FXML private HBox dbRestPane;
    @FXML private Label lblLoginPwd;
    @FXML private Label lblLoginMsg;
    @FXML private Label lblStartPwdMsg;
    @FXML private Label lblResetPwdMsg;
    @FXML private JFXTextField  txtLoginId;
    @FXML private JFXPasswordField txtLoginPwd;
    @FXML private JFXPasswordField txtStartPwd;
    @FXML private JFXPasswordField txtResetPwd;
    @FXML private JFXPasswordField txtConfirmPwd;
    @FXML private JFXPasswordField txtDbPwd;

    @FXML
    private void initialize() {
        log.debug("initialize LoginView");
        UserConfigFile conf = UserConfigFile.getInstance();
        // With a start password enabled, only the start pane shows; otherwise only the login pane
        // shows.
        if (conf.getConfigValueBool("enable-start-pwd")) {
            startPwdPane.setVisible(!false);
            loginPane.setVisible(false);
            resetPane.setVisible(false);
            log.debug("EnableStartPwd: true");
        }else {
            startPwdPane.setVisible(false);
            loginPane.setVisible(!false);
            resetPane.setVisible(false);
            log.debug("EnableStartPwd: false");
        }

        try{
            // valueOf needs the exact enum name; an unknown db-type throws
            // IllegalArgumentException, which is caught below, and the driver migration is
            // skipped.
            TkyEntityManager.DbType dbType = TkyEntityManager.DbType.valueOf(conf.getConfigValue("db-type"));
            if(dbType == TkyEntityManager.DbType.mariadb &&
                    conf.getConfigValue("jdbc-driver").equals("com.mysql.jdbc.Driver")){
                conf.setConfigValue("jdbc-driver", "org.mariadb.jdbc.Driver");
        /*
        MariaJDBC Connection URL
        Single-host connection: jdbc:mariadb:[replication:|loadbalance:|sequential]//<hostDescription>/<database>[?<key1>=<value1>[&<key2>=<value2>]]

        <hostDescription>:= <host> | <host>:<portnumber> | address=[host=<host>][,port=<port>][(,type={master|slave})]
        e.g., host=localhost,port=3306,type=master

        Multi-host connection: jdbc:mariadb:[replication:|loadbalance:|sequential]//<hostDescription>[,<hostDescription2>...]/<database>[?<key1>=<value1>[&<key2>=<value2>]]

        MySQL Connector/J6 (& 5.1)
        Single-host connection: jdbc:mysql:[replication:|loadbalance:]//<hostDescription>/<database>[?<key1>=<value1>[&<key2>=<value2>]]
        Multi-host connection: jdbc:mysql:[replication:|loadbalance:]//<hostDescription>[,<hostDescription2>...]/<database>[?<key1>=<value1>[&<key2>=<value2>]]
         */
                String url = conf.getConfigValue("jdbc-url");
                // replaceFirst treats its first argument as a regex and changes only the first
                // match, so a later "mysql" in the host or database name is kept.
                url = url.replaceFirst("mysql","mariadb");
                conf.setConfigValue("jdbc-url", url);
                // The rewrite is saved at once; a StopException from saving is ignored and
                // initialization continues.
                try{
                    conf.saveConfig(new LogInfo());
                }catch (StopException ignored){
                }
            }
        }catch (IllegalArgumentException e){
            log.error("User config db-type invalid");
        }



        // Input caps: login ID 30 characters, password 60, start password 10.
        UIUtils.setTextFieldLimitLength(txtLoginId,30);
        UIUtils.setTextFieldLimitLength(txtLoginPwd,60);
        UIUtils.setTextFieldLimitLength(txtStartPwd,10);
        // Enter runs the action of the visible pane, checking the start pane first; on the reset
        // pane Enter does nothing.
        pane.setOnKeyPressed(event -> {
            if (event.getCode().equals(KeyCode.ENTER)) {
                if(startPwdPane.isVisible()){
                    onStartPwdAction();
                }else if(loginPane.isVisible()){
                    onLoginAction();
                }
            }
        });

    }

    @FXML
    private void onLoginAction()  {
        clearResultMsg();
        log.debug("login by user id");
        // isBlank is also true for empty text, so whitespace-only input is rejected as well.
        if (txtLoginId.getText().isBlank() || txtLoginId.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Lgi007"),UIUtils.MsgStatus.error,1);
            txtLoginId.requestFocus();
            return;
        }
        if (txtLoginPwd.getText().isBlank() || txtLoginPwd.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Lgi008"),UIUtils.MsgStatus.error,1);
            txtLoginPwd.requestFocus();
            return;
        }

        // Without a working database config no lookup is made: only the default ADMIN pair logs
        // in, with role "0", and anything else gets the same Lgi005 message as a bad password.
        if (!UserConfigFile.getInstance().getConfigValueBool("db-config-ok")) {
            // If db is not ok
            if(c_defaultLoginId.equals(txtLoginId.getText()) && c_defaultLoginPwd.equals(txtLoginPwd.getText())){
                // If user use default name/pwd, go to main view.
                AuthUtils.userVO = new UserVO(c_defaultLoginId, "0");
                log.debug("Not do login, db conf not set");
                loginSuccess();
            }else {
                showResultMsg(I18nMessage.getMsg("Lgi005"), UIUtils.MsgStatus.error, 1);
            }
            return;
        }
        // The static connection-error flag is cleared before each attempt; a null manager means no
        // connection and reveals dbRestPane.
        TkyEntityManager.s_dbConfConnectionError = Boolean.FALSE;
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"),UIUtils.MsgStatus.error,1);
            log.debug("db connection error");
            dbRestPane.setVisible(true);
            return;
        }

        try {

            TurnkeyUserProfileEntity conf = null;
            log.debug("login ID: {}", txtLoginId.getText());

            if (em != null) {
                // Primary-key lookup with the ID exactly as typed.
                conf = em.find(TurnkeyUserProfileEntity.class, txtLoginId.getText());
            }

            // Unknown IDs and wrong passwords both show Lgi005, so the message does not tell them
            // apart.
            if(conf == null){
                showResultMsg(I18nMessage.getMsg("Lgi005"),UIUtils.MsgStatus.error,1);
                log.debug("User not fund");
                return;
            }


            // The stored password is decrypted and compared as plain text with the entry.
            if(txtLoginPwd.getText().equals(conf.getUserPasswordDecrypt())){
                AuthUtils.userVO = new UserVO(conf.getUserId(), conf.getUserRole());
                log.debug("login check end, not faile");
                loginSuccess();
            }else{
                showResultMsg(I18nMessage.getMsg("Lgi005"),UIUtils.MsgStatus.error,1);
                log.debug("login Not Success");
            }
        }catch (PersistenceException e){
            // Database connection or SQL error
            showResultMsg(I18nMessage.getMsg("Dbs018"),UIUtils.MsgStatus.error,1);
            log.error("TurnkeyUserProfile persistence error.");
            dbRestPane.setVisible(true);
        }catch (IllegalArgumentException e){
            // SQL error
            showResultMsg(I18nMessage.getMsg("Dbs018"),UIUtils.MsgStatus.error,1);
            log.error("TurnkeyUserProfile sql illegal");
            dbRestPane.setVisible(true);
        }finally {
            // Runs on every path after the manager is obtained, including the early return for an
            // unknown user.
            em.close();
        }

    }

    @FXML
    private void onStartPwdAction() {
        clearResultMsg();
        log.debug("login by StartPwd");
        if (txtStartPwd.getText().isBlank() || txtStartPwd.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Lgi009"),UIUtils.MsgStatus.error,2);
            txtStartPwd.requestFocus();
            return;
        }
        UserConfigFile conf = UserConfigFile.getInstance();
        String startPwdVerify = conf.getConfigValue("start-pwd-verify");
        // The entered start password is the key: decrypting start-pwd-verify with the right one
        // yields "ADMIN". Objects.toString turns null text into the empty string.
        String mark = EncryptUtil.decryptStr(startPwdVerify, Objects.toString(txtStartPwd.getText(),""));

        if("ADMIN".equals(mark)){
            log.debug("StartPwd Verify True");
            // The start password is stored only after it verifies, so a failed attempt changes no
            // config.
            conf.setStartPwd(txtStartPwd.getText());
            AuthUtils.userVO = new UserVO("admin", "0");
            loginSuccess();
        }else{
            showResultMsg(I18nMessage.getMsg("Lgi006"),UIUtils.MsgStatus.error,2);
        }
    }

    @FXML
    private void onResetAction(){
        log.debug("onResetAction");
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, I18nMessage.getMsg("Lgi011"),
                new ButtonType(I18nMessage.getMsg("Msg017"), ButtonBar.ButtonData.YES),
                new ButtonType(I18nMessage.getMsg("Msg018"), ButtonBar.ButtonData.NO));
        alert.setTitle(I18nMessage.getMsg("Msg029"));
        alert.setHeight(300);
        alert.showAndWait();
        // Any button other than YES cancels and keeps the current pane.
        if (alert.getResult().getButtonData() != ButtonBar.ButtonData.YES) {
            return;
        }
        log.debug("User check Yes");
        clearResultMsg();
        startPwdPane.setVisible(false);
        loginPane.setVisible(false);
        resetPane.setVisible(true);
        // The start password typed so far is discarded when switching to the reset pane.
        txtStartPwd.setText("");
        log.debug("StartPwd Conf reSet");
    }

    @FXML
    private void onSubmitAction(){
        log.debug("Submit StartPwd");
        clearResultMsg();
        // All three fields are required and are checked in this order; the first empty one gets
        // focus, and the match check runs only after all are filled.
        if (txtResetPwd.getText().isBlank() || txtResetPwd.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Lgi014"),UIUtils.MsgStatus.error,3);
            txtResetPwd.requestFocus();
            return;
        }
        log.debug("StartPwd not null");
        if (txtConfirmPwd.getText().isBlank() || txtConfirmPwd.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Lgi015"),UIUtils.MsgStatus.error,3);
            txtConfirmPwd.requestFocus();
            return;
        }
        if(txtDbPwd.getText().isBlank() || txtDbPwd.getText().isEmpty()){
            showResultMsg(I18nMessage.getMsg("Lgi016"),UIUtils.MsgStatus.error,3);
            txtDbPwd.requestFocus();
            return;
        }
        log.debug("Db conf not set");
        if(!txtResetPwd.getText().equals(txtConfirmPwd.getText())){
            showResultMsg(I18nMessage.getMsg("Lgi013"),UIUtils.MsgStatus.error,3);
            return;
        }
        log.debug("StartPwd diff");
        UserConfigFile conf = UserConfigFile.getInstance();
        // The current values are kept so restoreResetConfig can undo the in-memory changes if the
        // database probe fails.
        String oldDbPwd = conf.getConfigValue("db-password");
        String oldStartPwdVerify = conf.getConfigValue("start-pwd-verify");
        // With encrypt-db-pwd on, the DB password is stored encrypted with the new start password
        // as key; with it off, the entered DB password is not written to the config.
        if(conf.getConfigValueBool("encrypt-db-pwd")){
            String dbPwdEnc = EncryptUtil.encryptStr(txtDbPwd.getText(), Objects.toString(txtResetPwd.getText(),""));
            conf.setConfigValue("db-password", dbPwdEnc);
            log.debug("ReSet Db Pwd");
        }
        conf.setStartPwd(txtResetPwd.getText());
        // onStartPwdAction accepts a password only if decrypting this value with it gives "ADMIN".
        conf.setConfigValueEncrypt("start-pwd-verify", "ADMIN");
        log.debug("StartPwd conf set");

        // A new factory connects with the entered DB password, so a wrong one gives no manager.
        TkyEntityManager.s_dbConfConnectionError = Boolean.FALSE;
        TkyEntityManager.reset();
        EntityManager em = TkyEntityManager.getEntityManager();
        if(em != null){
            try {
                // The result list is not used; the query only proves the new settings can reach
                // the database.
                List<TurnkeyUserProfileEntity> profiles = em.createQuery("SELECT t FROM TurnkeyUserProfileEntity t",
                                TurnkeyUserProfileEntity.class)
                        .getResultList();
                log.debug("DB check ok");
            } catch (PersistenceException e) {
                // Database connection or SQL error
                restoreResetConfig(conf, oldDbPwd, oldStartPwdVerify);
                showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error, 3);
                log.error("UserProfile persistence error.");
                return;
            } catch (IllegalArgumentException e) {
                // SQL error
                restoreResetConfig(conf, oldDbPwd, oldStartPwdVerify);
                showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error, 3);
                log.error("UserProfile sql illegal");
                return;
            } finally {
                em.close();
            }
        } else {
            restoreResetConfig(conf, oldDbPwd, oldStartPwdVerify);
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error, 3);
            log.error("UserProfile db connection error.");
            return;
        }



        // The config is written out only after the probe succeeds; on StopException the LogInfo
        // carries the message that is shown.
        LogInfo saveLogInfo = new LogInfo();
        try{
            conf.saveConfig(saveLogInfo);
        }catch (StopException e){
            showResultMsg(saveLogInfo.getErrorMessage(), UIUtils.MsgStatus.error, 3);
            log.error("save config error");
            return;
        }
        log.debug("save all config");
        // onClearAction writes Lgi026 to the reset label, and the next line replaces it with
        // Lgi017.
        onClearAction();
        showResultMsg(I18nMessage.getMsg("Lgi017"),UIUtils.MsgStatus.normal,3);
    }

    /**
     * Puts back the saved db-password and start-pwd-verify, resets the manager so a new factory is
     * built from the restored values, and clears the error flag.
     */
    private void restoreResetConfig(UserConfigFile conf, String dbPwd, String startPwdVerify){
        conf.setConfigValue("db-password", dbPwd);
        conf.setConfigValue("start-pwd-verify", startPwdVerify);
        TkyEntityManager.reset();
        TkyEntityManager.s_dbConfConnectionError = Boolean.FALSE;
    }

    @FXML
    private void onClearAction(){
        clearResultMsg();
        txtResetPwd.setText("");
        txtConfirmPwd.setText("");
        txtDbPwd.setText("");
        showResultMsg(I18nMessage.getMsg("Lgi026"),UIUtils.MsgStatus.normal,3);
    }

    @FXML
    private void onReturnAction(){
        // clearResultMsg wipes the message left by onClearAction before the view returns to the
        // start pane.
        onClearAction();
        clearResultMsg();
        startPwdPane.setVisible(true);
        loginPane.setVisible(false);
        resetPane.setVisible(false);
    }

    @FXML
    private void onDbRestAction(){
        // Marks the database config as not ready, blanks its password and saves, ignoring a
        // StopException, then reruns onLoginAction, which with db-config-ok false checks only the
        // default ADMIN pair.
        clearResultMsg();
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.setConfigValueBool("db-config-ok", false);
        conf.setConfigValue("db-password", "");
        try{
            conf.saveConfig(new LogInfo());
        }catch (StopException ignored){
        }
        onLoginAction();
    }

    /**
     * Callers set AuthUtils.userVO first; its role decides which menus stay visible.
     */
    private void loginSuccess(){
        log.debug("login success");
        TurnkeyTools.transPKCS();
        ((ScrollPane) TurnkeyApp.getDefaultStage().getScene().lookup("#mainPane")).setContent(null);
        ((MenuBar) TurnkeyApp.getDefaultStage().getScene().lookup("#menuMain")).setDisable(false);
        MainView.setHomeEnable(true);
        MainView.getDefaultMainView().onHome();
        // The client role loses the Tool and Manage menus, with setManaged(false) also freeing
        // their layout space, and the first item of the first menu is hidden.
        if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient)) {
            TurnkeyApp.getDefaultStage().getScene().lookup("#mnuTool").setVisible(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#mnuTool").setManaged(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#mnuManage").setVisible(false);
            TurnkeyApp.getDefaultStage().getScene().lookup("#mnuManage").setManaged(false);
            ((MenuBar) TurnkeyApp.getDefaultStage().getScene().lookup("#menuMain")).getMenus().get(0).getItems().get(0).setVisible(false);
        }
        // Only the admin role gets the extra afterLogin step.
        if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleAdmin)) {    //admin
            MainView.getDefaultMainView().afterLogin();
        }
    }

    /**
     * Pane 1 is the login label, 2 the start-password label, and any other number the reset label;
     * status picks the text colour, and any other status leaves it unchanged.
     */
    private void showResultMsg(String msg, UIUtils.MsgStatus status, int pane){
        if(pane == 1){
            lblLoginMsg.setText(msg);
        }else if(pane == 2){
            lblStartPwdMsg.setText(msg);
        }else{
            lblResetPwdMsg.setText(msg);
        }

        switch (status){
            case normal -> UIUtils.setNormalColor(pane == 1 ? lblLoginMsg : (pane == 2 ? lblStartPwdMsg : lblResetPwdMsg));
            case error -> UIUtils.setErrorColor(pane == 1 ? lblLoginMsg : (pane == 2 ? lblStartPwdMsg : lblResetPwdMsg));
        }
    }

    /**
     * Empties all three labels and resets them to the normal colour.
     */
    private void clearResultMsg(){
        showResultMsg("", UIUtils.MsgStatus.normal,1);
        showResultMsg("", UIUtils.MsgStatus.normal,2);
        showResultMsg("", UIUtils.MsgStatus.normal,3);
    }

    /**
     * LogInfoBase subclass passed to saveConfig; its title is the class string, e.g. "class
     * gov.zenlalix.einvoice.tky.LoginView$LogInfo".
     */
    private static class LogInfo extends LogInfoBase {

        @Override
        protected String getTitle() {
            return this.getClass().toString();
        }

        /**
         * Exposes the inherited errorMessage, which onSubmitAction reads after saveConfig throws
         * StopException.
         */
        public String getErrorMessage() {
            return errorMessage;
        }
    }

}
