/*
 * JavaFX entry point for the upgrade window. start registers the stage as TurnkeyApp's default
 * stage, resolves the working path and language from the user config, and loads upgrade-view.fxml
 * with the matching resource bundle. It then wires two stage handlers that both depend on the
 * static isOnUpgradeProcess flag: showing the window starts UpgradeView.doUpdate, and closing it
 * is redirected to the main view. main only decides debug mode before launching.
 */
package gov.zenlalix.einvoice.tky.upgrade;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.TurnkeyCmd;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LoadLogger;
import gov.zenlalix.einvoice.tky.util.RouteUtils;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradeApp extends Application {
    private static final Logger log = LoggerFactory.getLogger(UpgradeApp.class);

    public static boolean isOnUpgradeProcess = false;
    private static boolean debugmode = Boolean.FALSE;

    @Override
    public void start(Stage stage) throws IOException {
        //應用程式開啟設定
        TurnkeyApp.setDefaultStage(stage);
        //標記升級流程進行中
        isOnUpgradeProcess = true;
        //區域設定
        UserConfigFile userConf = UserConfigFile.getInstance();
        // A StopException from path setup is logged and rethrown as IOException, which aborts the
        // launch.
        try {
            TurnkeyApp.setDefaultPath(userConf);
        } catch (StopException e) {
            log.error(e.toString());
            throw new IOException(e.toString());
        }
        String userConfigLocale = userConf.getConfigValue("locale");
        // A blank locale value means 2. Only 2 selects Locale.TAIWAN for the bundle, and any other
        // number gives Locale.US, e.g. "1" gives US. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int locale = userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale);
        I18nMessage.setLang(I18nMessage.LANG.rawValue(locale));
        Locale configLocale = Locale.US;
        if (locale == 2) configLocale = Locale.TAIWAN;
        ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);
        //Debug模式執行設定
        LoadLogger.setLogger(debugmode);
        //應用程式UI 設定
        FXMLLoader fxmlLoader = new FXMLLoader(UpgradeApp.class.getResource("upgrade-view.fxml"), resourceBundle);
        //應用程式Icon 設定
        UIUtils.setIcon(TurnkeyApp.getDefaultStage());
        Scene scene = new Scene((Parent) fxmlLoader.load());
        UpgradeView upgradeView = fxmlLoader.getController();
        // SHOW後事件處理
        stage.addEventHandler(WindowEvent.WINDOW_SHOWING, new EventHandler<>() {
            @Override
            public void handle(WindowEvent window) {
                if (isOnUpgradeProcess) {
                    upgradeView.doUpdate();
                }
            }
        });
        // 關閉時事件處理
        stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent windowEvent) {
                if (isOnUpgradeProcess) {
                    windowEvent.consume();
                    RouteUtils.routeToMainView();
                }
            }
        });

        // The title prefix depends on which app variant TurnkeyApp.c_app_version holds.
        String appTitle = TurnkeyApp.c_app_version.equals(AppVersion.einv) ? "E-Invoice" : "E-Receipt";
        stage.setTitle(String.format("%s Turnkey %s", appTitle, I18nMessage.getMsg("Upd011")));
        stage.setScene(scene);
        stage.centerOnScreen();
        stage.show();
    }

    /**
     * 開啟程式（for DEBUG MODE）
     */
    public static void main(String[] args) {
        // Any command-line argument, whatever its value, turns on debug mode for this launch.
        if(args.length > 0) debugmode = Boolean.TRUE;
        launch();//啟動UI
    }

    /**
     * 檢查debug mode
     */
    public static boolean getDebugMode() {
        // True if either this launcher or TurnkeyCmd has debug mode on.
        return debugmode || TurnkeyCmd.getDebugMode();
    }
}
