/*
 * Backs a JavaFX screen for managing login user accounts. It lists the stored user profiles in a
 * table and lets the user add, edit or delete them, writing each change through a JPA
 * EntityManager in its own transaction. initialize loads the table, then sets field and button
 * states by the logged-in user's role: admins get full access, while client users can only edit
 * the row with their own id. Editing takes two clicks of the edit button, sharing m_editingRow and
 * isEditMode across handlers, and while editing the delete button cancels instead. After each
 * change the static checkConfig works out whether any user exists, and the result updates the
 * wizard's status icon.
 */
package gov.zenlalix.einvoice.tky.config;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppPasswordField;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.shape.SVGPath;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfUserView {
    private static final Logger log = LoggerFactory.getLogger(ConfUserView.class);

    /**
     * Index in tabUserList of the row loaded into the fields for editing. A value of -1 means no
     * edit is in progress, which makes the next onEditAction click load a row rather than save
     * one.
     */
    private int m_editingRow;
    /**
     * True between the first and second edit click. The field listeners and onDelAction use it to
     * tell editing apart from normal use.
     */
    private boolean isEditMode;

    @FXML
    TableView<User> tabUserList;
    @FXML
    AppTextField txtUserId;
    @FXML
    AppPasswordField txtUserPwd;
    @FXML
    JFXComboBox<String> cboUserRole;
    @FXML
    private AppButton btnAdd;
    @FXML
    private AppButton btnEdit;
    @FXML
    private AppButton btnDel;
    @FXML
    private TextField txtResultMsg;

    /**
     * Set by the field listeners when any input changes during edit mode, so a cancel through
     * onDelAction asks for confirmation only when there is something to lose. It is reset whenever
     * edit mode ends.
     */
    private boolean lblUserSetChanged = false;

    /**
     * The listeners mark changes only in edit mode. onEditAction fills the fields before it sets
     * isEditMode, so loading a row is not counted as a change.
     */
    private void initUI(){
        txtUserId.textProperty().addListener((observableValue, oldValue, newValue) -> {
            if(isEditMode) lblUserSetChanged = true;
        });
        txtUserPwd.textProperty().addListener((observableValue, oldValue, newValue) -> {
            if(isEditMode) lblUserSetChanged = true;
        });
        cboUserRole.getSelectionModel().selectedIndexProperty().addListener((observableValue, oldValue, newValue) -> {
            if(isEditMode) lblUserSetChanged = true;
        });
        // Client-role users cannot add, delete, change ids or change roles. Edit stays off until
        // the table selection listener sees their own row selected.
        if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient)) {
            btnAdd.setDisable(true);
            btnEdit.setDisable(true);
            btnDel.setDisable(true);
            txtUserId.setDisable(true);
            cboUserRole.setDisable(true);
        }
        else {
            // Admins start with add enabled, but edit and delete stay disabled until a row is
            // selected.
            txtUserId.setDisable(false);
            btnEdit.setDisable(true);
            btnDel.setDisable(true);
        }

        // Restricts typing through UIUtils to the same limits chkField enforces: 10 characters for
        // the id and 100 for the password.
        UIUtils.setTextFieldNoSpace(txtUserId,10);
        UIUtils.setTextFieldNoSpace(txtUserPwd,100);
    }

    @FXML
    private void initialize() {
        // Starts with no row being edited and no pending changes, before any listener is attached.
        m_editingRow = -1;
        isEditMode = false;
        lblUserSetChanged = false;

        // The combo holds role descriptions with admin first, so index 0 is the admin description
        // and is the default after every add or save.
        cboUserRole.getItems().add(TurnkeyUserProfileEntity.convRoleIdDesc(TurnkeyUserProfileEntity.c_userRoleAdmin));
        cboUserRole.getItems().add(TurnkeyUserProfileEntity.convRoleIdDesc(TurnkeyUserProfileEntity.c_userRoleClient));
        cboUserRole.getSelectionModel().select(0);

        ((TableColumn) tabUserList.getColumns().get(0)).setCellValueFactory(new PropertyValueFactory<>("userId"));
        ((TableColumn) tabUserList.getColumns().get(1)).setCellValueFactory(new PropertyValueFactory<>("userPwdShow"));
        ((TableColumn) tabUserList.getColumns().get(2)).setCellValueFactory(new PropertyValueFactory<>("userRole"));

        // For admins, edit and delete follow whether a row is selected, and index -1 disables
        // both. For other roles, edit is enabled only when the selected row's id equals the
        // logged-in user's id, and a cleared selection leaves the buttons as they were.
        tabUserList.getSelectionModel().selectedIndexProperty().addListener((observableValue, oldValue, newValue) -> {
            if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleAdmin)){
                btnEdit.setDisable(newValue.intValue() < 0);
                btnDel.setDisable(newValue.intValue() < 0);
            }
            else {
                if(newValue.intValue() >= 0 ) {
                    if (!tabUserList.getItems().get(newValue.intValue()).userIdProperty().get().equals(AuthUtils.userVO.getUserId())) {
                        btnEdit.setDisable(true);
                    }
                    else btnEdit.setDisable(false);
                }
            }
        });
        // Rows are loaded first; initUI then sets the starting button state, which the selection
        // listener changes afterwards.
        loadConfig();
        initUI();
    }

    @FXML
    private void onAddAction() {
        String id;
        int i;

        // Checks run in this order: permission, field rules, duplicate in the table, then
        // duplicate in the database. The transaction opens only after all of them, so each early
        // return has nothing to roll back.
        clearResultMsg();
        if(!AuthUtils.checkAuth(FunctionCode.UserManage)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        if (!chkField()) return;

        // Objects.toString turns a null text into an empty string; chkField has already rejected
        // blank ids.
        String userId = Objects.toString(txtUserId.getText(), "");
        // duplicate user id check
        for(i=0; i<tabUserList.getItems().size(); i++){
            id = tabUserList.getItems().get(i).userIdProperty().get();
            if(id.equals(userId)){
                showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
                return;
            }
        }

        // A null EntityManager means the database cannot be reached, so Dbs018 is shown and
        // nothing changes.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
            return;
        }

        // 資料庫中帳號重複檢查
        TurnkeyUserProfileEntity conf = em.find(TurnkeyUserProfileEntity.class, userId);
        // em.find looks up by primary key, so this catches ids that are stored but missing from
        // the table. The EntityManager is closed here because no transaction has begun.
        if (conf != null) {
            showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
            em.close();
            return;
        }

        // The transaction opens before the stored password's length is known, so the over-length
        // path below must roll back as well as close.
        em.getTransaction().begin();

        conf = new TurnkeyUserProfileEntity();
        conf.setUserId(userId);
        // The trimmed password goes through setUserPasswordEncrypt. The length checked below is
        // that of the value read back with getUserPassword, which need not equal the typed length.
        conf.setUserPasswordEncrypt(txtUserPwd.getText().trim());
        // The combo shows role descriptions. convRoleIdDesc, the same converter used to fill the
        // combo, turns the selected text into the stored role value.
        conf.setUserRole(TurnkeyUserProfileEntity.convRoleIdDesc(cboUserRole.getValue()));

        // Typing allows 100 characters but the stored value may hold at most 60, so a password
        // that passes chkField can still be rejected here.
        if (conf.getUserPassword().length()> 60) {
            txtUserPwd.requestFocus();
            showResultMsg(I18nMessage.getMsg("Usr004") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            TkyEntityManager.rollbackAndClose(em);
            return;
        }

        em.persist(conf);

        em.getTransaction().commit();
        em.close();

        // 新增後加入列表
        User user = new User();
        // The new row gets the stored password value rather than the typed one. This matches rows
        // built by loadConfig, which onEditAction decrypts.
        user.userIdProperty().set(userId);
        user.userPwdProperty().set(conf.getUserPassword());
        user.userRoleProperty().set(cboUserRole.getValue());

        tabUserList.getItems().add(user);

        // Clears the fields and resets the role to the admin default so the form is ready for the
        // next entry.
        txtUserId.setText("");
        txtUserPwd.setText("");
        cboUserRole.getSelectionModel().select(0);

        showResultMsg(I18nMessage.getMsg("Msg003"), UIUtils.MsgStatus.normal);
        // 變更配置狀態圖示
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgUserStat"), checkConfig(new StringBuffer()));
    }

    @FXML
    private void onEditAction() {
        String id;
        int i;
        EntityManager em;
        String userId, userIdOld;

        clearResultMsg();
        if(!AuthUtils.checkAuth(FunctionCode.UserManage)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        // The first click copies the selected row into the fields and enters edit mode. The second
        // click, when m_editingRow is 0 or more, validates and saves.
        if (m_editingRow < 0) {
            m_editingRow = tabUserList.getSelectionModel().getSelectedIndex();
            if(m_editingRow < 0) {
                showResultMsg(I18nMessage.getMsg("Usr012"), UIUtils.MsgStatus.normal);
                return;
            }
            txtUserId.setText(tabUserList.getItems().get(m_editingRow).userIdProperty().get());
            // The table keeps the stored password value, so EncryptUtil.decryptStr turns it back
            // into text for the password field.
            txtUserPwd.setText(EncryptUtil.decryptStr(tabUserList.getItems().get(m_editingRow).userPwdProperty().get()));
            cboUserRole.setValue(tabUserList.getItems().get(m_editingRow).userRoleProperty().get());

            // Locking the table and the add button keeps the selection in step with m_editingRow
            // while editing. Edit and delete are relabelled for their save and cancel roles, which
            // onDelAction follows through isEditMode.
            tabUserList.setDisable(true);
            btnAdd.setDisable(true);
            btnEdit.setText(I18nMessage.getMsg("Btn002"));
            btnDel.setText(I18nMessage.getMsg("Btn003"));
            isEditMode = true;

            // The id field is locked during editing. For client users delete is enabled here
            // because it now cancels the edit.
            txtUserId.setDisable(true);
            if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient)) btnDel.setDisable(false);

            showResultMsg(I18nMessage.getMsg("Msg025"), UIUtils.MsgStatus.normal);
        }
        else {
            if (!chkField()) return;
            userId = Objects.toString(txtUserId.getText(), "");

            // duplicate user id check, skipping the row being edited
            for(i=0; i<tabUserList.getItems().size(); i++){
                id = tabUserList.getItems().get(i).userIdProperty().get();
                // The i != m_editingRow test lets a row keep its own id. For example, editing row
                // 2 that holds id A passes, but A in row 0 stops the save.
                if(id.equals(userId) && i != m_editingRow){
                    showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
                    return;
                }
            }

            em = TkyEntityManager.getEntityManager();
            if (em == null) {
                showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
                return;
            }
            // The key is read from the edited row rather than the field, since the field may hold
            // a new id.
            userIdOld = tabUserList.getItems().get(m_editingRow).userIdProperty().get();

            if (!userId.equals(userIdOld)) {
                TurnkeyUserProfileEntity isExist = em.find(TurnkeyUserProfileEntity.class, userId);
                if (isExist != null) {
                    showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
                    em.close();
                    return;
                }
            }

            // The entity is fetched by its old id. If it has left the database since loading,
            // Msg027 is shown and nothing is saved.
            TurnkeyUserProfileEntity conf = em.find(TurnkeyUserProfileEntity.class, userIdOld);
            if (conf == null) {
                showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }

            em.getTransaction().begin();

            // Any id change is refused after the transaction opens, so the rollback ends it; only
            // the password and role are ever updated.
            if (!userId.equals(userIdOld)) {
                showResultMsg(I18nMessage.getMsg("Usr014"), UIUtils.MsgStatus.warning);
                TkyEntityManager.rollbackAndClose(em);
                return;
            }

            conf.setUserPasswordEncrypt(txtUserPwd.getText().trim());
            conf.setUserRole(TurnkeyUserProfileEntity.convRoleIdDesc(cboUserRole.getValue()));

            // Same 60-character limit on the stored password value as in onAddAction.
            if (conf.getUserPassword().length() > 60) {
                txtUserPwd.requestFocus();
                showResultMsg(I18nMessage.getMsg("Usr004") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                TkyEntityManager.rollbackAndClose(em);
                return;
            }

            // conf came from em.find and is already managed, so the commit writes the new password
            // and role.
            em.persist(conf);
            em.getTransaction().commit();
            em.close();

            // 更新成功再顯示修改後的 ID
            tabUserList.getItems().get(m_editingRow).userIdProperty().set(userId);
            // The table row changes only after the commit, so any earlier failure leaves it
            // matching the database.
            tabUserList.getItems().get(m_editingRow).userPwdProperty().set(conf.getUserPassword());
            tabUserList.getItems().get(m_editingRow).userRoleProperty().set(cboUserRole.getValue());

            txtUserId.setText("");
            txtUserPwd.setText("");
            cboUserRole.getSelectionModel().select(0);

            // Leaving edit mode unlocks the table and the add button, restores the labels and
            // resets the three state fields. For clients it clears the selection and locks the
            // buttons again, as at start.
            tabUserList.setDisable(false);
            btnAdd.setDisable(false);

            btnEdit.setText(I18nMessage.getMsg("Btn005"));
            btnDel.setDisable(false);
            btnDel.setText(I18nMessage.getMsg("Btn006"));

            m_editingRow = -1;
            isEditMode = false;
            lblUserSetChanged = false;
            txtUserId.setDisable(false);
            if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient)) {
                btnAdd.setDisable(true);
                btnEdit.setDisable(true);
                btnDel.setDisable(true);
                tabUserList.getSelectionModel().clearSelection();
            }

            showResultMsg(I18nMessage.getMsg("Msg005"), UIUtils.MsgStatus.normal);
        }

        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgUserStat"), checkConfig(new StringBuffer()));
    }

    @FXML
    private void onDelAction() {
        EntityManager em;
        String userId;

        clearResultMsg();
        if(!AuthUtils.checkAuth(FunctionCode.UserManage)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // The selected index is read before branching, but only the delete path uses it.
        int sel = tabUserList.getSelectionModel().getSelectedIndex();

        // In edit mode this button cancels. It asks for confirmation only when lblUserSetChanged
        // is set, then restores the same state as a completed save without touching the database.
        if (isEditMode) {
            if(lblUserSetChanged) {
                if(!UIUtils.showCancelEditRequestDialog()) return;
            }

            txtUserId.setText("");
            txtUserPwd.setText("");

            tabUserList.setDisable(false);
            btnAdd.setDisable(false);
            btnEdit.setDisable(false);
            btnEdit.setText(I18nMessage.getMsg("Btn005"));
            btnDel.setText(I18nMessage.getMsg("Btn006"));
            m_editingRow = -1;
            isEditMode = false;
            lblUserSetChanged = false;
            txtUserId.setDisable(false);
            if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient)) {
                btnAdd.setDisable(true);
                btnEdit.setDisable(true);
                btnDel.setDisable(true);
                tabUserList.getSelectionModel().clearSelection();
            }
        }
        else {
            // Outside edit mode the selected row is deleted after a confirmation dialog; declining
            // the dialog does nothing.
            if (sel < 0) {
                showResultMsg(I18nMessage.getMsg("Usr012"), UIUtils.MsgStatus.warning);
                return;
            }

            if (UIUtils.showDeleteRequestDialog()) {
                em = TkyEntityManager.getEntityManager();
                if (em == null) {
                    showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
                    return;
                }

                userId = tabUserList.getItems().get(sel).userIdProperty().get();

                // Looked up by the row's id. A row with no matching record shows an error and
                // leaves the table as it is.
                TurnkeyUserProfileEntity conf = em.find(TurnkeyUserProfileEntity.class, userId);
                if (conf == null) {
                    showResultMsg(I18nMessage.getMsg("Usr003") + I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.error);
                    em.close();
                    return;
                }

                em.getTransaction().begin();

                em.remove(conf);
                em.getTransaction().commit();
                em.close();

                // The row leaves the table only after the commit succeeds.
                tabUserList.getItems().remove(sel);
                showResultMsg(I18nMessage.getMsg("Msg007"), UIUtils.MsgStatus.normal);
            }
        }

        // 變更配置狀態圖示
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgUserStat"), checkConfig(new StringBuffer()));
    }

    /**
     * Rebuilds the table from every stored profile sorted by user id, turning stored role values
     * into descriptions for display. With no EntityManager the method returns before clearing, so
     * the old rows stay.
     */
    private void loadConfig() {
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) return;

        tabUserList.getItems().clear();

        List<TurnkeyUserProfileEntity> storedList = em.createQuery("SELECT t FROM TurnkeyUserProfileEntity t ORDER BY userId", TurnkeyUserProfileEntity.class).getResultList();
        for (TurnkeyUserProfileEntity stored : storedList) {
            User user = new User();
            user.userIdProperty().set(stored.getUserId());
            user.userPwdProperty().set(stored.getUserPassword());
            user.userRoleProperty().set(TurnkeyUserProfileEntity.convRoleIdDesc(stored.getUserRole()));

            tabUserList.getItems().add(user);
        }

        em.close();
    }

    /**
     * Shows the message in the result field and colours it by status; clearResultMsg calls this
     * with an empty normal message.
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

    // 準備儲存資料前，檢查欄位輸入
    private boolean chkField() {
        // The id is checked before the password. The first failure focuses its field, shows a
        // message and returns false. Blank means empty or whitespace only.
        String userId = Objects.toString(txtUserId.getText(), "");
        if (userId.isBlank()) {
            txtUserId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Usr009"), UIUtils.MsgStatus.warning);
            return false;
        }
        // An id longer than 10 characters is rejected, the same limit set on the input field.
        if (userId.length()>10) {
            txtUserId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Usr003") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }

        // The password is trimmed before checking, just as it is trimmed before saving.
        String userPasswd = Objects.toString(txtUserPwd.getText(), "").trim();
        if (userPasswd.isBlank())  {
            txtUserPwd.requestFocus();
            showResultMsg(I18nMessage.getMsg("Usr010"), UIUtils.MsgStatus.warning);
            return false;
        }
        // The trimmed password may reach 100 characters here; the stored form's 60-character limit
        // is checked separately when saving.
        if (userPasswd.length()>100) {
            txtUserPwd.requestFocus();
            showResultMsg(I18nMessage.getMsg("Usr004") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }

        return true;
    }

    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    // 檢查是否有使用者配置
    public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
        // Static, so it can run without this screen, and it appends a line to msg for each problem
        // found. It returns empty when no EntityManager is available, when no profile is stored,
        // or when the query throws one of the caught exceptions; otherwise it returns ok.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
            return WizardView.ConfigStat.empty;
        }

        // 若有系統登入使用者則為 ok
        WizardView.ConfigStat result = WizardView.ConfigStat.ok;
        // A caught exception only writes a log line and adds nothing to msg, so a caller can get
        // empty with no message.
        try {
            List<TurnkeyUserProfileEntity> storedList = em.createQuery("SELECT t FROM TurnkeyUserProfileEntity t", TurnkeyUserProfileEntity.class).getResultList();
            if (storedList.size() == 0) {
                msg.append(I18nMessage.getMsg("Usr013")).append("\n");
                result = WizardView.ConfigStat.empty;
            }
        }
        catch (HibernateException e) {
            log.error("Initial SessionFactory creation failed.");
            result = WizardView.ConfigStat.empty;
        }
        catch (PersistenceException e){
            log.error("TurnkeyUserProfile select error.");
            result = WizardView.ConfigStat.empty;
        }
        catch (IllegalArgumentException e){
            log.error("select TurnkeyUserProfile illegal");
            result = WizardView.ConfigStat.empty;
        }
        // Closes the EntityManager whether the query succeeded or threw one of the caught
        // exceptions.
        em.close();

        return result;
    }

    /**
     * Opens the help view for the user-management function.
     */
    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.UserManage);
    }

    /**
     * Row model for tabUserList. The PropertyValueFactory names userId, userPwdShow and userRole
     * resolve to the matching ...Property() methods.
     */
    public static class User {
        private final StringProperty userId = new SimpleStringProperty();
        private final StringProperty userPwd = new SimpleStringProperty();
        private final StringProperty userRole = new SimpleStringProperty();
        /**
         * Masked text for the password column, derived from userPwd by the listener in the
         * constructor and never set directly.
         */
        private final StringProperty userPwdShow = new SimpleStringProperty();

        public User() {
            // mask the password with one bullet per character
            userPwd.addListener((observableValue, oldValue, newValue) -> {
                // The bullet count follows the length of the stored value, not the typed password;
                // for example, a 12-character stored value shows 12 bullets.
                userPwdShow.set("\u25cf".repeat(observableValue.getValue().length()));
            });
        }

        public StringProperty userIdProperty() {
            return userId;
        }
        public StringProperty userPwdProperty() {
            return userPwd;
        }
        public StringProperty userRoleProperty() {
            return userRole;
        }
        public StringProperty userPwdShowProperty() {
            return userPwdShow;
        }
    }
}
