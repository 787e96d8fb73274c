/*
 * Controller of the undecorated modal window shown while monitoring runs. initialize sets the
 * localized texts and an indeterminate bar. The stop button closes the window, which fires the
 * scheduler shutdown attached in MonitorMainView.onStartAction, and then logs the stop line
 * through the shared monitorLogger.
 */
package gov.zenlalix.einvoice.tky.monitor;

import gov.zenlalix.einvoice.tky.util.I18nMessage;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.stage.Stage;

public class MonitorProgressbarView {
    @FXML
    private Label lblTitle;
    @FXML
    private ProgressBar barMonitor;
    @FXML
    private Button btnStop;

    @FXML
    private void initialize() {
        loadLocale();
        barMonitor.setProgress(ProgressBar.INDETERMINATE_PROGRESS);
    }

    private void loadLocale() {
        lblTitle.setText(I18nMessage.getMsg("Mon037"));
        btnStop.setText(I18nMessage.getMsg("Btn012"));
    }

    public void onStopAction(ActionEvent actionEvent) {
        Stage stage = (Stage) this.btnStop.getScene().getWindow();
        stage.close();
        MonitorMainView.monitorLogger.info("----- STOP MONITORING ALL JOBS -----");
    }
}
