package gov.zenlalix.einvoice.tky.monitor;

import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Loads the monitor screens as MonitorApp and MonitorMainView do: the main view with the Turnkey
 * bundle, the setting and progress views without one (so they may hold no %key).
 */
class MonitorFxmlTest {

    @TempDir
    static Path defPath;

    @BeforeAll
    static void start() throws Exception {
        TestSetup.startFx();
        Files.writeString(Path.of("einvUserConfig.xml"), """
                <?xml version="1.0" encoding="UTF-8"?>
                <EinvUserConfig>
                  <def-path>%s</def-path>
                  <locale>2</locale>
                </EinvUserConfig>
                """.formatted(defPath.toString().replace('\\', '/')), StandardCharsets.UTF_8);
        UserConfigFile.getInstance().loadConfig();
    }

    @ParameterizedTest
    @ValueSource(strings = { "zh_TW", "en_US" })
    void mainViewLoadsAndMakesTheConfigWithTheDefaultLogPath(String locale) throws Exception {
        ResourceBundle bundle = ResourceBundle.getBundle("Turnkey", Locale.forLanguageTag(locale.replace('_', '-')));
        FXMLLoader loader = new FXMLLoader(MonitorApp.class.getResource("monitor-main-view.fxml"), bundle);
        onFx(loader::load);
        MonitorMainView view = assertControlsBound(loader);

        // initTable binds the six columns by position
        assertEquals(6, view.tabMonitor.getColumns().size());
        Path config = defPath.resolve("monitor").resolve("monitorConfig.json");
        assertEquals(config.toString(), MonitorMainView.monitorConfigPath);
        MonitorSettingView.MonitorConfig saved = new Gson().fromJson(Files.readString(config),
                MonitorSettingView.MonitorConfig.class);
        assertEquals(defPath.resolve("monitor").resolve("Turnkey_monitor.log").toString(), saved.monitorLogPath);
        assertEquals(saved.monitorLogPath, view.txtLogPath.getText());
        assertTrue(Files.exists(Path.of(saved.monitorLogPath)));
    }

    @ParameterizedTest
    @ValueSource(strings = { "monitor-setting-view.fxml", "monitor-progressbar-view.fxml" })
    void dialogLoadsWithoutBundle(String fxml) throws Exception {
        FXMLLoader loader = new FXMLLoader(MonitorApp.class.getResource(fxml));
        onFx(loader::load);
        assertControlsBound(loader);
    }

    /** A missing fx:id leaves an @FXML field null; a missing handler or %key fails the load. */
    private static <T> T assertControlsBound(FXMLLoader loader) throws Exception {
        T controller = loader.getController();
        assertNotNull(controller);
        for (Field field : controller.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(FXML.class)) {
                field.setAccessible(true);
                assertNotNull(field.get(controller), "no control with fx:id " + field.getName());
            }
        }
        return controller;
    }
}
