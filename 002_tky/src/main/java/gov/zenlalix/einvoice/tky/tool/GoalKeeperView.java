/*
 * Controller for a two-tab window. When FXML initialization runs, it sets the application stage
 * title from the Menu305 message and then labels the two tabs with the Gkr001 and Gkr002 messages.
 */
package gov.zenlalix.einvoice.tky.tool;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import javafx.fxml.FXML;
import javafx.scene.control.Tab;

public class GoalKeeperView {

    @FXML
    private Tab tabSet;

    @FXML
    private Tab tabRec;

    @FXML
    public void initialize() {
        loadConfig();
    }

    private void loadConfig() {
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu305"));
        loadLanguage();
    }

    private void loadLanguage() {
        tabSet.setText(I18nMessage.getMsg("Gkr001"));
        tabRec.setText(I18nMessage.getMsg("Gkr002"));
    }
}
