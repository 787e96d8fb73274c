/*
 * Controller of the first upgrade screen, started when the upgrade window is shown. doUpdate first
 * looks in the EINVUPGRADE folder for a package left from an earlier download and, if one is
 * there, offers to install it with UpgradeDownloadView.unzip and exit. Otherwise it asks the
 * server for version data and stops with an error if the call fails. If the version check passes
 * and the user agrees, it swaps the same stage to the download screen with the URL for this
 * operating system. Declining either offer leads back to the main view.
 */
package gov.zenlalix.einvoice.tky.upgrade;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.RouteUtils;
import gov.zenlalix.einvoice.tky.util.SystemUtils;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradeView {
    private static final Logger log = LoggerFactory.getLogger(UpgradeView.class);

    /**
     * Case-sensitive suffix match, so a file named PKG.ZIP is not found.
     */
    class Zipfilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String fileName) {
            return (fileName.endsWith(".zip"));
        }
    }

    private String UPGRADE_PATH = "";
    @FXML
    private Label lblTitle;
    @FXML
    private ProgressBar barCheckUpdate;

    @FXML
    private void initialize() throws IOException {
        // The bar only shows activity while the check runs; a connection failure stops it at 0.
        barCheckUpdate.setProgress(ProgressBar.INDETERMINATE_PROGRESS);
        UserConfigFile userConf = UserConfigFile.getInstance();
        if (userConf.getConfigValue("def-path").isBlank()) {
            userConf.setConfigValue("def-path", System.getProperty("user.dir"));
        }
        // No trailing separator here, since the path is only used as a directory.
        UPGRADE_PATH = userConf.getConfigValue("def-path") + File.separator + "EINVUPGRADE";
        FileUtils.checkFileAndMkdir(new File (UPGRADE_PATH));

    }

    /**
     * Leaves for the main view only when the user confirms; declining keeps this screen open.
     */
    public void onCancelAction(ActionEvent actionEvent) {
        if (UIUtils.showRequestDialog(I18nMessage.getMsg("Upd001"), "", I18nMessage.getMsg("Upd014")))
            RouteUtils.routeToMainView();
    }

    //判斷要做何動作
    public void doUpdate() {
        File upgradPath = new File(UPGRADE_PATH);
        // Relies on initialize having created the folder so that listFiles returns an array; only
        // names ending in .zip count.
        File[] upgradFile = upgradPath.listFiles(new Zipfilter());
        if(upgradFile.length > 0) {
            //有下載完成尚未安裝的安裝檔
            Platform.runLater(() -> {
                log.info("upgradeFile :{}", upgradFile[0].toString());
                if (UIUtils.showRequestDialog(I18nMessage.getMsg("Upd012"), String.format("%s?",String.format(I18nMessage.getMsg("Upd017"),upgradFile[0].getName())), "")) {
                    try {
                        File destDir = upgradFile[0].getParentFile();
                        // Extracts into the EINVUPGRADE folder itself, the zip's parent, then ends
                        // the JVM.
                        UpgradeDownloadView.unzip(upgradFile[0].toString(),destDir.toString());
                        log.debug("update finish");
                        UIUtils.showInfoDialog(I18nMessage.getMsg("Upd012"), I18nMessage.getMsg("Upd013"),I18nMessage.getMsg("Upd018"));
                        System.exit(0);
                    } catch (IOException e) {
                        UIUtils.showErrorDialog(I18nMessage.getMsg("Upd012"), I18nMessage.getMsg("Upd016"), "");
                        throw new RuntimeException(e);
                    }
                } else {
                    RouteUtils.routeToMainView();
                }
            });
        } else {
            //判斷環境
            WSConnector.VersionRes versionRes = new WSConnector.VersionRes();
            // getApiVersion fills versionRes in place; its fields are read only after isOk
            // confirms the call.
            ConnectResult connectResult = TurnkeyTools.getApiVersion(versionRes, Boolean.valueOf(false));
            // On failure the user sees an error dialog, the bar stops at 0 and the title turns
            // red; the screen stays with no further action.
            if(!connectResult.isOk()){
                UIUtils.showErrorDialog(I18nMessage.getMsg("Upd010"));
                barCheckUpdate.setProgress(0.0);
                lblTitle.setText(I18nMessage.getMsg("Upd010"));
                lblTitle.setTextFill(Color.RED);
                return;
            }
            // When TurnkeyTools.checkVersion returns false for the server's turnkey version, no
            // download is offered.
            if(!TurnkeyTools.checkVersion(versionRes.getTurnkeyVersion())){
                RouteUtils.routeToMainView();
                return;
            }
            if (UIUtils.showRequestDialog(I18nMessage.getMsg("Upd012"), String.format("%s?",I18nMessage.getMsg("Upd003")), "")) {
                // Windows gets the Windows URL, while Unix and Mac share the Linux URL; on any
                // other system nothing happens and the screen stays.
                if(SystemUtils.isWindows())
                    downloadNewApp(versionRes.getTurnkeyWindowsDownloadUrl());
                else if(SystemUtils.isUnix() || SystemUtils.isMac()){
                    downloadNewApp(versionRes.getTurnkeyLinuxDownloadUrl());
                }
            } else {
                RouteUtils.routeToMainView();
            }
        }
    }
    //下載安裝檔
    private void downloadNewApp(String url) {
        // Same language rule as UpgradeApp.start: blank means 2, only 2 gives Locale.TAIWAN, and
        // other numbers give Locale.US.
        UserConfigFile userConf = UserConfigFile.getInstance();
        String userConfigLocale = userConf.getConfigValue("locale");
        int locale = userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale);
        I18nMessage.setLang(I18nMessage.LANG.rawValue(locale));
        Locale configLocale = Locale.US;
        if (locale == 2) configLocale = Locale.TAIWAN;
        ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);
        FXMLLoader fxmlLoader = new FXMLLoader(UpgradeApp.class.getResource("upgrade-download-view.fxml"),resourceBundle);
        Scene scene = null;
        try {
            scene = new Scene((Parent) fxmlLoader.load());
            UpgradeDownloadView upgradeDownloadView = fxmlLoader.getController();
            // The URL is handed over before the screen is shown, because doDownload reads it when
            // it builds the task.
            upgradeDownloadView.setDownloadUrl(url);
            Stage stage = TurnkeyApp.getDefaultStage();
            // Read before show(). If the stage is already on screen, show() fires no
            // WINDOW_SHOWING event, so the download is started directly below; otherwise the
            // handler starts it.
            boolean alreadyShowing = stage.isShowing();
            // SHOW後事件處理
            stage.addEventHandler(WindowEvent.WINDOW_SHOWING, new EventHandler<>() {
                @Override
                public void handle(WindowEvent window) {
                    upgradeDownloadView.doDownload();
                }
            });
            stage.setTitle(I18nMessage.getMsg("Upd012"));
            stage.setScene(scene);
            stage.show();
            if (alreadyShowing) {
                upgradeDownloadView.doDownload();
            }
        } catch (IOException e) {
            // A failure to load the download screen is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
