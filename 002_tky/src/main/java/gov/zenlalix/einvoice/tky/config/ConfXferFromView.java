/*
 * Maintains the list of sender party settings as a JavaFX screen. Rows stored as FromConfigEntity
 * are loaded into a table, and the form lets the user add, edit, delete or cancel an edit; each
 * write passes the same field checks and then runs in its own JPA transaction before the table row
 * is changed to match. Edit works in two steps: the first press copies the selected row into the
 * form, and the second press saves it. While editing, the Delete button cancels instead of
 * deleting. The fields m_editingRow, isEditMode and isEdit carry that state between handlers. A
 * routing code can be fetched from a web service off the UI thread, and the static checkConfig
 * reports whether any row exists so the wizard icon can be refreshed after each change.
 */
package gov.zenlalix.einvoice.tky.config;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.tool.QryRoutingCodeView;
import gov.zenlalix.einvoice.tky.tool.RoutingResultView;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.ui.LoadingView;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.shape.SVGPath;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfXferFromView {
    private static final Logger log = LoggerFactory.getLogger(ConfXferFromView.class);

    /**
     * Index into tabFromList of the row currently copied into the form, or -1 when no edit is in
     * progress; onEditAction uses it to choose between entering edit mode and saving.
     */
    private int m_editingRow;
    /**
     * True from the first Edit press until the edit is saved or cancelled; onDelAction reads it to
     * decide whether to delete a row or cancel the edit.
     */
    private boolean isEditMode;
    /**
     * Set by the field listeners only while isEditMode is true; onDelAction asks for confirmation
     * before discarding the edit only when this is true.
     */
    private boolean isEdit;

    @FXML
    private Label lblFromList;
    @FXML
    private TableView<From> tabFromList;
    @FXML
    private TableColumn<From, String> tabColFromTax;
    @FXML
    private TableColumn<From, String> tabColFromCert;
    @FXML
    private TableColumn<From, String> tabColFromDesc;
    @FXML
    private TableColumn<From, String> tabColTransRoutingCode;
    @FXML
    private TableColumn<From, String> tabColTransId;
    @FXML
    private TableColumn<From, String> tabColTransRoutingDesc;
    @FXML
    private TableColumn<From, String> tabColSenderAgent;
    @FXML
    private Label lblFromTax;
    @FXML
    private AppTextField txtPartyId;
    @FXML
    private Label lblFromCert;
    @FXML
    private JFXComboBox<String> cboSignId;
    @FXML
    private Label lblFromDesc;
    @FXML
    private AppTextField txtPartyDesc;
    @FXML
    private Label lblTransId;
    @FXML
    private JFXComboBox<String> cboTransportId;
    @FXML
    private Label lblTransRoutingCode;
    @FXML
    private AppButton btnTransRoutingCode;
    @FXML
    private AppTextField txtRoutingId;
    @FXML
    private Label lblRoutingDesc;
    @FXML
    private AppTextField txtRoutingDesc;
    @FXML
    private AppCheckBox chkSubPartyId;
    @FXML
    private Label lblFromSetting;
    @FXML
    private AppButton btnAdd;
    @FXML
    private AppButton btnEdit;
    @FXML
    private AppButton btnDel;
    @FXML
    private TextField txtResultMsg;

    /**
     * Called once after the FXML fields are injected. Columns are bound by position 0 to 6, so
     * their order in the FXML must match the property names given here. PropertyValueFactory finds
     * each value through the matching xxxProperty() method of From. For the last column that
     * method is subPartyIdShowProperty, which also rebuilds its display text.
     */
    @FXML
    private void initialize() {
        m_editingRow = -1;
        isEditMode = false;
        isEdit = false;
        tabFromList.getColumns().get(0).setCellValueFactory(new PropertyValueFactory<>("partyId"));
        tabFromList.getColumns().get(1).setCellValueFactory(new PropertyValueFactory<>("signId"));
        tabFromList.getColumns().get(2).setCellValueFactory(new PropertyValueFactory<>("partyDesc"));
        tabFromList.getColumns().get(3).setCellValueFactory(new PropertyValueFactory<>("routingId"));
        tabFromList.getColumns().get(4).setCellValueFactory(new PropertyValueFactory<>("transportId"));
        tabFromList.getColumns().get(5).setCellValueFactory(new PropertyValueFactory<>("routingDesc"));
        tabFromList.getColumns().get(6).setCellValueFactory(new PropertyValueFactory<>("subPartyIdShow"));
        // A selected index of -1 means nothing is selected, so Edit and Delete stay disabled until
        // a row is picked.
        tabFromList.getSelectionModel().selectedIndexProperty().addListener((observableValue, oldValue, newValue) -> {
            btnEdit.setDisable(newValue.intValue() < 0);
            btnDel.setDisable(newValue.intValue() < 0);
        });
        // Any change to an input field while editing marks the form as modified
        UIUtils.setTextFieldOnlyNumber(txtPartyId, 10);
        txtPartyId.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                isEdit = true;
            }
        });
        cboSignId.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtPartyDesc, 200);
        txtPartyDesc.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                isEdit = true;
            }
        });
        cboTransportId.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                isEdit = true;
            }
        });
        // Limits of 10, 200, 39 and 200 characters match the length checks in checkFieldFormat, so
        // typing cannot get past them.
        UIUtils.setTextFieldLimitLength(txtRoutingId, 39);
        txtRoutingId.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                isEdit = true;
            }
        });
        UIUtils.setTextFieldLimitLength(txtRoutingDesc, 200);
        txtRoutingDesc.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                isEdit = true;
            }
        });
        chkSubPartyId.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                isEdit = true;
            }
        });
        // Must run after the listeners are attached; isEditMode is still false here, so filling
        // the combo boxes does not mark the form as edited.
        loadConfig();
        loadLanguage();
    }

    /**
     * Reads the stored parties, signatures and transports through one entity manager and fills the
     * table and the two combo boxes. If no entity manager is available it returns without any
     * message, leaving the screen empty. The table is cleared first, but combo items are appended
     * to what is already there.
     */
    private void loadConfig() {
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            return;
        }
        tabFromList.getItems().clear();
        List<FromConfigEntity> storedList = em.createQuery(
                        "SELECT t FROM FromConfigEntity t ORDER BY t.partyId",
                        FromConfigEntity.class)
                .getResultList();
        for (FromConfigEntity stored : storedList) {
            From from = new From();
            from.partyIdProperty().set(stored.getPartyId());
            from.partyDescProperty().set(stored.getPartyDescription());
            from.signIdProperty().set(stored.getSignId());
            from.transportIdProperty().set(stored.getTransportId());
            from.routingIdProperty().set(stored.getRoutingId());
            from.routingDescProperty().set(stored.getRoutingDescription());
            // The flag is stored as a string; only an exact "Y" reads as true, so "N", null or any
            // other value shows as unchecked.
            from.subPartyIdProperty().set("Y".equals(stored.getSubstitutePartyId()));
            tabFromList.getItems().add(from);
        }
        List<SignConfigEntity> signList = em.createQuery(
                        "SELECT t FROM SignConfigEntity t ORDER BY t.signId",
                        SignConfigEntity.class)
                .getResultList();
        for (SignConfigEntity signConfig : signList) {
            cboSignId.getItems().add(signConfig.getSignId());
        }
        List<TurnkeyTransportConfigEntity> transportConfigList = em.createQuery(
                "SELECT t FROM TurnkeyTransportConfigEntity t ORDER BY  t.transportId",
                TurnkeyTransportConfigEntity.class).getResultList();
        for (TurnkeyTransportConfigEntity transportConfig : transportConfigList) {
            cboTransportId.getItems().add(transportConfig.getTransportId());
        }
        em.close();
    }

    private void loadLanguage() {
    }

    /**
     * Fetches routing codes for the typed party id using the selected transport's credentials. The
     * user picks one in a dialog, and its code and description are copied into the form.
     * Validation and the database lookup run on the calling thread, and only the remote query runs
     * inside LoadingView.
     */
    @FXML
    private void onQueryRoutingAction() {
        clearResultMsg();
        // A progress message is shown first; any failed check below replaces it with a warning or
        // error.
        showResultMsg(I18nMessage.getMsg("Sen020"), UIUtils.MsgStatus.normal);
        if (txtPartyId.getText().isBlank()) {
            txtPartyId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen013"), UIUtils.MsgStatus.warning);
            return;
        }
        int sel = cboTransportId.getSelectionModel().getSelectedIndex();
        if (sel < 0) {
            showResultMsg(I18nMessage.getMsg("Sen012"), UIUtils.MsgStatus.warning);
            return;
        }
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
            return;
        }
        String transportId = cboTransportId.getItems().get(sel);
        // The transport id is the primary key, so find returns null when the row was deleted after
        // the combo box was filled.
        TurnkeyTransportConfigEntity transportConfig = em.find(TurnkeyTransportConfigEntity.class, transportId);
        if (transportConfig == null) {
            showResultMsg(I18nMessage.getMsg("Sen018"), UIUtils.MsgStatus.warning);
            em.close();
            return;
        }
        // The entity manager is closed before the network call, so no database resource is held
        // during the remote query.
        em.close();
        WSConfig wsConf = new WSConfig();
        // The gateway API version setting decides which of two configured URLs the connector
        // calls.
        if (TurnkeyTools.getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))) {
            wsConf.setServerUrl(TurnkeyConfig.getValue("WebServiceVacUrl"));
        } else {
            wsConf.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
        }
        wsConf.setUsername(transportId);
        // A null decrypted password is treated as a decryption failure; the query is abandoned and
        // the failure is logged.
        if (transportConfig.getTransportPasswordDecrypt() == null) {
            log.error("transport Password decrypt error");
            showResultMsg(I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
            return;
        } else {
            wsConf.setPassword(transportConfig.getTransportPasswordDecrypt());
        }
        wsConf.setDtpData(new WSConfig.DTPData());
        wsConf.getDtpData().setBan(txtPartyId.getText());
        LoadingView.getInstance().run(()-> {
            WSConnector wsConn = new WSConnector();
            List<WSConnector.DTPData> routingList = new ArrayList<>();
            // routingList is passed in empty and filled by the connector; it is read later inside
            // the runLater block.
            ConnectResult result = wsConn.sendQuerySendDtpMessage(wsConf, routingList);
            // Result handling is posted with Platform.runLater so the text fields and dialogs are
            // changed on the JavaFX application thread.
            Platform.runLater(()-> {
                if (result.isOk()) {
                    try {
                        // In select mode the dialog returns the chosen routing, or null when
                        // nothing is chosen, in which case the routing fields keep their current
                        // text.
                        RoutingResultView.Routing routing = QryRoutingCodeView.showRoutingResult(routingList, RoutingResultView.RoutingResultMode.select);
                        if (routing != null) {
                            txtRoutingId.setText(routing.codeProperty().getValue());
                            txtRoutingDesc.setText(routing.codeDescProperty().getValue());
                        }
                        clearResultMsg();
                    } catch (IOException e) {
                        showResultMsg(I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
                    }
                } else {
                    showResultMsg(I18nMessage.getMsg("Sen023") + " " + result.getErrorMessage(), UIUtils.MsgStatus.warning);
                    // The exception is logged only when the result carries one; the message alone
                    // is always shown.
                    if (Objects.nonNull(result.getException()))
                        log.error("RoutingAction From: ", result.getException());
                }
            });
        });
    }

    /**
     * Adds a new party after checking, in order: permission, field format, a duplicate id in the
     * table, a duplicate id in the database, that the chosen signature and transport still exist,
     * and that no other party is already the substitute. The row is inserted in one transaction.
     * Only after commit is the table row appended, the form cleared and the wizard icon refreshed.
     */
    @FXML
    private void onAddAction() {
        clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.FromConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        if (!checkFieldFormat()) {
            return;
        }
        String partyId = Objects.toString(txtPartyId.getText(), "");
        // The in-memory table is checked first so a duplicate is caught without opening the
        // database; the find at 310 also catches rows stored after the table was loaded.
        for (int i = 0; i < tabFromList.getItems().size(); ++i) {
            String id = tabFromList.getItems().get(i).partyIdProperty().get();
            if (id.equals(partyId)) {
                txtPartyId.requestFocus();
                showResultMsg(I18nMessage.getMsg("Sen003") + " " + I18nMessage.getMsg("Msg013"), UIUtils.MsgStatus.warning);
                return;
            }
        }
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
            return;
        }
        FromConfigEntity conf = em.find(FromConfigEntity.class, partyId);
        if (conf != null) {
            txtPartyId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen003") + " " + I18nMessage.getMsg("Msg013"), UIUtils.MsgStatus.warning);
            em.close();
            return;
        }
        // checkFieldFormat has already rejected an unselected combo, so the selected index here is
        // at least 0.
        String signId = cboSignId.getItems().get(cboSignId.getSelectionModel().getSelectedIndex());
        if (null == em.find(SignConfigEntity.class, signId)) {
            cboSignId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen017"), UIUtils.MsgStatus.warning);
            em.close();
            return;
        }
        String transportId = cboTransportId.getItems().get(cboTransportId.getSelectionModel().getSelectedIndex());
        if (null == em.find(TurnkeyTransportConfigEntity.class, transportId)) {
            cboTransportId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen018"), UIUtils.MsgStatus.warning);
            em.close();
            return;
        }
        // At most one party may be flagged as substitute: with one stored row already flagged "Y",
        // adding another with the box ticked is refused with Sen024.
        if (chkSubPartyId.isSelected()) {
            List<FromConfigEntity> storedList = em.createQuery(
                            "SELECT t FROM FromConfigEntity t WHERE t.substitutePartyId = :substitute ORDER BY t.partyId",
                            FromConfigEntity.class)
                    .setParameter("substitute", "Y")
                    .getResultList();
            if (storedList.size() > 0) {
                chkSubPartyId.requestFocus();
                showResultMsg(I18nMessage.getMsg("Sen024"), UIUtils.MsgStatus.error);
                em.close();
                return;
            }
        }
        // Collects the error text that TaskTools.processException derives from a failed write, so
        // it can be shown in the result field.
        LogInfo logInfo = new LogInfo();
        try {
            em.getTransaction().begin();
            conf = new FromConfigEntity();
            conf.setPartyId(partyId);
            conf.setPartyDescription(txtPartyDesc.getText());
            conf.setSignId(signId);
            conf.setTransportId(transportId);
            conf.setRoutingId(txtRoutingId.getText());
            conf.setRoutingDescription(txtRoutingDesc.getText());
            conf.setSubstitutePartyId(chkSubPartyId.isSelected() ? "Y" : "N");
            em.persist(conf);
            em.getTransaction().commit();
        } catch (Exception e) {
            // On failure the table and form are left as they were. The finally block closes the
            // entity manager on both the success and the failure path.
            TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB004"), FromConfigEntity.class.getSimpleName()));
            showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
            return;
        } finally {
            em.close();
        }
        From from = new From();
        from.partyIdProperty().set(partyId);
        from.partyDescProperty().set(txtPartyDesc.getText());
        from.signIdProperty().set(signId);
        from.transportIdProperty().set(transportId);
        from.routingIdProperty().set(txtRoutingId.getText());
        from.routingDescProperty().set(txtRoutingDesc.getText());
        from.subPartyIdProperty().set(chkSubPartyId.isSelected());
        // The display text is not bound to subPartyId, so this call recomputes it from the value
        // just set.
        from.subPartyIdShowProperty();
        tabFromList.getItems().add(from);
        txtPartyId.setText("");
        txtPartyDesc.setText("");
        cboSignId.getSelectionModel().select(-1);
        cboTransportId.getSelectionModel().select(-1);
        txtRoutingId.setText("");
        txtRoutingDesc.setText("");
        chkSubPartyId.setSelected(false);
        showResultMsg(I18nMessage.getMsg("Msg003"), UIUtils.MsgStatus.normal);
        // Looks up the wizard status icon by id in the main stage's scene and sets it from
        // checkConfig; the collected message text is discarded here.
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgFromStat"), checkConfig(new StringBuffer()));
    }

    /**
     * Serves both steps of an edit. With m_editingRow at -1, it copies the selected row into the
     * form and locks the table. Otherwise it validates the form, writes the change in one
     * transaction, updates that table row and unlocks the screen. The wizard icon is refreshed
     * after either step.
     */
    @FXML
    private void onEditAction() {
        clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.FromConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        if (m_editingRow >= 0) {
            if (!checkFieldFormat()) {
                return;
            }
            String partyId = Objects.toString(txtPartyId.getText(), "");
            for (int i = 0; i < tabFromList.getItems().size(); ++i) {
                String id = tabFromList.getItems().get(i).partyIdProperty().get();
                // The row being edited is skipped, so keeping its own id is not reported as a
                // duplicate.
                if (id.equals(partyId) && i != m_editingRow) {
                    txtPartyId.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Sen003") + " " + I18nMessage.getMsg("Msg013"), UIUtils.MsgStatus.warning);
                    return;
                }
            }
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
                return;
            }
            String partyIdOld = tabFromList.getItems().get(m_editingRow).partyIdProperty().get();
            // The database is searched for the new id only when it differs from the old one; an
            // unchanged id always belongs to the row being edited.
            if (!partyId.equals(partyIdOld) && em.find(FromConfigEntity.class, partyId) != null) {
                txtPartyId.requestFocus();
                showResultMsg(I18nMessage.getMsg("Sen003") + " " + I18nMessage.getMsg("Msg013"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }
            // The stored row is found by its old id; if another process removed it, the edit stops
            // with Msg006.
            FromConfigEntity conf = em.find(FromConfigEntity.class, partyIdOld);
            if (conf == null) {
                txtPartyId.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg006"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }
            String signId = cboSignId.getItems().get(cboSignId.getSelectionModel().getSelectedIndex());
            if (null == em.find(SignConfigEntity.class, signId)) {
                cboSignId.requestFocus();
                showResultMsg(I18nMessage.getMsg("Sen017"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }
            String transportId = cboTransportId.getItems().get(cboTransportId.getSelectionModel().getSelectedIndex());
            if (null == em.find(TurnkeyTransportConfigEntity.class, transportId)) {
                cboTransportId.requestFocus();
                showResultMsg(I18nMessage.getMsg("Sen018"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }
            if (chkSubPartyId.isSelected()) {
                // The row's own old id is excluded, so re-saving the party that is already the
                // substitute passes, while flagging a second party fails.
                List<FromConfigEntity> storedList = em.createQuery(
                                "SELECT t FROM FromConfigEntity t WHERE t.substitutePartyId = :substitute AND t.partyId <> :partyId ORDER BY t.partyId",
                                FromConfigEntity.class)
                        .setParameter("substitute", "Y")
                        .setParameter("partyId", partyIdOld)
                        .getResultList();
                if (storedList.size() > 0) {
                    chkSubPartyId.requestFocus();
                    showResultMsg(I18nMessage.getMsg("Sen024"), UIUtils.MsgStatus.error);
                    em.close();
                    return;
                }
            }
            LogInfo logInfo = new LogInfo();
            try {
                em.getTransaction().begin();
                // partyId is the key used by find, so a changed id is done as remove plus persist
                // in the same transaction. For example, renaming 12345678 to 87654321 deletes the
                // old row and inserts a new one with the form's values.
                if (partyId.equals(partyIdOld)) {
                    conf.setPartyDescription(txtPartyDesc.getText());
                    conf.setSignId(signId);
                    conf.setTransportId(transportId);
                    conf.setRoutingId(txtRoutingId.getText());
                    conf.setRoutingDescription(txtRoutingDesc.getText());
                    conf.setSubstitutePartyId(chkSubPartyId.isSelected() ? "Y" : "N");
                    // conf came from find and is managed, so its changed fields are written at
                    // commit.
                    em.persist(conf);
                } else {
                    em.remove(conf);
                    FromConfigEntity confNew = new FromConfigEntity();
                    confNew.setPartyId(partyId);
                    confNew.setPartyDescription(txtPartyDesc.getText());
                    confNew.setSignId(signId);
                    confNew.setTransportId(transportId);
                    confNew.setRoutingId(txtRoutingId.getText());
                    confNew.setRoutingDescription(txtRoutingDesc.getText());
                    confNew.setSubstitutePartyId(chkSubPartyId.isSelected() ? "Y" : "N");
                    em.persist(confNew);
                }
                em.getTransaction().commit();
            } catch (Exception e) {
                TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB005"), FromConfigEntity.class.getSimpleName()));
                showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
                return;
            } finally {
                em.close();
            }
            // The From object is changed in place; its property setters update the table cells
            // without replacing the list item.
            tabFromList.getItems().get(m_editingRow).partyIdProperty().set(partyId);
            tabFromList.getItems().get(m_editingRow).partyDescProperty().set(txtPartyDesc.getText());
            tabFromList.getItems().get(m_editingRow).signIdProperty().set(signId);
            tabFromList.getItems().get(m_editingRow).transportIdProperty().set(transportId);
            tabFromList.getItems().get(m_editingRow).routingIdProperty().set(txtRoutingId.getText());
            tabFromList.getItems().get(m_editingRow).routingDescProperty().set(txtRoutingDesc.getText());
            tabFromList.getItems().get(m_editingRow).subPartyIdProperty().set(chkSubPartyId.isSelected());
            tabFromList.getItems().get(m_editingRow).subPartyIdShowProperty();
            txtPartyId.setText("");
            txtPartyDesc.setText("");
            cboSignId.getSelectionModel().select(-1);
            cboTransportId.getSelectionModel().select(-1);
            txtRoutingId.setText("");
            txtRoutingDesc.setText("");
            chkSubPartyId.setSelected(false);
            // Returns the screen to the non-editing state: table and Add enabled, button labels
            // restored, and all three edit fields reset.
            tabFromList.setDisable(false);
            btnAdd.setDisable(false);
            btnEdit.setText(I18nMessage.getMsg("Btn005"));
            btnDel.setDisable(false);
            btnDel.setText(I18nMessage.getMsg("Btn006"));
            m_editingRow = -1;
            isEditMode = false;
            isEdit = false;
            showResultMsg(I18nMessage.getMsg("Msg005"), UIUtils.MsgStatus.normal);
        } else {
            // Entering edit mode: the row to edit is the current selection, and -1 means none is
            // selected.
            m_editingRow = tabFromList.getSelectionModel().getSelectedIndex();
            if (m_editingRow < 0) {
                showResultMsg(I18nMessage.getMsg("Msg015"), UIUtils.MsgStatus.warning);
                return;
            }
            // The form is filled before isEditMode is set at 524, so these changes fire the
            // listeners without setting isEdit.
            txtPartyId.setText(tabFromList.getItems().get(m_editingRow).partyIdProperty().get());
            txtPartyDesc.setText(tabFromList.getItems().get(m_editingRow).partyDescProperty().get());
            cboSignId.setValue(tabFromList.getItems().get(m_editingRow).signIdProperty().get());
            cboTransportId.setValue(tabFromList.getItems().get(m_editingRow).transportIdProperty().get());
            txtRoutingId.setText(tabFromList.getItems().get(m_editingRow).routingIdProperty().get());
            txtRoutingDesc.setText(tabFromList.getItems().get(m_editingRow).routingDescProperty().get());
            chkSubPartyId.setSelected(tabFromList.getItems().get(m_editingRow).subPartyIdProperty().get());
            // The table is disabled so the selection, and with it the row m_editingRow points at,
            // cannot change during the edit.
            tabFromList.setDisable(true);
            btnAdd.setDisable(true);
            btnEdit.setText(I18nMessage.getMsg("Btn002"));
            btnDel.setText(I18nMessage.getMsg("Btn003"));
            isEditMode = true;
            showResultMsg(I18nMessage.getMsg("Msg025"), UIUtils.MsgStatus.normal);
        }
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgFromStat"), checkConfig(new StringBuffer()));
    }

    /**
     * When not editing, deletes the selected row after a confirmation dialog, removing it from the
     * database before the table. While editing, the same button cancels the edit: it asks first
     * only if a field changed, then clears the form and restores the buttons.
     */
    @FXML
    private void onDelAction() {
        clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.FromConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        int sel = tabFromList.getSelectionModel().getSelectedIndex();
        if (!isEditMode) {
            if (sel < 0) {
                showResultMsg(I18nMessage.getMsg("Msg015"), UIUtils.MsgStatus.warning);
                return;
            }
            // Declining the dialog leaves everything unchanged.
            if (!UIUtils.showDeleteRequestDialog()) {
                return;
            }
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
                return;
            }
            String partyId = tabFromList.getItems().get(sel).partyIdProperty().get();
            FromConfigEntity conf = em.find(FromConfigEntity.class, partyId);
            if (conf == null) {
                showResultMsg(I18nMessage.getMsg("Msg008"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }
            LogInfo logInfo = new LogInfo();
            try {
                em.getTransaction().begin();
                em.remove(conf);
                em.getTransaction().commit();
            } catch (Exception e) {
                TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB006"), FromConfigEntity.class.getSimpleName()));
                showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
                return;
            } finally {
                em.close();
            }
            // sel was read before the dialog, and the row is removed from the table only after the
            // delete commits.
            tabFromList.getItems().remove(sel);
            showResultMsg(I18nMessage.getMsg("Msg007"), UIUtils.MsgStatus.normal);
        } else {
            // Confirmation is asked only when a listener recorded a change; cancelling an
            // untouched edit is immediate.
            if (isEdit) {
                if (!UIUtils.showCancelEditRequestDialog())
                    return;
            }
            txtPartyId.setText("");
            txtPartyDesc.setText("");
            cboSignId.getSelectionModel().select(-1);
            cboTransportId.getSelectionModel().select(-1);
            txtRoutingId.setText("");
            txtRoutingDesc.setText("");
            chkSubPartyId.setSelected(false);
            tabFromList.setDisable(false);
            btnAdd.setDisable(false);
            // Edit is re-enabled here, even though the selection listener enables it only when a
            // row is selected.
            btnEdit.setDisable(false);
            btnEdit.setText(I18nMessage.getMsg("Btn005"));
            btnDel.setText(I18nMessage.getMsg("Btn006"));
            m_editingRow = -1;
            isEditMode = false;
            isEdit = false;
        }
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene().lookup("#imgFromStat"), checkConfig(new StringBuffer()));
    }

    @FXML
    private void onHelpAction() {
        HelpUtils.showHelpView(FunctionCode.FromConfig);
    }

    /**
     * Checks the form fields in screen order and stops at the first failure: it focuses that
     * field, shows its message and returns false. Party id must be 1 to 10 characters and routing
     * id 1 to 39, both descriptions at most 200 characters, and both combo boxes must have a
     * selection. For example, a 40-character routing id fails with Sen006 plus Msg030. The combo
     * checks let callers index the combo items without a range check.
     */
    private boolean checkFieldFormat() {
        String partyId = Objects.toString(txtPartyId.getText(), "");
        if (partyId.isBlank()) {
            txtPartyId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen013"), UIUtils.MsgStatus.warning);
            return false;
        }
        if (partyId.length() > 10) {
            txtPartyId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen003") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }
        int sel = cboSignId.getSelectionModel().getSelectedIndex();
        if (sel < 0) {
            cboSignId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen011"), UIUtils.MsgStatus.warning);
            return false;
        }
        String partyDesc = Objects.toString(txtPartyDesc.getText(), "");
        if (partyDesc.length() > 200) {
            txtPartyDesc.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen005") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }
        sel = cboTransportId.getSelectionModel().getSelectedIndex();
        if (sel < 0) {
            cboTransportId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen012"), UIUtils.MsgStatus.warning);
            return false;
        }
        String routingId = Objects.toString(txtRoutingId.getText(), "");
        if (routingId.isBlank()) {
            txtRoutingId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen014"), UIUtils.MsgStatus.warning);
            return false;
        }
        if (routingId.length() > 39) {
            txtRoutingId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen006") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }
        String routingDesc = Objects.toString(txtRoutingDesc.getText(), "");
        if (routingDesc.length() > 200) {
            txtRoutingDesc.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sen008") + " " + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }
        return true;
    }

    /**
     * Writes the text into the single result field and colours it by status; every handler reports
     * through this, so a later call replaces any earlier message.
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
     * Clearing also resets the colour to normal.
     */
    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * Static so the wizard can check this step without the screen being open. It returns ok only
     * when the query succeeds and finds at least one row. No database or zero rows appends a
     * message followed by a newline to msg and returns empty; for example, zero rows appends the
     * Sen019 text. A query exception also returns empty but is only logged.
     */
    public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
        log.debug("checkConfig from");
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
            return WizardView.ConfigStat.empty;
        } else {
            WizardView.ConfigStat result = WizardView.ConfigStat.ok;
            try {
                List<FromConfigEntity> storedList = em.createQuery(
                                "SELECT t FROM FromConfigEntity t",
                                FromConfigEntity.class)
                        .getResultList();
                if (storedList.size() == 0) {
                    msg.append(I18nMessage.getMsg("Sen019")).append("\n");
                    result = WizardView.ConfigStat.empty;
                }
            } catch (HibernateException e) {
                result = WizardView.ConfigStat.empty;
                log.error("Initial SessionFactory creation failed.");
            } catch (PersistenceException e) {
                result = WizardView.ConfigStat.empty;
                log.error("FromConfig persistence error.");
            } catch (IllegalArgumentException e) {
                result = WizardView.ConfigStat.empty;
                log.error("select FromConfig sql illegal");
            }
            // The entity manager is closed after the try on every path that opened it.
            em.close();
            return result;
        }
    }

    /**
     * Row model for the table; the property accessor names must match the strings given to
     * PropertyValueFactory in initialize.
     */
    public static class From {
        private final StringProperty partyId = new SimpleStringProperty();
        private final StringProperty partyDesc = new SimpleStringProperty();
        private final StringProperty signId = new SimpleStringProperty();
        private final StringProperty transportId = new SimpleStringProperty();
        private final StringProperty routingId = new SimpleStringProperty();
        private final StringProperty routingDesc = new SimpleStringProperty();
        /**
         * Holds the flag itself; subPartyIdShow holds only its display text, which is derived from
         * it.
         */
        private final BooleanProperty subPartyId = new SimpleBooleanProperty();
        private final StringProperty subPartyIdShow = new SimpleStringProperty();

        public StringProperty partyIdProperty() {
            return partyId;
        }

        public StringProperty partyDescProperty() {
            return partyDesc;
        }

        public StringProperty signIdProperty() {
            return signId;
        }

        public StringProperty transportIdProperty() {
            return transportId;
        }

        public StringProperty routingIdProperty() {
            return routingId;
        }

        public StringProperty routingDescProperty() {
            return routingDesc;
        }

        public BooleanProperty subPartyIdProperty() {
            return subPartyId;
        }

        /**
         * Recomputes the text from subPartyId on every call, Msg017 when true and Msg018 when
         * false, so callers invoke it after changing the flag to refresh the cell.
         */
        public StringProperty subPartyIdShowProperty() {
            subPartyIdShow.set(subPartyId.get() ? I18nMessage.getMsg("Msg017") : I18nMessage.getMsg("Msg018"));
            return subPartyIdShow;
        }
    }

    /**
     * Gives the handlers read access to the errorMessage that LogInfoBase holds, and uses the
     * class name as its title.
     */
    private static class LogInfo extends LogInfoBase {
        public String getErrorMessage() {
            return errorMessage;
        }

        @Override
        protected String getTitle() {
            return this.getClass().toString();
        }
    }
}
