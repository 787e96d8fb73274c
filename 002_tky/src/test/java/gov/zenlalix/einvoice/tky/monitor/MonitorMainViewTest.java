/*
 * Tests the monitor's main view by loading its FXML with the Taiwan bundle, the way MonitorApp
 * does, after each test points def-path at a fresh temp folder. With no config file present, the
 * view writes monitorConfig.json under def-path/monitor. Other tests write that JSON before
 * loading, so the view picks up their task list. They then drive Start or Edit on the FX thread
 * and check the status, log and config files that result.
 */
package gov.zenlalix.einvoice.tky.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The monitor's main view as MonitorApp opens it the first time: it makes the monitor's config. */
class MonitorMainViewTest {

    /**
     * An instance field, so JUnit gives each test its own folder, and no config or log file
     * carries over between tests.
     */
    @TempDir
    Path defPath;

    @BeforeEach
    void configAndToolkit() throws Exception {
        TestSetup.startFx();
        // Writes einvUserConfig.xml into the working folder with this test's folder as def-path.
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), defPath, false);
        // UserConfigFile is a singleton that already holds the previous test's values, so it must
        // re-read the file written just above.
        UserConfigFile.getInstance().loadConfig();
    }

    /** The main view as MonitorApp loads it. */
    private static MonitorMainView openView() throws Exception {
        // The controller is only set once load has run, so getController must come after the load
        // on the FX thread.
        FXMLLoader loader = new FXMLLoader(MonitorApp.class.getResource("monitor-main-view.fxml"),
                ResourceBundle.getBundle("Turnkey", Locale.TAIWAN));
        TestSetup.onFx(loader::load);
        return loader.getController();
    }

    @Test
    void mainViewMakesTheConfigWithTheDefaultLogPath() throws Exception {
        MonitorMainView view = openView();

        // initTable binds the six columns by position
        assertEquals(6, view.tabMonitor.getColumns().size());
        // Where the view keeps its config: def-path/monitor/monitorConfig.json.
        Path config = defPath.resolve("monitor").resolve("monitorConfig.json");
        assertEquals(config.toString(), MonitorMainView.monitorConfigPath);
        MonitorSettingView.MonitorConfig saved = new Gson().fromJson(Files.readString(config),
                MonitorSettingView.MonitorConfig.class);
        assertEquals(defPath.resolve("monitor").resolve("Turnkey_monitor.log").toString(), saved.monitorLogPath);
        assertEquals(saved.monitorLogPath, view.txtLogPath.getText());
        assertTrue(Files.exists(Path.of(saved.monitorLogPath)));
    }

    /** Start with a first task whose log file is missing: it gets the error line, the next task is still watched. */
    @Test
    void startSkipsATaskWithoutItsLogFileAndWatchesTheNext() throws Exception {
        // The live task's status file; its appearance with the alive line is the only sign that
        // the schedule ran.
        Path status = defPath.resolve("live.status");
        MonitorSettingView.MonitorConfig config = new MonitorSettingView.MonitorConfig();
        config.monitorLogPath = defPath.resolve("monitor.log").toString();
        // gone.log is never written, so this first task's log file is missing.
        config.monitorTaskList.add(MonitorJobTest.watched("GoneAp", defPath.resolve("gone.log"), defPath.resolve("gone.status")));
        // Files.writeString returns its path, so live.log exists and holds one line when the task
        // is added.
        config.monitorTaskList.add(MonitorJobTest.watched("LiveAp", Files.writeString(defPath.resolve("live.log"), "running\n"), status));
        Files.createDirectories(defPath.resolve("monitor"));
        // Written before openView, so the view loads these two tasks instead of writing a default
        // config.
        Files.writeString(defPath.resolve("monitor").resolve("monitorConfig.json"), new Gson().toJson(config));
        MonitorMainView view = openView();

        TestSetup.onFx(() -> {
            view.onStartAction(null);
            return null;
        });

        // The schedule runs off the FX thread, so the status file is polled for rather than read
        // at once.
        assertTrue(TestSetup.waitFor(() -> Files.exists(status) && Files.readString(status).contains("LiveAp is alive.")));
        assertTrue(Files.readString(Path.of(config.monitorLogPath)).contains("GoneAp's log file not exist."));
        // The task without a log file never gets a status file written.
        assertFalse(Files.exists(defPath.resolve("gone.status")));
        // the progress window's Stop closes it, which shuts the schedule down
        TestSetup.onFx(() -> {
            // Hiding a window removes it from Window.getWindows(), so the list is copied before it
            // is iterated.
            new ArrayList<>(Window.getWindows()).forEach(Window::hide);
            return null;
        });
        assertTrue(view.scheduler.isShutdown());
    }

    /** Start with no task to watch: closing the progress window has no schedule to stop. */
    @Test
    void startWithNothingToWatchClosesQuietly() throws Exception {
        // No config file exists, so the view starts from its own default config, which has no
        // tasks.
        MonitorMainView view = openView();

        TestSetup.onFx(() -> {
            view.onStartAction(null);
            // Start and the window close run in one FX call, so nothing is scheduled in between.
            new ArrayList<>(Window.getWindows()).forEach(Window::hide);
            return null;
        });
        assertNull(view.scheduler);
    }

    /** Edit and submit a task without touching its mail password: the stored one still decrypts to the password. */
    @Test
    void editingATaskWithoutTouchingItsPasswordKeepsIt() throws Exception {
        MonitorSettingView.MonitorConfig config = new MonitorSettingView.MonitorConfig();
        config.monitorLogPath = defPath.resolve("monitor.log").toString();
        MonitorSettingView.MonitorTask task = MonitorJobTest.watched("MailAp", Files.writeString(defPath.resolve("ap.log"), "running\n"),
                defPath.resolve("ap.status"));
        task.setMailSender("monitor@localhost");
        task.setMailReceiver("ops@localhost");
        task.setMailServer("127.0.0.1");
        task.setMailSubject("MailAp is down");
        task.setMailContent("");
        task.setUseMailAccount(true);
        task.setMailAccount("monitor");
        // The config stores the password encrypted, as the settings window would.
        task.setMailPwd(EncryptUtil.encryptStr("mail-secret"));
        config.monitorTaskList.add(task);
        Path configFile = Files.createDirectories(defPath.resolve("monitor")).resolve("monitorConfig.json");
        Files.writeString(configFile, new Gson().toJson(config));
        MonitorMainView view = openView();

        // select the task, Edit, then Submit on the settings window and confirm its saved message
        TestSetup.onFx(() -> {
            view.tabMonitor.getSelectionModel().select(0);
            return null;
        });
        // Posted without waiting for it, and the test then polls for the settings window by its
        // title.
        Platform.runLater(() -> view.onEditAction(null));
        // Looks for an open Stage titled with message Mon008 and returns null until it is shown;
        // the lookup runs on the FX thread.
        Callable<Stage> settings = () -> TestSetup.onFx(() -> (Stage) Window.getWindows().stream()
                .filter(window -> window instanceof Stage stage && I18nMessage.getMsg("Mon008").equals(stage.getTitle()))
                .findFirst().orElse(null));
        assertTrue(TestSetup.waitFor(() -> settings.call() != null));
        TestSetup.pressAndAnswer(settings.call().getScene().getRoot(), "btnSubmit", true);

        MonitorSettingView.MonitorConfig saved = new Gson().fromJson(Files.readString(configFile), MonitorSettingView.MonitorConfig.class);
        // The edit left the password field alone, so the saved value must still decrypt to the
        // original text.
        assertEquals("mail-secret", EncryptUtil.decryptStr(saved.monitorTaskList.get(0).mailPwd));
    }
}
