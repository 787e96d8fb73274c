/*
 * JavaFX controller for the main window: a menu bar above a scroll pane whose content is swapped
 * between FXML screens. Every navigation handler funnels into chgMainPane, which first calls a
 * public no-argument terminate() on the outgoing screen's controller, found through the pane's
 * user data. It then loads the new FXML with a resource bundle chosen from the user's locale
 * setting and stores the new controller as that pane's user data, so the next switch can terminate
 * it. initialize publishes this instance statically, disables the menu bar and shows the login
 * screen. afterLogin later opens the schedule or wizard screen depending on a configuration check.
 */
package gov.zenlalix.einvoice.tky;

import gov.zenlalix.einvoice.tky.config.ConfCheckView;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.ui.LoadingView;
import gov.zenlalix.einvoice.tky.upgrade.UpgradeApp;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Cursor;
import javafx.scene.control.Alert;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainView {

    private static final Logger log = LoggerFactory.getLogger(MainView.class);
    @FXML
    private MenuBar menuMain;
    @FXML
    private ScrollPane mainPane;
    // mnuIcon
    @FXML
    private Menu mnuIcon, mnuSet, mnuQry;
    @FXML
    private Menu mnuTool, mnuHelp;
    // mnuSet
    @FXML
    private MenuItem mniSch, mniWiz, mniRec, mniMgl, mniSel;
    // report
    @FXML
    private MenuItem mniSta, mniVac;
    // mnuTool
    @FXML
    private MenuItem mniCln, mniEcp, mniPfx, mniGkr, mniFnp;
    // mnuHelp
    @FXML
    private MenuItem mniIll;

    /**
     * Static handle to the live controller, read through getDefaultMainView; it stays null until
     * initialize has run.
     */
    public static MainView s_defaultMainView;

    /**
     * Gates onHome, so the home screen cannot be opened until setHomeEnable(true) has been called.
     */
    private static boolean c_homeEnable = false;

    public final static String c_homeImage = "/icons/homeContent.png";

    @FXML
    private void initialize() {
        // 標誌:非升版程序
        UpgradeApp.isOnUpgradeProcess = false;
        // Set before the login screen is loaded, so code run while that screen loads already sees
        // this instance.
        s_defaultMainView = this;

        loadMenu();
        setVersionLayout();

        // The menu bar is disabled before the login screen is shown, so no other screen can be
        // opened from the menu at this point.
        menuMain.setDisable(true);

        chgMainPane("login-view.fxml");
    }

    @FXML
    private void onSchedule() {
        chgMainPane("job/schedule-frame.fxml");
    }

    @FXML
    private void onWizard() {
        chgMainPane("config/wizard-view.fxml");
    }

    @FXML
    private void onToSetting() {
        chgMainPane("config/conf-xfer-to-view.fxml");
    }

    @FXML
    private void onQrtRouting() {
        chgMainPane("tool/qry-routing-view.fxml");
    }

    @FXML
    private void onMakeCert() {
        chgMainPane("tool/tool-make-cert-view.fxml");
    }

    @FXML
    private void onReport() {
        chgMainPane("tool/goalkeeper-frame.fxml");
    }

    @FXML
    private void onFileEncrypt() {
        chgMainPane("tool/tool-file-encrypt-view.fxml");
    }

    @FXML
    private void onMessageLog() {
        chgMainPane("report/qry-message-log.fxml");
    }

    @FXML
    private void onSyseventLog() {
        chgMainPane("report/qry-sysevent-log.fxml");
    }

    @FXML
    private void onStatMessageLog() {
        chgMainPane("report/stat-message-log.fxml");
    }

    @FXML
    private void onCleanFile() {
        chgMainPane("tool/tool-cleanfile-view.fxml");
    }

    @FXML
    private void onEncrypt() {
        chgMainPane("tool/tool-encrypt-view.fxml");
    }

    @FXML
    private void onIllustrate() {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle(I18nMessage.getMsg("Menu401"));
        alert.setHeaderText(I18nMessage.getMsg("Menu401"));
        // For the einv build the keys are used as-is; for any other build "Ercp" is appended, e.g.
        // "c_cfkeyCopyright" becomes "c_cfkeyCopyrightErcp".
        String keyErcp = (TurnkeyApp.c_app_version == AppVersion.einv ? "" : "Ercp");
        alert.setContentText("EINVTurnkey: " + TurnkeyConfig.getValue("c_cfkeyTurnkeyVersion" + keyErcp) + "\n\n"
                        + "Gateway API: " + TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion" + keyErcp) + "\n\n"
                        + "Copyright:   " + TurnkeyConfig.getValue("c_cfkeyCopyright" + keyErcp) + "\n\n"
                        + "All Rigth Reserved\n\n"
        );

        alert.getDialogPane().setMaxSize(200, 400);

        alert.showAndWait();
    }

    @FXML
    public void onHome() {
        if (c_homeEnable) {
            chgMainPane("home-view.fxml");
        }
    }

    public static MainView getDefaultMainView() {
        return s_defaultMainView;
    }

    // 開始登錄後動作
    public void afterLogin() {

        log.debug("User Conf Check");
        // Platform.runLater puts the screen switch on the JavaFX application thread, as
        // scene-graph changes require, whatever thread LoadingView runs the check on.
        LoadingView.getInstance().run(() -> {
            boolean chk = ConfCheckView.outCheck(this.getClass());
            Platform.runLater(() -> {
                if (chk) {
                    onSchedule();
                } else {
                    onWizard();
                }
            });
        });
    }

    private void chgMainPane(String resource) {
        // disposable 並 terminate
        log.debug("chgMainPane to {}", resource);

        // chgMainPane only ever sets Pane content, so the cast holds; it is null before the first
        // load.
        Pane oldPane = (Pane) mainPane.getContent();
        if (null != oldPane && null != oldPane.getUserData()) {
            Object controller = oldPane.getUserData();
            try {
                // getMethod finds only public methods, so controllers without a public terminate()
                // are skipped silently. Access errors are also ignored, and only exceptions thrown
                // inside terminate are logged, with their cause.
                Method method = controller.getClass().getMethod("terminate");
                method.invoke(controller);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                if (e instanceof InvocationTargetException) {
                    log.error("terminate failed for {}", controller.getClass().getName(), e.getCause());
                }
            }
        }

        try {
            UserConfigFile userConf = UserConfigFile.getInstance();
            String userConfigLocale = userConf.getConfigValue("locale");
            // A blank setting defaults to 2, which selects Taiwan; any other number selects US.
            // Non-numeric text throws NumberFormatException, which is not caught here.
            int locale = (userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale));
            Locale configLocale = Locale.US;
            if (locale == 2) {
                configLocale = Locale.TAIWAN;
            }
            ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);

            // The resource path is resolved relative to MainView's package.
            FXMLLoader loader = new FXMLLoader(MainView.class.getResource(resource), resourceBundle);
            Pane pane = loader.load();
            // This user data is what the terminate lookup reads on the next switch.
            pane.setUserData(loader.getController());
            mainPane.setContent(pane);
        } catch (IOException e) {
            // On failure the old pane stays displayed even though its terminate() has already been
            // called.
            log.error("Load mainPane error", e);
        }
    }

    private void loadMenu() {
        log.debug("loadMenu S");

        // 設定icon MENU
        ImageView sysicon = new ImageView(new Image(MainView.class.getResourceAsStream("/icons/favicon.png")));
        sysicon.setFitHeight(25);
        sysicon.setFitWidth(25);
        sysicon.setCursor(Cursor.HAND);
        sysicon.setOnMouseClicked(e -> {
            onHome();
        });
        // A Menu showing only a graphic has no action of its own, so this placeholder item is
        // fired whenever the menu's showing state changes, turning a click on the icon menu into
        // home navigation.
        MenuItem dummyItem = new MenuItem();
        dummyItem.setOnAction(e -> {
            onHome();
        });
        mnuIcon.getItems().add(dummyItem);
        mnuIcon.setGraphic(sysicon);
        mnuIcon.showingProperty().addListener(e -> {
            mnuIcon.getItems().get(0).fire();
        });

        log.debug("loadMenu E");
    }

    private void setVersionLayout() {
        log.debug("Show {}", TurnkeyApp.c_app_version);
        // E-Receip
        if (TurnkeyApp.c_app_version == AppVersion.ercp) {
            // The E-Receipt build hides these three tool items; the einv build leaves them
            // visible.
            mniPfx.setVisible(false);
            mniGkr.setVisible(false);
            mniFnp.setVisible(false);
        }
    }

    /**
     * Enables or disables navigation through onHome.
     */
    public static void setHomeEnable(boolean enable) {
        c_homeEnable = enable;
    }
}
