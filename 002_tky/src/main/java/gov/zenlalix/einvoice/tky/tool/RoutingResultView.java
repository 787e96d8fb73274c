/*
 * Controller for a modal table of routing code/description rows. QryRoutingCodeView loads it,
 * calls loadTable and setMode, then waits while it is shown. In select mode, submitting a chosen
 * row stores it in s_selected_routing and closes the window; cancel closes it without storing
 * anything.
 */
package gov.zenlalix.einvoice.tky.tool;

import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class RoutingResultView {

    @FXML
    public TableView<Routing> tabRoutingList;


    @FXML
    public TableColumn<Routing, StringProperty> tabColRoutingId;


    @FXML
    public TableColumn<Routing, StringProperty> tabColRoutingDescription;

    @FXML
    public HBox hbRequest;

    public enum RoutingResultMode {
        read,
        select
    }

    public static class Routing {

        public Routing() {
        }

        private final StringProperty code = new SimpleStringProperty();

        private final StringProperty codeDesc = new SimpleStringProperty();

        public StringProperty codeProperty() {
            return code;
        }

        public StringProperty codeDescProperty() {
            return codeDesc;
        }
    }

    /**
     * Stays null until onSubmit succeeds; the caller reads it after the window closes.
     */
    public Routing s_selected_routing;


    @FXML
    public void initialize() {
        initTable();
    }

    private void initTable() {

        // Columns are bound by position, 0 and 1, not through the injected column fields, so
        // reordering columns in FXML changes which value each shows. PropertyValueFactory resolves
        // the names through codeProperty() and codeDescProperty().
        tabRoutingList.getColumns().get(0).setCellValueFactory(new PropertyValueFactory<>("code"));
        tabRoutingList.getColumns().get(1).setCellValueFactory(new PropertyValueFactory<>("codeDesc"));
    }


    public void setMode(RoutingResultMode mode) {

        // The request controls are visible for every mode except read.
        hbRequest.setVisible(!mode.equals(RoutingResultMode.read));
    }

    public void loadTable(List<WSConnector.DTPData> routingList) {
        tabRoutingList.getItems().clear();

        // A null list leaves the table empty rather than throwing.
        if(routingList == null){
            return;
        }

        for (WSConnector.DTPData dtpData : routingList) {
            Routing routing = new Routing();
            routing.codeProperty().set(dtpData.getId());
            routing.codeDescProperty().set(dtpData.getDescription());
            tabRoutingList.getItems().add(routing);
        }
    }

    public void onSubmit() {
        // With no row chosen a warning is shown and the window stays open.
        if (tabRoutingList.getSelectionModel().getSelectedIndex() < 0) {
            UIUtils.showWarningDialog(I18nMessage.getMsg("Msg034"),
                    "", I18nMessage.getMsg("Msg015"));
            return;
        }

        s_selected_routing = tabRoutingList.getItems().get(tabRoutingList.getSelectionModel().getSelectedIndex());
        exit();

    }

    public void onCancel() {
        exit();
    }

    private void exit() {
        // The stage is found through the table's scene, so this works only while the view is
        // shown.
        Stage stage = ((Stage) tabRoutingList.getScene().getWindow());
        stage.close();
    }

}
