/*
 * Moves the default stage to the main view. It sets the message language from the user config,
 * picks the matching resource bundle locale, and optionally arranges for the schedule to run at
 * startup. It then installs size listeners and a close guard on the stage, and loads the FXML
 * scene with the bundle.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class RouteUtils {
    /**
     * To set common information here for main view.
     */
    public static void routeToMainView() {
        UserConfigFile userConf = UserConfigFile.getInstance();
        String userConfigLocale = userConf.getConfigValue("locale");
        // A blank value defaults to 2, and non-numeric text throws NumberFormatException.
        int locale = userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale);
        I18nMessage.setLang(I18nMessage.LANG.rawValue(locale));

        // Only 2 picks the Taiwan bundle. Every other number, 1 included, picks US.
        Locale configLocale = Locale.US;
        if (locale == 2) {
            configLocale = Locale.TAIWAN;
        }

        if (userConf.getConfigValueBool("auto-run")) {
            // 設定開啟 TurnKey 時預設開啟排程
            TurnkeyApp.setRunScheduleWhenStartup();
        }

        // The base name resolves to locale-suffixed files such as Turnkey_zh_TW.properties, by the
        // ResourceBundle naming rule.
        ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);
        Stage stage = TurnkeyApp.getDefaultStage();
        Scene scene = null;
        try {
            stage.heightProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                    stage.setHeight(newValue.doubleValue());
                }
            });
            stage.widthProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                    stage.setWidth(newValue.doubleValue());
                }
            });
            // While a background process runs, the close request is consumed after the warning, so
            // the window stays open.
            stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
                @Override
                public void handle(WindowEvent windowEvent) {
                    if (TurnkeyApp.getBackgroundProcessRunning()) {
                        UIUtils.showWarningDialog(I18nMessage.M("Msg034"), "", I18nMessage.M("Msg055"));
                        windowEvent.consume();
                    }
                }
            });
            FXMLLoader fxmlLoader = new FXMLLoader(TurnkeyApp.class.getResource("main-view.fxml"), resourceBundle);
            // A load failure is rethrown unchecked, so the caller gets no main view.
            scene = new Scene((Parent) fxmlLoader.load());
            stage.setTitle(TurnkeyApp.repStageTitle());
            stage.setScene(scene);
            stage.centerOnScreen();
            stage.show();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
