/*
 * JavaFX controller for a schedule screen with four injected tabs; when FXML loading finishes,
 * initialize sets the window title from message Menu101.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import javafx.fxml.FXML;
import javafx.scene.control.Tab;

public class ScheduleFrame {

    @FXML
    private Tab tabSet;

    @FXML
    private Tab tabRec;

    @FXML
    private Tab tabMsg;

    @FXML
    private Tab tabSys;

    @FXML
    private void initialize() {
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu101"));
        loadLanguage();
    }

    private void loadLanguage() {
    }
}
