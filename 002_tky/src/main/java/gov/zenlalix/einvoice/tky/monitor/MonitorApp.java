/*
 * Starts the JavaFX monitor window: it applies default paths from the user config, picks the
 * message language and resource bundle from the config's locale value, then loads the main FXML
 * view into a centered stage. The stage is kept statically so other code can reach it through
 * getDefaultStage once start has run.
 */
package gov.zenlalix.einvoice.tky.monitor;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * monitor 主程式
 */
public class MonitorApp extends Application {

    private static final Logger log = LoggerFactory.getLogger(MonitorApp.class);

    /**
     * Set only in start, so it stays null until the JavaFX runtime has called start.
     */
    private static Stage s_stage;

    @Override
    public void start(Stage stage) throws IOException {
        UserConfigFile userConf = UserConfigFile.getInstance();
        try {
            // A StopException is logged and rethrown as IOException, so start fails before any UI
            // is built.
            TurnkeyApp.setDefaultPath(userConf);
        } catch (StopException e1) {
            log.error(e1.toString());
            throw new IOException(e1.toString());
        }
        String userConfigLocale = userConf.getConfigValue("locale");
        // A blank value falls back to 2; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int locale = (userConfigLocale.isBlank()?2/* Default Language Taiwan */:Integer.parseInt(userConfigLocale));
        I18nMessage.setLang(I18nMessage.LANG.rawValue(locale));
        // Only the value 2 selects the Taiwan bundle; any other number uses the US bundle, while
        // I18nMessage still receives the raw number.
        Locale configLocale = Locale.US;
        if (locale == 2){
            configLocale = Locale.TAIWAN;
        }
        ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);

        s_stage = stage;
        Scene scene = null;
        UIUtils.setIcon(s_stage);
        FXMLLoader fxmlLoader = new FXMLLoader(MonitorApp.class.getResource("monitor-main-view.fxml"), resourceBundle);
        scene = new Scene((Parent) fxmlLoader.load());

        s_stage.setTitle(I18nMessage.getMsg("Mon000"));
        s_stage.setScene(scene);
        s_stage.centerOnScreen();
        s_stage.show();
    }

    /**
     * 取得主要程式的Stage
     * @return this program stage
     */
    public static Stage getDefaultStage() {
        return s_stage;
    }

    public static void main(String[] args) {
        launch();
    }
}
