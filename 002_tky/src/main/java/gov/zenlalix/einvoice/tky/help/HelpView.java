/*
 * JavaFX controller for a help pane: initialize styles the injected text area as wrapped,
 * unfocusable and borderless, and setTxtHelp then fills it.
 */
package gov.zenlalix.einvoice.tky.help;

import javafx.fxml.FXML;
import javafx.scene.control.TextArea;

public class HelpView {
    @FXML
    TextArea txtHelp;

    @FXML
    private void initialize() {
        txtHelp.setFocusTraversable(false);
        txtHelp.setStyle("-fx-focus-color: transparent; -fx-text-box-border: transparent; -fx-font-size: 11pt;");
        txtHelp.setWrapText(true);
    }

    public void setTxtHelp(String content) {
        txtHelp.setText(content);
    }
}
