/*
 * Keeps a table of rows in step with stored ToConfigEntity records, each row pairing a party ID
 * and description with a routing ID and description. initialize binds the columns, loads the
 * stored rows and attaches listeners. The add, edit and delete handlers validate the four text
 * fields and reject duplicates found in the table or the database. They write inside a transaction
 * and only then change the table. Editing takes two presses of the edit button, which share
 * m_editingRow, isEditMode and lblToSetChanged, and the delete button acts as cancel in between. A
 * routing lookup fills the routing fields from a web service query.
 */
package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.ToConfigEntity;
import gov.zenlalix.einvoice.tky.tool.QryRoutingCodeView;
import gov.zenlalix.einvoice.tky.tool.RoutingResultView;
import gov.zenlalix.einvoice.tky.ui.AppButton;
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
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfXferToView {

    private static final Logger log = LoggerFactory.getLogger(ConfXferToView.class);

    /**
     * Rows are To beans. initialize binds columns 0 to 3 by position to partyId, partyDesc,
     * routingId and routingDesc, so the column order in the view must match that order.
     */
    @FXML
    private TableView<To> tabToList;
    @FXML
    private AppTextField txtPartyId;
    @FXML
    private AppTextField txtPartyDesc;
    @FXML
    private AppTextField txtRoutingId;
    @FXML
    private AppTextField txtRoutingDesc;
    @FXML
    private AppButton btnAdd;
    @FXML
    private AppButton btnEdit;
    @FXML
    private AppButton btnDel;
    @FXML
    private AppButton btnSel;
    @FXML
    private TextField txtResultMsg;
    @FXML
    private Label lblToList;
    @FXML
    private TableColumn<To, String> TabColComp;
    @FXML
    private TableColumn<To, String> TabColDesc;
    @FXML
    private TableColumn<To, String> TabColToCode;
    @FXML
    private TableColumn<To, String> TabColToDesc;
    @FXML
    private Label lblComp;
    @FXML
    private Label lblToCode;
    @FXML
    private Label lblToDesc;
    @FXML
    private Label lblToSet;
    @FXML
    private Label lblDesc;

    /**
     * Index of the table row being edited, or -1 when not editing. onEditAction uses its sign to
     * tell the first press, which enters edit mode, from the second press, which saves.
     */
    private int m_editingRow;
    /**
     * True between entering edit mode and saving or cancelling. While it is set, the table and the
     * add button are disabled and the delete button cancels instead of deleting.
     */
    private boolean isEditMode;
    /**
     * Set by the field listeners when a field changes during edit mode. onDelAction asks for
     * confirmation before cancelling only when it is true, and both the save path and the cancel
     * path reset it.
     */
    private boolean lblToSetChanged = false;

    /**
     * The listeners mark unsaved changes only while isEditMode is true, so typing into the fields
     * before an add never sets lblToSetChanged. The limits given here (10, 200, 39 and 200) match
     * the length checks repeated in onAddAction and onEditAction.
     */
    private void initUI() {
        txtPartyId.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblToSetChanged = true;
            }
        });
        txtPartyDesc.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblToSetChanged = true;
            }
        });
        txtRoutingId.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblToSetChanged = true;
            }
        });
        txtRoutingDesc.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblToSetChanged = true;
            }
        });
        UIUtils.setTextFieldOnlyNumber(txtPartyId, 10);
        UIUtils.setTextFieldLimitLength(txtPartyDesc, 200);
        UIUtils.setTextFieldLimitLength(txtRoutingId, 39);
        UIUtils.setTextFieldLimitLength(txtRoutingDesc, 200);
    }

    /**
     * Resets the edit state to not editing, binds the columns, ties the edit and delete buttons to
     * the selection, loads the stored rows and then adds the field listeners through initUI.
     */
    @FXML
    private void initialize() {
        this.m_editingRow = -1;
        this.isEditMode = false;
        this.lblToSetChanged = false;

        tabToList.getColumns().get(0).setCellValueFactory(new PropertyValueFactory<>("partyId"));
        tabToList.getColumns().get(1).setCellValueFactory(new PropertyValueFactory<>("partyDesc"));
        tabToList.getColumns().get(2).setCellValueFactory(new PropertyValueFactory<>("routingId"));
        tabToList.getColumns().get(3).setCellValueFactory(new PropertyValueFactory<>("routingDesc"));
        // With nothing selected the index is -1, so both buttons are disabled. Selecting row 0
        // gives 0 and enables them.
        tabToList.getSelectionModel().selectedIndexProperty().addListener(
                (ObservableValue<? extends Number> observable, Number oldValue, Number newValue) -> {
                    btnEdit.setDisable(newValue.intValue() < 0);
                    btnDel.setDisable(newValue.intValue() < 0);
                });

        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu103"));
        this.loadConfig();
        loadLanguage();
        initUI();
    }

    /**
     * Requires a party ID. It sends that ID as the BAN in a DTP query and shows the returned list
     * in a selection dialog, then copies the chosen code and description into the routing fields.
     */
    @FXML
    private void onQueryRoutingAction() {
        this.clearResultMsg();
        this.showResultMsg(I18nMessage.getMsg("Btn015") + "...", UIUtils.MsgStatus.normal);

        // Objects.toString turns a null field text into an empty string, so isBlank rejects both
        // null and whitespace-only input.
        String partyId = Objects.toString(this.txtPartyId.getText(), "");
        if (partyId.isBlank()) {
            this.txtPartyId.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec007"), UIUtils.MsgStatus.warning);
            return;
        }
        // The web service call runs inside LoadingView.run. The result is handed back through
        // Platform.runLater, so the dialog and the text fields are touched only on the JavaFX
        // application thread.
        LoadingView.getInstance().run(() -> {
            WSConfig wsConf = new WSConfig();
            WSConnector wsConn = new WSConnector();
            // getConnWay decides from the configured gateway API version which of the two
            // configured URLs to call. Credentials are set only when a partner user pair is
            // configured, with index 0 as the user name and index 1 as the password.
            if (TurnkeyTools.getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))) {
                wsConf.setServerUrl(TurnkeyConfig.getValue("WebServiceVacUrl"));
            } else {
                wsConf.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
            }
            if (TurnkeyConfig.getWebservicePartnerUser() != null) {
                wsConf.setUsername(TurnkeyConfig.getWebservicePartnerUser()[0]);
                wsConf.setPassword(TurnkeyConfig.getWebservicePartnerUser()[1]);
            }

            wsConf.setDtpData(new WSConfig.DTPData());
            wsConf.getDtpData().setBan(txtPartyId.getText());
            // This empty list goes to the connector and then to the selection dialog, so the
            // dialog gets whatever the query put into it.
            List<WSConnector.DTPData> routingList = new ArrayList<>();
            ConnectResult result = wsConn.sendQueryReceiveDtpMessage(wsConf, routingList);

            Platform.runLater(() -> {
                if (result.isOk()) {
                    try {
                        // When no routing comes back, the routing fields keep their current text.
                        // An IOException from showing the dialog is reported in the message field
                        // instead.
                        RoutingResultView.Routing routing = QryRoutingCodeView.showRoutingResult(routingList, RoutingResultView.RoutingResultMode.select);
                        if (routing != null) {
                            this.txtRoutingId.setText(routing.codeProperty().getValue());
                            this.txtRoutingDesc.setText(routing.codeDescProperty().getValue());
                        }
                        this.clearResultMsg();
                    } catch (IOException e) {
                        this.showResultMsg(I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
                    }
                } else {
                    // On failure the connector's error text is appended to the generic message,
                    // and any exception it carried is logged.
                    this.showResultMsg(I18nMessage.getMsg("Msg002") + " " + result.getErrorMessage(), UIUtils.MsgStatus.error);
                    if (Objects.nonNull(result.getException())) {
                        log.error("RoutingAction To: ", result.getException());
                    }
                }
            });
        }); // LoadingView.run
    }


    /**
     * Checks permission, then validates the fields in order and stops at the first failure,
     * focusing a field. The limits are: party ID 1 to 10 characters, party description up to 200
     * characters (it may be blank), routing ID 1 to 39 characters, routing description 1 to 200
     * characters.
     */
    @FXML
    private void onAddAction() {
        this.clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.ToConfig)) {
            this.showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        String partyId = Objects.toString(this.txtPartyId.getText(), "");
        if (partyId.isBlank()) {
            this.txtPartyId.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec007"), UIUtils.MsgStatus.warning);
            return;
        } else if (partyId.length() > 10) {
            this.txtPartyId.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec002") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return;
        }

        String partyDesc = Objects.toString(this.txtPartyDesc.getText(), "");
        if (partyDesc.length() > 200) {
            this.txtPartyDesc.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec003") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return;
        }

        String routingId = Objects.toString(this.txtRoutingId.getText(), "");
        if (routingId.isBlank()) {
            this.txtRoutingId.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec008"), UIUtils.MsgStatus.warning);
            return;
        } else if (routingId.length() > 39) {
            this.txtRoutingId.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec004") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return;
        }

        String routingDesc = Objects.toString(this.txtRoutingDesc.getText(), "");
        if (routingDesc.isBlank()) {
            this.txtRoutingDesc.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec010"), UIUtils.MsgStatus.warning);
            return;
        }else if (routingDesc.length() > 200) {
            this.txtRoutingId.requestFocus();
            this.showResultMsg(I18nMessage.getMsg("Rec005") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return;
        }

        // Duplicate party IDs are refused first against the rows shown in the table. They are then
        // refused against the database by em.find on the stored key, which is the party ID paired
        // with "00000000".
        for (int i = 0; i < this.tabToList.getItems().size(); i++) {
            String id = this.tabToList.getItems().get(i).partyIdProperty().get();
            if (id.equals(partyId)) {
                this.showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
                return;
            }
        }


        // A null manager means no database connection. Nothing is written and the table is left
        // unchanged.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            this.showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
            return;
        }
        ToConfigEntity conf = em.find(ToConfigEntity.class, new ToConfigEntity.Key(partyId, "00000000"));
        if (conf != null) {
            this.showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
            // Closed here because this early return comes before the try, so the finally block
            // below never runs.
            em.close();
            return;
        }
        // The record is written before the table row is added. If begin, persist or commit throws,
        // the exception leaves this method after the finally runs, so the table never shows a row
        // whose commit failed.
        try {
            em.getTransaction().begin();
            conf = new ToConfigEntity();
            conf.setPartyId(partyId);
            conf.setPartyDescription(this.txtPartyDesc.getText());
            conf.setRoutingId(this.txtRoutingId.getText());
            conf.setRoutingDescription(this.txtRoutingDesc.getText());
            conf.setFromPartyId("00000000");
            em.persist(conf);
            em.getTransaction().commit();
        } finally {
            TkyEntityManager.rollbackAndClose(em);
        }

        To to = new To();
        to.partyIdProperty().set(partyId);
        to.partyDescProperty().set(this.txtPartyDesc.getText());
        to.routingIdProperty().set(this.txtRoutingId.getText());
        to.routingDescProperty().set(this.txtRoutingDesc.getText());
        this.tabToList.getItems().add(to);

        // The fields are cleared only after a successful save, so the next add starts empty.
        this.txtPartyId.setText("");
        this.txtPartyDesc.setText("");
        this.txtRoutingId.setText("");
        this.txtRoutingDesc.setText("");
        this.showResultMsg(I18nMessage.getMsg("Msg003"), UIUtils.MsgStatus.normal);
    }

    /**
     * The first press, with m_editingRow below 0, copies the selected row into the fields and
     * enters edit mode. The second press validates the fields and saves them to that same row.
     * Between the two presses the table is disabled, so the selection cannot move away from
     * m_editingRow.
     */
    @FXML
    private void onEditAction() {
        this.clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.ToConfig)) {
            this.showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        if (m_editingRow < 0) {
            this.m_editingRow = this.tabToList.getSelectionModel().getSelectedIndex();
            if (this.m_editingRow < 0) {
                this.showResultMsg(I18nMessage.getMsg("Rec009"), UIUtils.MsgStatus.warning);
                return;
            }

            // Enter edit mode
            this.txtPartyId.setText(this.tabToList.getItems().get(this.m_editingRow).partyIdProperty().get());
            this.txtPartyDesc.setText(this.tabToList.getItems().get(this.m_editingRow).partyDescProperty().get());
            this.txtRoutingId.setText(this.tabToList.getItems().get(this.m_editingRow).routingIdProperty().get());
            this.txtRoutingDesc.setText(this.tabToList.getItems().get(this.m_editingRow).routingDescProperty().get());
            // Locking the table and the add button keeps m_editingRow pointing at the row whose
            // values were copied.
            this.tabToList.setDisable(true);
            this.btnAdd.setDisable(true);
            // The edit and delete buttons are relabelled while they act as save and cancel.
            this.btnEdit.setText(I18nMessage.getMsg("Btn002"));
            this.btnDel.setText(I18nMessage.getMsg("Btn003"));
            // Set only after the fields are filled, so the initUI listeners ignore the copying
            // above. lblToSetChanged becomes true only when the user changes a field later.
            this.isEditMode = true;
            this.showResultMsg(I18nMessage.getMsg("Msg025"), UIUtils.MsgStatus.normal);
        } else {
            String partyId = Objects.toString(this.txtPartyId.getText(), "");
            if (partyId.isBlank()) {
                this.txtPartyId.requestFocus();
                this.showResultMsg(I18nMessage.getMsg("Rec007"), UIUtils.MsgStatus.warning);
                return;
            } else if (partyId.length() > 10) {
                this.txtPartyId.requestFocus();
                this.showResultMsg(I18nMessage.getMsg("Rec002") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                return;
            }

            String partyDesc = Objects.toString(this.txtPartyDesc.getText(), "");
            if (partyDesc.length() > 200) {
                this.txtPartyDesc.requestFocus();
                this.showResultMsg(I18nMessage.getMsg("Rec002") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                return;
            }

            String routingId = Objects.toString(this.txtRoutingId.getText(), "");
            if (routingId.isBlank()) {
                this.txtRoutingId.requestFocus();
                this.showResultMsg(I18nMessage.getMsg("Rec008"), UIUtils.MsgStatus.warning);
                return;
            } else if (routingId.length() > 39) {
                this.txtRoutingId.requestFocus();
                this.showResultMsg(I18nMessage.getMsg("Rec003") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                return;
            }

            String routingDesc = Objects.toString(this.txtRoutingDesc.getText(), "");
            if (routingDesc.isBlank()) {
                this.txtRoutingDesc.requestFocus();
                this.showResultMsg(I18nMessage.getMsg("Rec010"), UIUtils.MsgStatus.warning);
                return;
            }else if (routingDesc.length() > 200) {
                this.txtRoutingId.requestFocus();
                this.showResultMsg(I18nMessage.getMsg("Rec005") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                return;
            }

            // The row being edited is skipped, so keeping its own party ID is not a duplicate. For
            // example, editing row 2 whose ID is "12345678" and leaving the ID unchanged passes,
            // while any other row holding "12345678" fails.
            for (int i = 0; i < this.tabToList.getItems().size(); i++) {
                String id = this.tabToList.getItems().get(i).partyIdProperty().get();
                if (id.equals(partyId) && i != this.m_editingRow) {
                    this.showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
                    return;
                }
            }

            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                this.showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
                return;
            }

            // The old ID is read from the table row before the save below overwrites it. It is the
            // key of the stored record.
            String partyIdOld = this.tabToList.getItems().get(this.m_editingRow).partyIdProperty().get();
            // When the ID changes, the new key must not already be stored. This early return
            // closes the manager itself because the finally below is not reached.
            if (!partyId.equals(partyIdOld)) {
                ToConfigEntity conf = em.find(ToConfigEntity.class, new ToConfigEntity.Key(partyId, "00000000"));
                if (conf != null) {
                    this.showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
                    em.close();
                    return;
                }
            }

            // The record is looked up by its old key. If it is missing from storage, the method
            // returns with a message and the screen stays in edit mode on the same row.
            ToConfigEntity conf = em.find(ToConfigEntity.class, new ToConfigEntity.Key(partyIdOld, "00000000"));
            if (conf == null) {
                this.showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }
            try {
                em.getTransaction().begin();
                // The party ID is part of the key, so a changed ID is saved by removing the old
                // record and persisting a new one in the same transaction. For example, changing
                // "12345678" to "87654321" removes the key ("12345678", "00000000") and adds
                // ("87654321", "00000000"). An unchanged ID just updates the record that was
                // found.
                if (partyId.equals(partyIdOld)) {
                    conf.setPartyDescription(this.txtPartyDesc.getText());
                    conf.setRoutingId(this.txtRoutingId.getText());
                    conf.setRoutingDescription(this.txtRoutingDesc.getText());
                    em.persist(conf);
                } else {
                    em.remove(conf);
                    ToConfigEntity confNew = new ToConfigEntity();
                    confNew.setPartyId(partyId);
                    confNew.setPartyDescription(this.txtPartyDesc.getText());
                    confNew.setRoutingId(this.txtRoutingId.getText());
                    confNew.setRoutingDescription(this.txtRoutingDesc.getText());
                    confNew.setFromPartyId("00000000");
                    em.persist(confNew);
                }


                em.getTransaction().commit();
            } finally {
                TkyEntityManager.rollbackAndClose(em);
            }
            // The table row is updated in place only after the commit. The fields, buttons and
            // edit state are then returned to their not-editing form.
            this.tabToList.getItems().get(this.m_editingRow).partyIdProperty().set(partyId);
            this.tabToList.getItems().get(this.m_editingRow).partyDescProperty().set(this.txtPartyDesc.getText());
            this.tabToList.getItems().get(this.m_editingRow).routingIdProperty().set(this.txtRoutingId.getText());
            this.tabToList.getItems().get(this.m_editingRow).routingDescProperty().set(this.txtRoutingDesc.getText());
            this.txtPartyId.setText("");
            this.txtPartyDesc.setText("");
            this.txtRoutingId.setText("");
            this.txtRoutingDesc.setText("");
            this.tabToList.setDisable(false);
            this.btnAdd.setDisable(false);
            this.btnEdit.setText(I18nMessage.getMsg("Btn005"));
            this.btnDel.setDisable(false);
            this.btnDel.setText(I18nMessage.getMsg("Btn006"));
            this.m_editingRow = -1;
            this.isEditMode = false;
            this.lblToSetChanged = false;
            this.showResultMsg(I18nMessage.getMsg("Msg005"), UIUtils.MsgStatus.normal);
        }
    }

    /**
     * In edit mode this button cancels the edit. It asks first only if a field changed, and on
     * confirmation it clears the fields and leaves edit mode without touching storage. Outside
     * edit mode it deletes the selected row's record after a confirmation dialog.
     */
    @FXML
    private void onDelAction() {
        this.clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.ToConfig)) {
            this.showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        int sel = this.tabToList.getSelectionModel().getSelectedIndex();
        if (this.isEditMode) {
            if (this.lblToSetChanged) {
                if (!UIUtils.showCancelEditRequestDialog()) {
                    return;
                }
            }
            this.txtPartyId.setText("");
            this.txtPartyDesc.setText("");
            this.txtRoutingId.setText("");
            this.txtRoutingDesc.setText("");
            this.tabToList.setDisable(false);
            this.btnAdd.setDisable(false);
            this.btnEdit.setText(I18nMessage.getMsg("Btn005"));
            this.btnDel.setText(I18nMessage.getMsg("Btn006"));
            this.m_editingRow = -1;
            this.isEditMode = false;
            this.lblToSetChanged = false;
        } else {
            if (sel < 0) {
                this.showResultMsg(I18nMessage.getMsg("Rec009"), UIUtils.MsgStatus.warning);
                return;
            }
            if (!UIUtils.showDeleteRequestDialog()) {
                return;
            }
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                this.showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
                return;
            }

            String partyId = this.tabToList.getItems().get(sel).partyIdProperty().get();
            ToConfigEntity conf = em.find(ToConfigEntity.class, new ToConfigEntity.Key(partyId, "00000000"));
            if (conf == null) {
                this.showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.warning);
                // Closed here because this early return comes before the try, so the finally below
                // never runs.
                em.close();
                return;
            }
            try {
                em.getTransaction().begin();
                em.remove(conf);
                em.getTransaction().commit();
            } finally {
                TkyEntityManager.rollbackAndClose(em);
            }
            // The table row is removed only after the delete of its record has committed.
            this.tabToList.getItems().remove(sel);
            this.showResultMsg(I18nMessage.getMsg("Msg007"), UIUtils.MsgStatus.normal);
        }
    }

    /**
     * Deletes every ToConfigEntity record with one bulk JPQL DELETE after a single confirmation,
     * then empties the table. It does not look at the selection or the edit state.
     */
    @FXML
    private void onDelAllAction() {
        this.clearResultMsg();
        if (!AuthUtils.checkAuth(FunctionCode.ToConfig)) {
            this.showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        if (!UIUtils.showDeleteRequestDialog()) {
            return;
        }
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            this.showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.warning);
            return;
        }
        try {
            em.getTransaction().begin();
            em.createQuery("DELETE FROM ToConfigEntity").executeUpdate();
            em.getTransaction().commit();
        } finally {
            TkyEntityManager.rollbackAndClose(em);
        }
        this.tabToList.getItems().clear();
        this.showResultMsg(I18nMessage.getMsg("Msg007"), UIUtils.MsgStatus.normal);
    }

    /**
     * Rebuilds the table from storage in party ID order. Without a database connection it returns
     * before clearing, so the table keeps whatever it already held. With no stored rows the table
     * ends up empty.
     */
    private void loadConfig() {
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            return;
        }
        this.tabToList.getItems().clear();
        List<ToConfigEntity> storedList =
                em.createQuery("SELECT t FROM ToConfigEntity t ORDER BY t.partyId", ToConfigEntity.class).getResultList();
        for (ToConfigEntity stored : storedList) {
            To to = new To();
            to.partyIdProperty().set(stored.getPartyId());
            to.partyDescProperty().set(stored.getPartyDescription());
            to.routingIdProperty().set(stored.getRoutingId());
            to.routingDescProperty().set(stored.getRoutingDescription());
            this.tabToList.getItems().add(to);
        }
        em.close();
    }

    /**
     * Puts msg into the result field and colours it by status. clearResultMsg passes an empty
     * message with the normal colour.
     */
    private void showResultMsg(String msg, UIUtils.MsgStatus status) {
        this.txtResultMsg.setText(msg);
        switch (status) {
            case normal:
                UIUtils.setNormalColor(this.txtResultMsg);
                break;
            case warning:
                UIUtils.setWarningColor(this.txtResultMsg);
                break;
            case error:
                UIUtils.setErrorColor(this.txtResultMsg);
                break;
        }
    }

    private void clearResultMsg() {
        this.showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * Static check that works without this screen. It returns empty and appends a line to msg when
     * there is no connection or when no ToConfigEntity record is stored. It returns ok when at
     * least one record exists. Query failures of the three caught kinds also give empty, but they
     * are only logged and add nothing to msg.
     */
    public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
        log.debug("checkConfig to");
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            msg.append("資料庫連線失敗\n");
            return WizardView.ConfigStat.empty;
        }
        WizardView.ConfigStat result = WizardView.ConfigStat.ok;

        try {
            List<ToConfigEntity> storedList =
                    em.createQuery("SELECT t FROM ToConfigEntity t", ToConfigEntity.class).getResultList();
            if (storedList.size() == 0) {
                msg.append("未指定收方資料\n");
                result = WizardView.ConfigStat.empty;
            }
        } catch (HibernateException e) {
            result = WizardView.ConfigStat.empty;
            log.error("Initial SessionFactory creation failed.");
        } catch (PersistenceException e) {
            result = WizardView.ConfigStat.empty;
            log.error("TaskConfig persistence error.");
        } catch (IllegalArgumentException e) {
            result = WizardView.ConfigStat.empty;
            log.error("select TaskConfig sql illegal");
        }
        // Reached after the query whether it succeeded or failed with one of the caught
        // exceptions.
        em.close();
        return result;
    }

    /**
     * Opens the help view for the same function code that the permission checks use.
     */
    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.ToConfig);
    }

    private void loadLanguage() {
    }

    /**
     * Table row bean. Each accessor is the field name followed by Property, which is the form
     * PropertyValueFactory looks up for the names given in initialize. Renaming one of these
     * methods breaks the matching column binding.
     */
    public static class To {
        private final StringProperty partyId = new SimpleStringProperty();
        private final StringProperty partyDesc = new SimpleStringProperty();
        private final StringProperty routingId = new SimpleStringProperty();
        private final StringProperty routingDesc = new SimpleStringProperty();

        public StringProperty partyIdProperty() {
            return partyId;
        }

        public StringProperty partyDescProperty() {
            return partyDesc;
        }

        public StringProperty routingIdProperty() {
            return routingId;
        }

        public StringProperty routingDescProperty() {
            return routingDesc;
        }
    }
}
