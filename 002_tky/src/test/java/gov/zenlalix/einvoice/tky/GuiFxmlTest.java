/*
 * Loads each FXML screen of the program under both locales and checks that it comes up intact,
 * then checks that the two Turnkey bundles match key for key. A single set-up runs before any
 * screen is loaded. It starts the JavaFX toolkit, hands the program a temporary data folder, sets
 * an admin user in AuthUtils and gives TurnkeyApp a default stage. Each load runs on the FX thread
 * through onFx.
 */
package gov.zenlalix.einvoice.tky;

import static gov.zenlalix.einvoice.tky.TestSetup.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.tool.ScreenTestSupport;
import gov.zenlalix.einvoice.tky.util.AuthUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Loads every screen the way the program does (controller from fx:controller, the "Turnkey"
 * bundle of either language, or none where the program gives none), with a database whose tables
 * exist, and checks what each loader relies on.
 */
class GuiFxmlTest {

    /**
     * Static, so one data folder serves every screen load in the class.
     */
    @TempDir
    static Path dataDir;

    @BeforeAll
    static void startGui() throws Exception {
        // The toolkit must be running before onFx can hand work to its thread or a Stage can be
        // created.
        TestSetup.startFx();
        ScreenTestSupport.useDataFolder(dataDir);
        // Role "0" is admin per UserVO, so screens that call AuthUtils.checkAuth see an
        // administrator.
        AuthUtils.userVO = new UserVO("ADMIN", "0");
        onFx(() -> {
            // A Stage can only be built on the FX thread, hence the onFx wrapper.
            TurnkeyApp.setDefaultStage(new Stage());
            return null;
        });
    }

    /**
     * A missing %key, a handler the controller lacks or a control of the wrong type fails the load;
     * too few table columns fails the controller's initialize; a missing fx:id leaves an @FXML
     * field null. The root type is the one its loader casts to (TurnkeyApp, MainView.chgMainPane,
     * LoadingView, WizardView.chgMainView).
     */
    @ParameterizedTest
    @CsvSource({
        "main-view.fxml,                       javafx.scene.layout.AnchorPane,",
        "login-view.fxml,                      javafx.scene.layout.Pane,",
        "home-view.fxml,                       javafx.scene.layout.Pane,",
        "config/wizard-view.fxml,              javafx.scene.layout.Pane,",
        "config/conf-db-view.fxml,             javafx.scene.layout.AnchorPane,",
        "config/conf-system-view.fxml,         javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-b2bchg-view.fxml,    javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-storage-view.fxml,   javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-dlflow-view.fxml,    javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-invno-view.fxml,     javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-account-view.fxml,   javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-sign-view.fxml,      javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-from-view.fxml,      javafx.scene.layout.AnchorPane,",
        "config/conf-user-view.fxml,           javafx.scene.layout.AnchorPane,",
        "config/conf-check-view.fxml,          javafx.scene.layout.AnchorPane,",
        "config/conf-xfer-to-view.fxml,        javafx.scene.layout.Pane,",
        "tool/qry-routing-view.fxml,           javafx.scene.layout.Pane,",
        "tool/routing-result-view.fxml,        javafx.scene.Parent,",
        "report/qry-message-log.fxml,          javafx.scene.layout.Pane,",
        "report/qry-sysevent-log.fxml,         javafx.scene.layout.Pane,",
        "report/stat-message-log.fxml,         javafx.scene.layout.Pane,",
        "tool/tool-cleanfile-view.fxml,        javafx.scene.layout.Pane,",
        "tool/tool-encrypt-view.fxml,          javafx.scene.layout.Pane,",
        "tool/tool-make-cert-view.fxml,        javafx.scene.layout.Pane,",
        "tool/tool-file-encrypt-view.fxml,     javafx.scene.layout.Pane,",
        "tool/goalkeeper-frame.fxml,           javafx.scene.layout.Pane,",
        "tool/report-view.fxml,                javafx.scene.layout.Pane,",
        "tool/qrcode-check-view.fxml,          javafx.scene.layout.Pane,",
        "job/schedule-frame.fxml,              javafx.scene.layout.Pane,",
        "job/schedule-view.fxml,               javafx.scene.Parent,",
        "job/schedule-log-view.fxml,           javafx.scene.Parent,",
        "job/card-choose-view.fxml,            javafx.scene.Parent,",
        "upgrade/upgrade-view.fxml,            javafx.scene.Parent,",
        "upgrade/upgrade-download-view.fxml,   javafx.scene.Parent,",
        "monitor/monitor-main-view.fxml,       javafx.scene.Parent,",
        "monitor/monitor-setting-view.fxml,    javafx.scene.Parent,           no bundle",
        "monitor/monitor-progressbar-view.fxml, javafx.scene.Parent,          no bundle",
        "help/help-view.fxml,                  javafx.scene.layout.Pane,      no bundle",
    })
    void screenLoadsWithItsControllerAndBothBundles(String fxml, String rootType, String noBundle) throws Exception {
        // The two locales resolve Turnkey_zh_TW and Turnkey_en_US, the same files the bundle test
        // compares, so a %key missing in either language fails here.
        for (Locale locale : new Locale[] {Locale.TAIWAN, Locale.US}) {
            // An empty third column arrives as null and means the screen loads with the bundle;
            // "no bundle" loads it with none, as the program does for those screens.
            FXMLLoader loader = new FXMLLoader(MainView.class.getResource(fxml),
                    noBundle == null ? ResourceBundle.getBundle("Turnkey", locale) : null);
            // FXMLLoader.load runs on the FX thread, and the controller named by fx:controller is
            // created during it.
            Parent root = onFx(loader::load);

            // assertInstanceOf accepts subclasses, so a javafx.scene.Parent row only requires some
            // kind of Parent.
            assertInstanceOf(Class.forName(rootType), root, fxml);
            Object controller = loader.getController();
            assertNotNull(controller, fxml);
            // Walks from the controller's class up to Object, so @FXML fields that a controller
            // inherits are checked as well.
            for (Class<?> type = controller.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.isAnnotationPresent(FXML.class)) {
                        // @FXML fields are usually private, so reflection must open them before
                        // reading.
                        field.setAccessible(true);
                        assertNotNull(field.get(controller), fxml + ": no control with fx:id " + field.getName());
                    }
                }
            }
        }
    }

    /** A key or a %s the callers format in that one language lacks breaks only that language. */
    @Test
    void bothBundlesHoldTheSameKeysAndPlaceholders() throws Exception {
        Properties tw = readBundle("/Turnkey_zh_TW.properties");
        Properties en = readBundle("/Turnkey_en_US.properties");

        // Same key sets in both directions, so a key that only one language has fails here.
        assertEquals(tw.stringPropertyNames(), en.stringPropertyNames());
        for (String key : tw.stringPropertyNames()) {
            assertEquals(placeholders(tw.getProperty(key)), placeholders(en.getProperty(key)), key);
        }
    }

    /**
     * Reads each file directly rather than through ResourceBundle, so only that file's own keys
     * are compared, with no fallback to another bundle.
     */
    private static Properties readBundle(String name) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = GuiFxmlTest.class.getResourceAsStream(name)) {
            // Properties.load on a bare InputStream assumes ISO-8859-1, so the reader is needed
            // for the UTF-8 text to come through intact.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return properties;
    }

    private static long placeholders(String text) {
        // The -1 limit keeps trailing empty strings, so a %s at the very end still counts:
        // "a%sb%s" splits into a, b and an empty string, giving 2.
        return text.split("%s", -1).length - 1;
    }
}
