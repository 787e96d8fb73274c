/*
 * Drives the main window through real logins against an embedded H2 database in a temporary
 * folder. The @BeforeAll step writes the config, builds the tables and the ADMIN user, adds a
 * CLERK with the client role, and creates the one Stage every test reuses. Each test reloads
 * main-view.fxml onto that stage with openMainWindow, fills and fires the login pane with logIn,
 * and reads the current screen from the main scroll pane, whose content carries the active
 * controller as user data. Every UI read and write goes through onFx, so the test thread waits for
 * each FX step. Work the program moves to the background is polled with waitFor.
 */
package gov.zenlalix.einvoice.tky;

import static gov.zenlalix.einvoice.tky.TestSetup.onFx;
import static gov.zenlalix.einvoice.tky.TestSetup.waitFor;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.persist;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.config.WizardView;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;


import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logs in on the main window the way a user does, against an H2 database whose tables and ADMIN
 * user DbAutoUtil made (db-config-ok is then true, so LoginView checks the database).
 */
class LoginTest {

    /**
     * Static, so one folder serves every test of the class: it is the def-path, and the H2 files
     * live under its innerfs.
     */
    @TempDir
    static Path dataDir;

    /**
     * Each openMainWindow call gives this stage a new scene, so the tests never pile up windows.
     */
    private static Stage stage;

    @BeforeAll
    static void databaseAndWindow() throws Exception {
        // startFx ignores a toolkit that is already running, because another test class in the
        // same JVM may have started it.
        TestSetup.startFx();
        // Written to the working folder, where UserConfigFile reads it. With enable-start-pwd
        // false, the login screen shows the user login pane that logIn fills.
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), dataDir, false, TestSetup.FILE_LOG, TestSetup.MAIL_LOG,
                "<execute-environment>T</execute-environment>", "<enable-start-pwd>false</enable-start-pwd>");
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.loadConfig();
        // The reset and the cleared error flag make getEntityManager work against the database
        // this new config names.
        TkyEntityManager.reset();
        TkyEntityManager.s_dbConfConnectionError = false;
        // The tables must exist before the ADMIN row and the CLERK below can be stored in them.
        assertTrue(DbAutoUtil.AutoTableCreate(conf));
        assertTrue(DbAutoUtil.AutoAdminUserCreate(conf, TkyEntityManager.getEntityManager()));
        TurnkeyUserProfileEntity clerk = new TurnkeyUserProfileEntity();
        clerk.setUserId("CLERK");
        // Stored through the encrypting setter, so the login compares against "clerk-pass" the way
        // it does for users made by the program.
        clerk.setUserPasswordEncrypt("clerk-pass");
        clerk.setUserRole(TurnkeyUserProfileEntity.c_userRoleClient);
        persist(clerk);
        // A Stage may only be constructed on the FX thread.
        stage = onFx(Stage::new);
    }

    @Test
    void adminLogsInAgainstTheDatabaseAndTheWizardOpensWhenTheChecksFail() throws Exception {
        Parent root = openMainWindow();
        // c_defaultLoginPwd is the password the ADMIN user is expected to have after
        // AutoAdminUserCreate.
        logIn(root, "ADMIN", LoginView.c_defaultLoginPwd);

        // An enabled menu bar is the sign that the login was accepted.
        assertFalse(onFx(() -> root.lookup("#menuMain").isDisabled()));
        // afterLogin runs the environment check in the background; without a platform it fails
        assertTrue(waitFor(() -> onFx(() -> screen(root).getUserData()) instanceof WizardView));
    }

    @Test
    void wrongPasswordShowsTheLoginErrorAndKeepsTheMenuLocked() throws Exception {
        Parent root = openMainWindow();
        // One extra character is enough to make the database check fail.
        logIn(root, "ADMIN", LoginView.c_defaultLoginPwd + "x");

        assertEquals(I18nMessage.getMsg("Lgi005"), onFx(() -> ((Label) screen(root).lookup("#lblLoginMsg")).getText()));
        assertTrue(onFx(() -> root.lookup("#menuMain").isDisabled()));
        // The scroll pane still holds the login screen, so no other view was loaded.
        assertInstanceOf(LoginView.class, onFx(() -> screen(root).getUserData()));
    }

    /** Role 1 hides the tool and manage menus and the first item of the first menu (schedule). */
    @Test
    void clientLoginHidesTheAdminMenus() throws Exception {
        Parent root = openMainWindow();
        logIn(root, "CLERK", "clerk-pass");

        MenuBar menuBar = (MenuBar) root.lookup("#menuMain");
        assertFalse(onFx(menuBar::isDisabled));
        assertFalse(onFx(() -> root.lookup("#mnuTool").isVisible()));
        assertFalse(onFx(() -> root.lookup("#mnuManage").isVisible()));
        assertFalse(onFx(() -> menuBar.getMenus().get(0).getItems().get(0).isVisible()));
        // A client lands on the home view instead of the wizard.
        assertInstanceOf(HomeView.class, onFx(() -> screen(root).getUserData()));
    }

    /** A start-password reset whose DB password does not connect is refused and keeps the old marker. */
    @Test
    void startPasswordResetWithAWrongDbPasswordChangesNothing() throws Exception {
        UserConfigFile conf = UserConfigFile.getInstance();
        // The in-memory singleton is what the login view reads, so the freshly loaded screen
        // offers the start-password reset.
        conf.setConfigValueBool("enable-start-pwd", true);
        // Kept so the test can show that the marker is the same afterwards, both in memory and on
        // disk.
        String verify = conf.getConfigValue("start-pwd-verify");
        try {
            Parent root = openMainWindow();
            Node login = onFx(() -> screen(root));
            // the reset asks for confirmation first
            Platform.runLater(() -> button(login, "Lgi002").fire());
            assertTrue(TestSetup.answerDialog(true));
            onFx(() -> {
                ((TextInputControl) login.lookup("#txtResetPwd")).setText("new-start");
                ((TextInputControl) login.lookup("#txtConfirmPwd")).setText("new-start");
                ((TextInputControl) login.lookup("#txtDbPwd")).setText("wrong-db");
                button(login, "Btn002").fire();
                return null;
            });

            assertEquals(I18nMessage.getMsg("Dbs018"), onFx(() -> ((Label) login.lookup("#lblResetPwdMsg")).getText()));
            // Unchanged in memory.
            assertEquals(verify, conf.getConfigValue("start-pwd-verify"));
            // A fresh instance rereads the file from disk, which shows that nothing was saved.
            UserConfigFile saved = new UserConfigFile("einvUserConfig.xml");
            assertTrue(saved.loadConfig());
            assertEquals(verify, saved.getConfigValue("start-pwd-verify"));
        } finally {
            // The flag is restored in finally so the other tests, whose order is not fixed, get
            // the plain login pane again.
            conf.setConfigValueBool("enable-start-pwd", false);
        }
    }

    /** Same steps as TurnkeyApp.start: the main view with the zh_TW bundle, shown on the default stage. */
    private static Parent openMainWindow() throws Exception {
        return onFx(() -> {
            TurnkeyApp.setDefaultStage(stage);
            // Locale.TAIWAN selects the zh_TW bundle that the button lookups also use.
            ResourceBundle bundle = ResourceBundle.getBundle("Turnkey", Locale.TAIWAN);
            Parent root = new FXMLLoader(TurnkeyApp.class.getResource("main-view.fxml"), bundle).load();
            stage.setScene(new Scene(root, 1000, 800));
            stage.show();
            return root;
        });
    }

    /** The view MainView put into mainPane; its controller is the pane's user data. */
    private static Node screen(Parent root) {
        return ((ScrollPane) root.lookup("#mainPane")).getContent();
    }

    /** The button of the login screen with the text of key in the zh_TW bundle. */
    private static Button button(Node login, String key) {
        String text = ResourceBundle.getBundle("Turnkey", Locale.TAIWAN).getString(key);
        // Matches on the localized text among all nodes with the button style class. orElseThrow
        // fails the test when no button matches.
        return login.lookupAll(".button").stream().map(Button.class::cast).filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    private static void logIn(Parent root, String userId, String password) throws Exception {
        onFx(() -> {
            Node login = screen(root);
            ((TextInputControl) login.lookup("#txtLoginId")).setText(userId);
            ((TextInputControl) login.lookup("#txtLoginPwd")).setText(password);
            Pane loginPane = (Pane) login.lookup("#loginPane");
            // Fires each Button among loginPane's direct children. Buttons nested deeper are not
            // reached.
            for (Node node : loginPane.getChildren()) {
                if (node instanceof Button button) {
                    button.fire();
                }
            }
            return null;
        });
    }
}
