package gov.zenlalix.einvoice.tky.config;

import static gov.zenlalix.einvoice.tky.TestSetup.onFx;
import static gov.zenlalix.einvoice.tky.TestSetup.waitFor;

import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;

import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The setup screens as the program shows them: an H2 database whose tables and ADMIN user
 * DbAutoUtil made, an admin logged in, and the wizard in the main window (its status icons are
 * what the screens look up after a save). The working folder is surefire's test-work folder.
 */
final class ConfScreens {

    static final ResourceBundle BUNDLE = ResourceBundle.getBundle("Turnkey", Locale.TAIWAN);

    private static Stage stage;

    private ConfScreens() {
    }

    static void start(Path dataDir) throws Exception {
        TestSetup.startFx();
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), dataDir, false, TestSetup.FILE_LOG, TestSetup.MAIL_LOG,
                "<execute-environment>T</execute-environment>", "<data-keep-days>30</data-keep-days>",
                "<reduce-db-log>false</reduce-db-log>", "<backup-file>false</backup-file>",
                "<monitor-apname>Turnkey</monitor-apname>", "<mail-notify>false</mail-notify>",
                "<enable-start-pwd>false</enable-start-pwd>");
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.loadConfig();
        TkyEntityManager.reset();
        TkyEntityManager.s_dbConfConnectionError = false;
        DbAutoUtil.AutoTableCreate(conf);
        DbAutoUtil.AutoAdminUserCreate(conf, TkyEntityManager.getEntityManager());
        AuthUtils.userVO = new UserVO("ADMIN", "0");
        stage = onFx(() -> {
            Stage window = new Stage();
            TurnkeyApp.setDefaultStage(window);
            window.setScene(new Scene(new AnchorPane(), 1000, 800));
            window.show();
            return window;
        });
    }

    /** Opens the wizard in the main window, as MainView.onWizard does. */
    static Parent wizard() throws Exception {
        return onFx(() -> {
            Parent wizard = new FXMLLoader(MainView.class.getResource("config/wizard-view.fxml"), BUNDLE).load();
            AnchorPane root = (AnchorPane) stage.getScene().getRoot();
            root.getChildren().setAll(wizard);
            return wizard;
        });
    }

    /** Presses a wizard step button and returns the step's screen (a freshly loaded view). */
    static Parent step(Parent wizard, String buttonId) throws Exception {
        return onFx(() -> {
            ((ButtonBase) wizard.lookup("#" + buttonId)).fire();
            Parent screen = (Parent) ((ScrollPane) wizard.lookup("#configPane")).getContent();
            screen.applyCss();
            screen.layout();
            return screen;
        });
    }

    /** Presses the button whose text is the bundle text of key (the screens' OK, Add, ... buttons). */
    static void press(Parent screen, String key) throws Exception {
        onFx(() -> {
            buttonWithText(screen, BUNDLE.getString(key)).fire();
            return null;
        });
    }

    /**
     * Waits for the modal routing-code list that a press opened (it runs a nested event loop on
     * the FX thread) and returns its root.
     */
    static Parent routingResult() throws Exception {
        Callable<Parent> list = () -> onFx(() -> Window.getWindows().stream()
                .filter(window -> window.getScene() != null && window.getScene().getRoot().lookup("#tabRoutingList") != null)
                .map(window -> window.getScene().getRoot()).findFirst().orElse(null));
        if (!waitFor(() -> list.call() != null)) {
            throw new AssertionError("no routing-code list");
        }
        return list.call();
    }

    /** The first shown button with that text (buttons on hidden tabs are skipped). */
    private static ButtonBase buttonWithText(Node screen, String text) {
        ButtonBase button = findButton(screen, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        return button;
    }

    private static ButtonBase findButton(Node node, String text) {
        if (!node.isVisible()) {
            return null;
        }
        if (node instanceof ButtonBase button && text.equals(button.getText())) {
            return button;
        }
        if (node instanceof Parent parent) {
            for (Node child : parent.getChildrenUnmodifiable()) {
                ButtonBase found = findButton(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
