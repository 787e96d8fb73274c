package gov.zenlalix.einvoice.tky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.util.AuthUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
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
 * Loads the start-up screens the way the program does (controller from fx:controller, the
 * "Turnkey" bundle of either language) and checks what each loader relies on.
 */
class GuiFxmlTest {

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void startGui() throws Exception {
        TestSetup.startFx();
        writeUserConfig(dataDir, false);
        AuthUtils.userVO = new UserVO("ADMIN", "0");
        onFx(() -> {
            TurnkeyApp.setDefaultStage(new Stage());
            return null;
        });
    }

    /**
     * A missing %key, a handler the controller lacks or a control of the wrong type fails the load;
     * a missing fx:id leaves an @FXML field null.
     */
    @ParameterizedTest
    @CsvSource({
        "main-view.fxml,          javafx.scene.layout.AnchorPane, zh_TW",
        "main-view.fxml,          javafx.scene.layout.AnchorPane, en_US",
        "login-view.fxml,         javafx.scene.layout.Pane,       zh_TW",
        "login-view.fxml,         javafx.scene.layout.Pane,       en_US",
        "home-view.fxml,          javafx.scene.layout.Pane,       zh_TW",
        "home-view.fxml,          javafx.scene.layout.Pane,       en_US",
        "config/wizard-view.fxml, javafx.scene.layout.Pane,       zh_TW",
        "config/wizard-view.fxml, javafx.scene.layout.Pane,       en_US",
        "config/conf-db-view.fxml, javafx.scene.layout.AnchorPane, zh_TW",
        "config/conf-db-view.fxml, javafx.scene.layout.AnchorPane, en_US",
    })
    void screenLoadsWithItsControllerAndBundle(String fxml, String rootType, String locale) throws Exception {
        ResourceBundle bundle = ResourceBundle.getBundle("Turnkey", Locale.forLanguageTag(locale.replace('_', '-')));
        FXMLLoader loader = new FXMLLoader(MainView.class.getResource(fxml), bundle);
        Parent root = onFx(loader::load);

        // the casts in TurnkeyApp, MainView.chgMainPane, LoadingView and WizardView.chgMainView
        assertInstanceOf(Class.forName(rootType), root, fxml);
        Object controller = loader.getController();
        assertNotNull(controller, fxml);
        for (Class<?> type = controller.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(FXML.class)) {
                    field.setAccessible(true);
                    assertNotNull(field.get(controller), fxml + ": no control with fx:id " + field.getName());
                }
            }
        }
    }

    /** A key or a %s the callers format in that one language lacks breaks only that language. */
    @Test
    void bothBundlesHoldTheSameKeysAndPlaceholders() throws Exception {
        Properties tw = readBundle("/Turnkey_zh_TW.properties");
        Properties en = readBundle("/Turnkey_en_US.properties");

        assertEquals(tw.stringPropertyNames(), en.stringPropertyNames());
        for (String key : tw.stringPropertyNames()) {
            assertEquals(placeholders(tw.getProperty(key)), placeholders(en.getProperty(key)), key);
        }
    }

    private static Properties readBundle(String name) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = GuiFxmlTest.class.getResourceAsStream(name)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return properties;
    }

    private static long placeholders(String text) {
        return text.split("%s", -1).length - 1;
    }

    /**
     * The program reads einvUserConfig.xml from its working folder (surefire's test-work folder).
     * UserConfigFile is a singleton that an earlier test class may have loaded, so it is re-read.
     */
    static void writeUserConfig(Path defPath, boolean dbConfigOk) throws Exception {
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), defPath, dbConfigOk, TestSetup.FILE_LOG, TestSetup.MAIL_LOG,
                "<execute-environment>T</execute-environment>", "<enable-start-pwd>false</enable-start-pwd>");
        UserConfigFile.getInstance().loadConfig();
        TkyEntityManager.reset();
        TkyEntityManager.s_dbConfConnectionError = false;
    }

    static <T> T onFx(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }
}
