/*
 * Controller that looks up routing entries for a party through the gateway. On init it fills the
 * transport-id combo box from the database, ordered by id, and selects the first entry. A query
 * checks the selection and party id, loads the chosen transport config to get its decrypted
 * password, and then builds a WSConfig whose server URL depends on the configured gateway API
 * version. The connector fills a list that is shown, on the JavaFX thread, in a modal
 * RoutingResultView. The static showRoutingResult is the shared entry point to that window and
 * returns whatever row the user submitted.
 */
package gov.zenlalix.einvoice.tky.tool;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.ui.LoadingView;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QryRoutingCodeView {

    private static final Logger log = LoggerFactory.getLogger(QryRoutingCodeView.class);

    @FXML
    public TextField txtResultMsg;

    @FXML
    public JFXComboBox<String> cboTransportId;

    @FXML
    public AppTextField txtPartyId;

    @FXML
    public void initialize() {
        // The combo box must be filled before the user can query; initUI only restricts the
        // party-id field.
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu301"));
        loadRoutingList();
        initUI();
    }

    @FXML
    public void onQryRoutingCode() {
        clearResultMsg();

        // A negative index means no transport id is selected, which happens when loadRoutingList
        // found no rows.
        if (cboTransportId.getSelectionModel().getSelectedIndex() < 0) {
            showResultMsg(I18nMessage.getMsg("Vac006"), UIUtils.MsgStatus.warning);
            return;
        }

        if (txtPartyId.getText().isBlank()) {
            txtPartyId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Vac007"), UIUtils.MsgStatus.warning);
            return;
        }

        EntityManager em = TkyEntityManager.getEntityManager();

        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
            return;
        }

        // The combo box holds transport ids, so the selected item is used directly as the entity
        // primary key.
        String transportId = cboTransportId.getItems().get(cboTransportId.getSelectionModel().getSelectedIndex());
        TurnkeyTransportConfigEntity transportConfig = em.find(TurnkeyTransportConfigEntity.class, transportId);

        // The entity manager is closed on both branches before any network work, so it is never
        // held during the call.
        if (transportConfig == null) {
            showResultMsg(I18nMessage.getMsg("Vac005"), UIUtils.MsgStatus.warning);
            em.close();
            return;
        } else {
            em.close();
        }

        // A null decrypted password means decryption failed; the query stops before any connection
        // is tried.
        if (transportConfig.getTransportPasswordDecrypt() == null) {
            log.error("transport password decrypt error");
            showResultMsg(I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
            return;
        }

        String originPwd = transportConfig.getTransportPasswordDecrypt();
        // The password and transport id are captured here for use inside the lambda.
        LoadingView.getInstance().run(() -> {
            WSConfig wsConf = new WSConfig();
            // A true result from getConnWay selects WebServiceVacUrl, any other result selects
            // WebApiUrl.
            if(TurnkeyTools.getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))){
                wsConf.setServerUrl(TurnkeyConfig.getValue("WebServiceVacUrl"));
            } else {
                wsConf.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
            }

            wsConf.setUsername(transportId);
            wsConf.setPassword(originPwd);
            wsConf.setDtpData(new WSConfig.DTPData());
            wsConf.getDtpData().setBan(txtPartyId.getText());

            //查詢路由代碼
            List<WSConnector.DTPData> routingList = new ArrayList<>();
            // routingList is handed to the connector and later shown as is, so the table reflects
            // what the call put into it.
            ConnectResult result = new WSConnector().sendQueryReceiveDtpMessage(wsConf, routingList);

            // UI updates are posted with Platform.runLater so they run on the JavaFX application
            // thread.
            Platform.runLater(() -> {

                if (!result.isOk()) {
                    log.debug(String.format("query routing result error: %s", result.getErrorMessage()));
                    showResultMsg(I18nMessage.getMsg("Msg002") + " " + result.getErrorMessage(), UIUtils.MsgStatus.error);
                    if (Objects.nonNull(result.getException()))
                        log.error("RoutingAction :", result.getException());
                    return;
                }

                try {
                    // Read mode hides the selection controls; the returned selection is not used
                    // here.
                    showRoutingResult(routingList, RoutingResultView.RoutingResultMode.read);
                } catch (IOException ex) {
                    log.error("show routing result error");
                    showResultMsg(I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
                }
            });
        });
    }

    @FXML
    private void onHelpAction() {
        HelpUtils.showHelpView(FunctionCode.QryVAC);
    }

    private void loadRoutingList() {
        EntityManager em = TkyEntityManager.getEntityManager();

        if (em == null) {
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
            return;
        }

        // The items are cleared only after the entity manager is confirmed, so a database failure
        // leaves the earlier list in place.
        cboTransportId.getItems().clear();

        List<TurnkeyTransportConfigEntity> configEntityList = em
                .createQuery("SELECT t FROM TurnkeyTransportConfigEntity t ORDER BY t.transportId", TurnkeyTransportConfigEntity.class).getResultList();

        for (TurnkeyTransportConfigEntity configEntity : configEntityList) {
            cboTransportId.getItems().add(configEntity.getTransportId());
        }


        if (cboTransportId.getItems().size() > 0) {
            cboTransportId.getSelectionModel().select(0);
        }

        em.close();
    }

    private void initUI() {
        // Party-id input is restricted through UIUtils.setTextFieldOnlyNumber with a limit of 10.
        UIUtils.setTextFieldOnlyNumber(txtPartyId, 10);
    }

    private void showResultMsg(String msg, UIUtils.MsgStatus status) {
        txtResultMsg.setText(msg);
        switch (status) {
            case normal -> UIUtils.setNormalColor(txtResultMsg);
            case warning -> UIUtils.setWarningColor(txtResultMsg);
            case error -> UIUtils.setErrorColor(txtResultMsg);
        }
    }

    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * Blocks in showAndWait until the modal window closes, then returns the row stored by
     * onSubmit, or null if the window closed another way.
     */
    public static RoutingResultView.Routing showRoutingResult(List<WSConnector.DTPData> routingList, RoutingResultView.RoutingResultMode mode)
            throws IOException {
        // Read basic config
        UserConfigFile userConf = UserConfigFile.getInstance();

        String userConfigLocale = userConf.getConfigValue("locale");
        // A blank locale setting counts as 2, which maps to Locale.TAIWAN; any other number maps
        // to Locale.US, and non-numeric text makes parseInt throw NumberFormatException.
        int locale = userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale);
        Locale configLocale = Locale.US;

        if(locale == 2){
            configLocale = Locale.TAIWAN;
        }

        ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);

        FXMLLoader fxmlLoader = new FXMLLoader(QryRoutingCodeView.class.getResource("routing-result-view.fxml"), resourceBundle);
        Parent parent = fxmlLoader.load();

        // The table is loaded and the mode set after load() so the controller's initialize has
        // already bound the columns.
        RoutingResultView routingResultView = fxmlLoader.getController();
        routingResultView.loadTable(routingList);
        routingResultView.setMode(mode);

        Stage stage = new Stage();
        UIUtils.setIcon(stage);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.setTitle(I18nMessage.getMsg("Btn015"));
        stage.setScene(new Scene(parent));
        stage.showAndWait();

        return routingResultView.s_selected_routing;

    }
}
