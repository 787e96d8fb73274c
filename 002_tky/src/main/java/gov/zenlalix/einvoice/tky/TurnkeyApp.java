/*
 * JavaFX entry point for the Turnkey desktop client. main turns on debug logging if any argument
 * is given, then launches. start fills in default paths on first run, picks the language from the
 * "locale" setting, records auto-run and keeps the stage in a static field. It then blocks window
 * close while the background flag is set and loads main-view.fxml. Static accessors expose the
 * stage, title rebuilding, the startup-schedule flag and the background-process flag to the rest
 * of the program.
 */
package gov.zenlalix.einvoice.tky;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LoadLogger;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("exports")
public class TurnkeyApp extends Application {

    private static final Logger log = LoggerFactory.getLogger(TurnkeyApp.class);

    /**
     * Chooses the window title and the config key suffix used here and in MainView.
     */
    public static final AppVersion c_app_version = AppVersion.getVersion;
    /**
     * Deliberately left open after "version = "; setStageTitle and repStageTitle append the
     * version, environment and closing parenthesis.
     */
    private static final String c_title = (c_app_version == AppVersion.einv ? "E-Invoice" : "E-Receipt") + " Turnkey (version = ";
    private static Stage s_stage;
    private static boolean s_runScheduleWhenStartup ;
    private static boolean s_backgroundProcessRunning ;

    /**
     * Set by main before launch and read in start to configure logging.
     */
    private static boolean debugmode = Boolean.FALSE;

    @Override
    public void start(Stage stage) throws IOException {

        UserConfigFile userConf = UserConfigFile.getInstance();

        try {
            // start may only throw IOException, so StopException is rethrown as one carrying its
            // toString text; the original cause is not attached.
            setDefaultPath(userConf);
        } catch (StopException e) {
            throw new IOException(e.toString());
        }

        String userConfigLocale = userConf.getConfigValue("locale");
        // Same rule as MainView: blank means 2, and 2 gives Traditional Chinese (Taiwan), anything
        // else US English. The number also selects the I18nMessage language.
        int locale = (userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale));
        I18nMessage.setLang(I18nMessage.LANG.rawValue(locale));
        Locale configLocale = Locale.US;
        if (locale == 2) {
            configLocale = Locale.TAIWAN;
        }
        ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);

        LoadLogger.setLogger(debugmode);

        // A false setting leaves the flag as it was rather than clearing it.
        if (userConf.getConfigValueBool("auto-run")) {
            s_runScheduleWhenStartup = true;
        }

        // 設定預設 stage
        s_stage = stage;

        s_stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent windowEvent) {
                // Consuming the event keeps the window open and shows a warning; when no
                // background process is flagged, the close proceeds.
                if (s_backgroundProcessRunning) {
                    UIUtils.showWarningDialog(I18nMessage.M("Msg034"), "", I18nMessage.M("Msg055"));
                    windowEvent.consume();
                }
            }
        });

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

        // Initial window size is 1000 wide by 800 tall.
        stage.setHeight(800);
        stage.setWidth(1000);

        // 設定 icon
        Scene scene = null;
        UIUtils.setIcon(s_stage);

        // 載入 Main view
        FXMLLoader fxmlLoader = new FXMLLoader(TurnkeyApp.class.getResource("main-view.fxml"), resourceBundle);

        scene = new Scene(fxmlLoader.load());
        repStageTitle();
        stage.setScene(scene);
        stage.centerOnScreen();

        stage.show();
    }

    public static Stage getDefaultStage() {
        return s_stage;
    }

    public static void setDefaultStage(Stage stage) {
        s_stage = stage;
    }

    public static void setStageTitle(String name) {
        log.debug("切換畫面 :{}", name);
        UserConfigFile conf = UserConfigFile.getInstance();
        // For the einv build the title reads "E-Invoice Turnkey (version = " plus the version
        // value, a full-width comma, the converted environment, ") " and the screen name.
        s_stage.setTitle(c_title + TurnkeyConfig.getValue((c_app_version == AppVersion.einv ? "c_cfkeyTurnkeyVersion" : "c_cfkeyTurnkeyVersionErcp")) + "，"
                + UserConfigFile.convExecEnv(conf.getConfigValue("execute-environment")) + ") " + name);
    }

    public static String repStageTitle() {
        UserConfigFile conf = UserConfigFile.getInstance();

        // Same title as setStageTitle but without a screen name; it is also returned to the
        // caller.
        String title = c_title + TurnkeyConfig.getValue((c_app_version == AppVersion.einv ? "c_cfkeyTurnkeyVersion" : "c_cfkeyTurnkeyVersionErcp")) + "，"
                + UserConfigFile.convExecEnv(conf.getConfigValue("execute-environment")) + ")";
        s_stage.setTitle(title);
        return title;
    }

    public static boolean getRunScheduleWhenStartup() {
        return s_runScheduleWhenStartup;
    }

    public static void resetRunScheduleWhenStartup() {
        s_runScheduleWhenStartup = false;
    }

    public static void setRunScheduleWhenStartup() {
        s_runScheduleWhenStartup = true;
    }

    public static void setDefaultPath(UserConfigFile userConf) throws UnsupportedEncodingException, IOException, StopException {
        // Runs only while def-path is blank, so existing settings are never overwritten. With a
        // working directory D it sets def-path to D, file-log to D/log/Turnkey.log and mail-log to
        // D/log/Turnkey_mail.log, then saves.
        if (userConf.getConfigValue("def-path").isBlank() || userConf.getConfigValue("def-path").isEmpty()) {

            // 變更預設目錄
            String currentDirectory = FileUtils.getSysPath("user.dir");

            userConf.setConfigValue("def-path", currentDirectory);
            userConf.setConfigValue("file-log", Paths.get(currentDirectory, "log", "Turnkey.log").toString());
            userConf.setConfigValue("mail-log", Paths.get(currentDirectory, "log", "Turnkey_mail.log").toString());

            userConf.saveConfig();

        }
    }

    public static void setBackgroundProcessRunning(boolean running) {
        s_backgroundProcessRunning = running;
    }

    public static boolean getBackgroundProcessRunning() {
        return s_backgroundProcessRunning;
    }

    public static void main(String[] args) {
        // Any argument, whatever its value, turns on debug logging.
        if (args.length > 0) {
            debugmode = Boolean.TRUE;
        }
        launch();
    }
}
