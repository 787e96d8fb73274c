/*
 * Shared JavaFX helpers for the app's dialogs and input fields. Each input limit attaches a
 * listener to a control's text property and rewrites the text when it breaks a rule. Every rewrite
 * fires the same listener again, and that second call checks the next rule. Each dialog helper
 * builds an Alert with localized button labels from I18nMessage and passes it through setAlert for
 * its text and the app icon. It then blocks on showAndWait.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.config.WizardView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIUtils {
    private static final Logger log = LoggerFactory.getLogger(UIUtils.class);

    public static String PRIMARY_COLOR_HEX = "#455A64";
    /**
     * Parsed once from the hex string at class load; reassigning PRIMARY_COLOR_HEX later does not
     * change PRIMARY_COLOR.
     */
    public static Color PRIMARY_COLOR = Color.web(PRIMARY_COLOR_HEX);

    /**
     * Loaded during class initialization, so it exists before any call to setIcon.
     */
    public static final Image einvIcon = getEinvIcon();

    private static Image getEinvIcon() {
        Image img = null;
        // Resolved from the classpath root; try-with-resources closes the stream after the Image
        // is built.
        try (InputStream is = WizardView.class.getResourceAsStream("/icons/favicon.png")) {
            // A missing resource gives a null stream, and requireNonNull then throws
            // NullPointerException, which the IOException handler below does not catch.
            img = new Image(Objects.requireNonNull(is));
        } catch (IOException e) {
            // When an IOException lands here, img stays null and einvIcon holds that null.
            log.error("Failed to open streams.");
        }
        return img;
    }

    /**
     * A length of zero or less means no cap. Trace with length 4 and pasted text "12a345": the
     * first pass strips the letter and sets "12345", which fires the listener again. That pass
     * matches \d* and is cut to "1234".
     */
    public static void setTextFieldOnlyNumber(TextField textField, int length) {
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue.matches("\\d*")) {
                textField.setText(newValue.replaceAll("[^\\d]", ""));
                return;
            }
            // The cap is checked against the value after filtering.
            if (length > 0 && newValue.length() > length) {
                textField.setText(newValue.substring(0, length));
            }
        });
    }

    public static void setTextFieldOnlyNumberAndEnglish(TextField textField, int length) {
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            // Only ASCII letters and digits pass, so accented or full-width characters are removed
            // like symbols.
            if (!newValue.matches("[a-zA-Z0-9]*")) {
                textField.setText(newValue.replaceAll("[^a-zA-Z0-9]", ""));
                return;
            }
            if (length > 0 && newValue.length() > length) {
                textField.setText(newValue.substring(0, length));
            }
        });
    }

    public static void setTextFieldNoSpace(TextField textField, int length) {
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            // The replacement pattern [^\S] matches each whitespace character, including tabs and
            // line breaks.
            if (!newValue.matches("\\S*")) {
                textField.setText(newValue.replaceAll("[^\\S]", ""));
                return;
            }
            if (length > 0 && newValue.length() > length) {
                textField.setText(newValue.substring(0, length));
            }
        });
    }

    /**
     * Caps length without filtering characters; truncation keeps the leading characters and drops
     * the rest.
     */
    public static void setTextFieldLimitLength(TextField textField, int length) {
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            if (length > 0 && newValue.length() > length) {
                textField.setText(newValue.substring(0, length));
            }
        });
    }

    public static void setTextAreaLimitLength(TextArea textArea, int length) {
        textArea.textProperty().addListener((observable, oldValue, newValue) -> {
            if (length > 0 && newValue.length() > length) {
                textArea.setText(newValue.substring(0, length));
            }
        });
    }

    public static void setNormalColor(Object obj) {
        setTextColor(obj, MsgStatus.normal.getColor());
    }

    public static void setWarningColor(Object obj) {
        setTextColor(obj, MsgStatus.warning.getColor());
    }

    public static void setErrorColor(Object obj) {
        setTextColor(obj, MsgStatus.error.getColor());
    }

    /**
     * Only TextField and Label are styled, and any other object is ignored. setStyle replaces the
     * whole inline style string, so other inline properties on the control are lost.
     */
    public static void setTextColor(Object obj, String color) {
        if (obj instanceof TextField) {
            ((TextField) obj).setStyle("-fx-text-fill: " + color);
        }
        if (obj instanceof Label) {
            ((Label) obj).setStyle("-fx-text-fill: " + color);
        }
    }


    public static void showInfoDialog(String title, String headerText, String content) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION, content,
                new ButtonType(I18nMessage.getMsg("Btn002"), ButtonBar.ButtonData.YES));
        setAlert(alert, title, headerText, content);
        alert.showAndWait();
    }

    public static void showWarningDialog(String title, String headerText, String content) {
        Alert alert = new Alert(Alert.AlertType.WARNING, content,
                new ButtonType(I18nMessage.getMsg("Btn002"), ButtonBar.ButtonData.YES));
        setAlert(alert, title, headerText, content);
        alert.showAndWait();
    }

    public static void showErrorDialog(String content) {
        showErrorDialog(I18nMessage.getMsg("Msg034"), "", content);
    }

    public static void showErrorDialog(String title, String headerText, String content) {
        Alert alert = new Alert(Alert.AlertType.ERROR, content,
                new ButtonType(I18nMessage.getMsg("Btn002"), ButtonBar.ButtonData.YES));
        setAlert(alert, title, headerText, content);
        alert.showAndWait();
    }

    /**
     * Both confirmation helpers use Msg029 as the title and differ only in the content key.
     */
    public static boolean showDeleteRequestDialog() {
        return showRequestDialog(I18nMessage.getMsg("Msg029"), "",
                I18nMessage.getMsg("Msg016"));
    }

    public static boolean showCancelEditRequestDialog() {
        return showRequestDialog(I18nMessage.getMsg("Msg029"), "",
                I18nMessage.getMsg("Msg032"));
    }

    public static boolean showRequestDialog(String title, String headerText, String content) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, content,
                new ButtonType(I18nMessage.getMsg("Btn002"), ButtonBar.ButtonData.YES),
                new ButtonType(I18nMessage.getMsg("Btn003"), ButtonBar.ButtonData.NO)
        );
        setAlert(alert, title, headerText, content);
        alert.showAndWait();
        // showAndWait blocks until the dialog closes. The method returns true only when the result
        // is the Btn002 (YES) button.
        return alert.getResult().getButtonData() == ButtonBar.ButtonData.YES;
    }

    public static void setAlert(Alert alert, String title, String headerText, String content) {
        setIcon(alert);
        alert.setTitle(title);
        alert.setHeaderText(headerText);
        alert.setContentText(content);
    }

    public static void setIcon(Alert alert) {
        // Reaches the alert's window through its dialog pane and casts it to Stage so the overload
        // below can replace its icons.
        setIcon((Stage) alert.getDialogPane().getScene().getWindow());
    }

    public static void setIcon(Stage stage) {
        // Clearing first leaves einvIcon as the only icon.
        stage.getIcons().clear();
        stage.getIcons().add(einvIcon);
    }

    public enum MsgStatus {
        normal("black"),
        /**
         * warning and error share red, so setWarningColor and setErrorColor look the same.
         */
        warning("red"),
        error("red");

        private final String color;

        MsgStatus(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }
}
