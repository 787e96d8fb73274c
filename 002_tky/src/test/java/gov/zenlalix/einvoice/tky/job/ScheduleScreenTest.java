/*
 * Drives the schedule screen through its real JavaFX controls in a shown window. A one-time setup
 * builds a site database, opens the main window on the FX thread and fires the schedule menu item.
 * It keeps the first tab's content and the log area in static fields that all the ordered tests
 * share. The tests run in @Order sequence over one database and one screen: the first ends with no
 * task stored, and the third adds its own period task before starting the schedule. Every UI step
 * goes through onFx, results that arrive later are polled with waitFor, and stored reads the saved
 * row back through a fresh EntityManager.
 */
package gov.zenlalix.einvoice.tky.job;

import static gov.zenlalix.einvoice.tky.TestSetup.onFx;
import static gov.zenlalix.einvoice.tky.TestSetup.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LoadLogger;

import jakarta.persistence.EntityManager;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Toggle;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/**
 * The schedule screen as a user works it: opened from the menu of the main window, tasks added,
 * edited and deleted through its form, the upload-now button and the schedule started and stopped
 * (each confirmed in the dialog the screen asks).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScheduleScreenTest {

    /**
     * Static, so one folder serves the whole class; it is the site's def-path, holding the H2
     * database, the PFX file and the log folder.
     */
    @TempDir
    static Path dir;

    /**
     * Set once in openTheScheduleScreen, and every helper below looks up its control under it, so
     * each test depends on that setup having run.
     */
    private static Parent screen;
    private static TextArea log;

    @BeforeAll
    static void openTheScheduleScreen() throws Exception {
        // Started first, since every later step runs through onFx.
        TestSetup.startFx();
        // Writes einvUserConfig.xml for this folder, creates the tables and stores transport
        // account 11111111A1, PFX signer S1 and sender party 11111111; the empty last argument
        // adds no extra configuration.
        new TurnkeySite(dir, "11111111", "11111111A1", "EINV11111111R1", "").createDatabase();
        // as TurnkeyApp.start: the log appenders, among them the screen's "logmessage"
        LoadLogger.setLogger(false);
        ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger("LogInfoBase").setLevel(Level.INFO);
        // The screen is opened as user ADMIN.
        AuthUtils.userVO = new UserVO("ADMIN", "0");
        Parent main = onFx(() -> {
            Stage stage = new Stage();
            // Registered before loading so closeDatabase can later reach this window through
            // getDefaultStage.
            TurnkeyApp.setDefaultStage(stage);
            Parent root = new FXMLLoader(TurnkeyApp.class.getResource("main-view.fxml"), ResourceBundle.getBundle("Turnkey", Locale.TAIWAN)).load();
            stage.setScene(new Scene(root, 1000, 800));
            stage.show();
            MenuBar menu = (MenuBar) root.lookup("#menuMain");
            // Enabled explicitly, whatever state the loaded view leaves the menu bar in, before
            // its item is fired.
            menu.setDisable(false);
            // Searches only the first menu for id mniSch; orElseThrow fails the whole setup if the
            // item is missing.
            menu.getMenus().get(0).getItems().stream().filter(item -> "mniSch".equals(item.getId())).findFirst().orElseThrow().fire();
            return root;
        });
        // the frame's tabs: schedule settings, run messages, message log, system event log; the
        // log views have controls of the same ids, so the schedule controls are looked up in theirs
        TabPane tabs = onFx(() -> (TabPane) main.lookup(".tab-pane"));
        // Checking the count first guards the get(0) below, which must be the schedule settings
        // tab.
        assertEquals(4, onFx(() -> tabs.getTabs().size()));
        screen = onFx(() -> (Parent) tabs.getTabs().get(0).getContent());
        // Looked up across the whole window, not inside screen, because the run messages live
        // outside the settings tab.
        log = onFx(() -> (TextArea) main.lookup("#txtTaskMsgLog"));
    }

    @AfterAll
    static void closeDatabase() throws Exception {
        // The window is closed on the FX thread before the database is reset, as activate also
        // resets it when switching sites.
        onFx(() -> {
            TurnkeyApp.getDefaultStage().close();
            return null;
        });
        TkyEntityManager.reset();
    }

    @Test
    @Order(1)
    void tasksAreAddedEditedAndDeletedThroughTheForm() throws Exception {
        // A 30-minute period task limited to 08:00 to 18:00 through range type B.
        onFx(() -> {
            combo().setValue(I18nMessage.M("Sch025"));
            text("#txtPeriodHour").setText("0");
            text("#txtPeriodMin").setText("30");
            ((Toggle) screen.lookup("#rdoRangeTypeB")).setSelected(true);
            text("#txtRangeBeginHour").setText("8");
            text("#txtRangeBeginMin").setText("0");
            text("#txtRangeEndHour").setText("18");
            text("#txtRangeEndMin").setText("0");
            button("#btnAdd").fire();
            return null;
        });
        // Traced: type PERIOD, all seven days since no day box was cleared, time null for a period
        // task, period 00:30, range "08:00,18:00", enabled Y.
        assertEquals("PERIOD 1,2,3,4,5,6,7 null 00:30 08:00,18:00 Y", stored());
        assertEquals(1, onFx(() -> table().getItems().size()));

        // btnEdit is pressed twice: once with the row selected, then again after the fields
        // change; the stored row shows that the second press saved them.
        onFx(() -> {
            table().getSelectionModel().select(0);
            button("#btnEdit").fire();
            text("#txtPeriodMin").setText("45");
            ((Toggle) screen.lookup("#rdoRangeTypeA")).setSelected(true);
            ((CheckBox) screen.lookup("#chkWeek7")).setSelected(false);
            button("#btnEdit").fire();
            return null;
        });
        // Period becomes 00:45, day 7 drops out of the week list, and range type A stores no
        // range.
        assertEquals("PERIOD 1,2,3,4,5,6 null 00:45 null Y", stored());

        onFx(() -> {
            table().getSelectionModel().select(0);
            return null;
        });
        // Presses the delete button and answers yes in the confirmation dialog.
        TestSetup.pressAndAnswer(screen, "btnDel", true);
        // "none" is what stored returns once the HouseKeeping row is gone.
        assertEquals("none", stored());
        assertEquals(0, onFx(() -> table().getItems().size()));
    }

    @Test
    @Order(2)
    void uploadNowRunsTheUploadJobInTheBackground() throws Exception {
        // Upload now is pressed and its confirmation answered yes.
        TestSetup.pressAndAnswer(screen, "btnImup", true);
        // no platform here: UpCast logs that it has no cross-border list and the job ends
        assertTrue(waitFor(() -> onFx(() -> I18nMessage.M("Sch128").equals(text("#txtResultMsg").getText()))), () -> text("#txtResultMsg").getText());
        // The UpCast run wrote to the message log on its way to ending.
        assertTrue(onFx(() -> log.getText()).contains("UpCast"));
        // The button is enabled again once the background job has finished.
        assertTrue(onFx(() -> !button("#btnImup").isDisabled()));
    }

    @Test
    @Order(3)
    void startRunsTheDueTaskAndStopStopsTheSchedule() throws Exception {
        // A one-hour period task; it is the only row, because the first test deleted its own.
        onFx(() -> {
            combo().setValue(I18nMessage.M("Sch025"));
            text("#txtPeriodHour").setText("1");
            text("#txtPeriodMin").setText("0");
            button("#btnAdd").fire();
            // Cleared so the "CleanFile" text waited for below can only come from this schedule
            // run.
            log.clear();
            return null;
        });
        TestSetup.pressAndAnswer(screen, "btnStart", true);
        // a period task inside its (whole-day) range runs as soon as the schedule starts
        assertTrue(waitFor(() -> onFx(() -> log.getText().contains("CleanFile"))), () -> log.getText());
        // The task's status column shows the running text once the schedule has started.
        assertTrue(waitFor(() -> onFx(() -> I18nMessage.M("Msg020").equals(table().getItems().get(0).statusProperty().get()))));
        // While the schedule runs, both start and add stay disabled.
        assertTrue(onFx(() -> button("#btnStart").isDisabled() && button("#btnAdd").isDisabled()));

        onFx(() -> {
            // Stop is fired directly, with no dialog answered.
            button("#btnStop").fire();
            return null;
        });
        assertTrue(waitFor(() -> onFx(() -> I18nMessage.M("Msg021").equals(table().getItems().get(0).statusProperty().get()))));
        // After stopping, start is enabled again and stop disabled.
        assertTrue(onFx(() -> !button("#btnStart").isDisabled() && button("#btnStop").isDisabled()));
    }

    /** The certificate chooser lists the card certificates with the party that signs with each. */
    @Test
    @Order(4)
    void cardChooserListsTheCardCertificatesWithTheirParty() throws Exception {
        // Two card certificates; party 11111111 moves from signer S1 to C2, so only C2 has a party
        // to show.
        TestSetup.inTransaction(em -> {
            em.persist(new SignConfigEntity("C1", "Card", "", "x"));
            em.persist(new SignConfigEntity("C2", "Card", "", "x"));
            FromConfigEntity from = em.find(FromConfigEntity.class, "11111111");
            from.setSignId("C2");
            return null;
        });
        List<String> rows = onFx(() -> {
            // The chooser view is loaded on its own, with the US bundle, rather than from the
            // schedule screen.
            FXMLLoader loader = new FXMLLoader(MainView.class.getResource("job/card-choose-view.fxml"), ResourceBundle.getBundle("Turnkey", Locale.US));
            loader.load();
            CardChooseView chooser = loader.getController();
            // Only Card rows are selected, ordered by id, which gives C1 then C2; the PFX signer
            // S1 is left out.
            chooser.loadTable(TurnkeySite.rows(SignConfigEntity.class, "WHERE t.signType = ?1 ORDER BY t.signId", "Card"));
            return chooser.tabChooseList.getItems().stream().map(c -> c.signIdProperty().get() + ":" + c.partyIdProperty().get()).toList();
        });
        // C1 has no party using it, so its party cell is null.
        assertEquals(List.of("C1:null", "C2:11111111"), rows);
    }

    /**
     * Reads the schedule row stored under key HouseKeeping as one space-joined line, or "none"
     * when there is no such row.
     */
    private static String stored() {
        EntityManager em = TkyEntityManager.getEntityManager();
        try {
            ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, "HouseKeeping");
            // Time and range go through String.valueOf, so an unset value shows as "null" in the
            // expected strings.
            return conf == null ? "none" : String.join(" ", conf.getScheduleType(), conf.getScheduleWeek(), String.valueOf(conf.getScheduleTime()),
                    conf.getSchedulePeriod(), String.valueOf(conf.getScheduleRange()), conf.getEnable());
        } finally {
            // Closed in finally, so a failing find still releases the EntityManager.
            em.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static JFXComboBox<String> combo() {
        // Unchecked cast: the lookup returns a plain Node.
        return (JFXComboBox<String>) screen.lookup("#cboTask");
    }

    @SuppressWarnings("unchecked")
    private static TableView<ScheduleView.Schedule> table() {
        // Unchecked cast: the lookup returns a plain Node.
        return (TableView<ScheduleView.Schedule>) screen.lookup("#tabTaskList");
    }

    private static TextInputControl text(String id) {
        return (TextInputControl) screen.lookup(id);
    }

    private static Button button(String id) {
        return (Button) screen.lookup(id);
    }

}
