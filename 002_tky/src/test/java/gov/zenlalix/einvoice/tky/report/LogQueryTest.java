/*
 * Runs the message-log query, system-event query and statistics screens against rows persisted
 * once into an H2 database under a shared temp folder. Each screen is loaded from its FXML into a
 * single shared stage, as MainView does. Controls are then reached by fx:id and fired on the FX
 * thread. The statistics count and CSV output go through the static generateReport directly, with
 * filters passed by position. The last test checks the messages shown for empty, reversed and
 * non-numeric dates.
 */
package gov.zenlalix.einvoice.tky.report;

import static gov.zenlalix.einvoice.tky.TestSetup.onFx;
import static gov.zenlalix.einvoice.tky.TestSetup.waitFor;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.detail;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.messageLog;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.persist;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.sysEvent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.tool.ScreenTestSupport;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The message-log, system-event and statistics queries on the log rows an upload leaves: two
 * messages of yesterday (one confirmed, one failed in Pack with its system event) and an older
 * failure outside the default range (yesterday 00:00 to today 23:59).
 */
class LogQueryTest {

    /**
     * yyyyMMdd; the rows append nine digits of HHmmssSSS, so YESTERDAY + "110000000" is
     * 11:00:00.000 yesterday.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);

    @TempDir
    static Path dataDir;

    private static Stage stage;

    @BeforeAll
    static void logRows() throws Exception {
        TestSetup.startFx();
        ScreenTestSupport.useDataFolder(dataDir);
        // Queries run as this user, so it is set before any screen opens.
        AuthUtils.userVO = new UserVO("ADMIN", "0");
        // Ten days back falls outside the screens' default range but inside the twenty days the
        // statistics test covers.
        String older = LocalDate.now().minusDays(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        persist(messageLog("A0000001", "uuid-confirmed", "C0401", "B2C", "11111111", "22222222", YESTERDAY + "100000000", "C"),
                detail("A0000001", "UpCast", YESTERDAY + "100000100", "G", "upcast/a.xml", ""),
                messageLog("A0000002", "uuid-failed", "C0401", "B2C", "11111111", "33333333", YESTERDAY + "110000000", "E"),
                detail("A0000002", "UpCast", YESTERDAY + "110000100", "G", "upcast/b.xml", ""),
                detail("A0000002", "Pack", YESTERDAY + "110000200", "E", "pack/b.xml", ""),
                sysEvent(YESTERDAY + "110000300", "A0000002", "uuid-failed", "-005", "signing failed"),
                messageLog("A0000003", "uuid-older", "A0401", "B2B", "11111111", "22222222", older + "100000000", "E"));
        // A Stage may only be built on the FX thread; every screen replaces this one stage's
        // scene.
        stage = onFx(Stage::new);
    }

    /** Shows the screen in the main stage, as MainView.chgMainPane does (LoadingView needs its AnchorPane). */
    private static Parent show(String fxml) throws Exception {
        return onFx(() -> {
            // Set before load, because the screen's controller takes the stage while it is being
            // loaded.
            TurnkeyApp.setDefaultStage(stage);
            Parent root = new FXMLLoader(MainView.class.getResource(fxml), ResourceBundle.getBundle("Turnkey", Locale.TAIWAN)).load();
            stage.setScene(new Scene(root));
            stage.show();
            return root;
        });
    }

    /**
     * The cast is unchecked, so a wrong type for an id fails only where the node is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T node(Parent root, String id) {
        return (T) root.lookup("#" + id);
    }

    private static void click(Parent root, String id) throws Exception {
        onFx(() -> {
            ((Button) node(root, id)).fire();
            return null;
        });
    }

    private static String resultMessage(Parent root) throws Exception {
        return onFx(() -> ((TextField) node(root, "txtResultMsg")).getText());
    }

    @Test
    void messageLogQueryByDatesStatusAndPartyAndAFailedRowOpensItsSystemEvents() throws Exception {
        Parent root = show("report/qry-message-log.fxml");
        TableView<QryMessageLogView.MsgLog> table = node(root, "tabMessage");

        // The default range holds A0000001 and A0000002 but not A0000003, hence two rows.
        click(root, "btnQuery");
        // The result is polled for, since the query does not fill the table within the fire call.
        assertTrue(waitFor(() -> onFx(() -> table.getItems().size() == 2)));

        // Only A0000002 goes to 33333333, and the Mgl029 status option keeps it, so one row
        // remains.
        onFx(() -> {
            ((TextField) node(root, "txtToPartyId")).setText("33333333");
            ((ComboBox<String>) node(root, "cboStatus")).getSelectionModel().select(I18nMessage.getMsg("Mgl029"));
            return null;
        });
        click(root, "btnQuery");
        assertTrue(waitFor(() -> onFx(() -> table.getItems().size() == 1 && "A0000002".equals(table.getItems().get(0).seqNoProperty().get()))));

        // a failed row offers its system events, in a window of their own
        onFx(() -> {
            table.getSelectionModel().select(0);
            return null;
        });
        // The button is enabled once a failed row is selected.
        assertFalse(onFx(() -> ((Button) node(root, "btnSysevent")).isDisabled()));
        click(root, "btnSysevent");
        // Finds the events window by its Menu202 title among the other stages; orElseThrow fails
        // the test if it never opened.
        Stage events = onFx(() -> (Stage) Window.getWindows().stream()
                .filter(window -> window != stage && window instanceof Stage other && I18nMessage.getMsg("Menu202").equals(other.getTitle()))
                .findFirst().orElseThrow());
        TableView<QrySysEventLogView.SysEvent> eventTable = node(events.getScene().getRoot(), "tabSysEvent");
        // Only A0000002's event is listed, by its message1 text.
        assertEquals(List.of("signing failed"), onFx(() -> eventTable.getItems().stream().map(event -> event.message1Property().get()).toList()));
        // Closed so the window does not stay open for the later tests.
        onFx(() -> {
            events.close();
            return null;
        });
    }

    @Test
    void systemEventQueryListsTheEventsOfTheRange() throws Exception {
        Parent root = show("report/qry-sysevent-log.fxml");
        click(root, "btnQuery");
        TableView<QrySysEventLogView.SysEvent> table = node(root, "tabSysEvent");
        // Read without polling, because this screen's results are already in the table when fire
        // returns. The one event lies in the default range.
        assertEquals(1, onFx(() -> table.getItems().size()));
        assertEquals("A0000002", onFx(() -> table.getItems().get(0).seqNoProperty().get()));
        // The code is shown as "-005" followed by a colon, so only the prefix is compared.
        assertTrue(onFx(() -> table.getItems().get(0).errorCodeProperty().get()).startsWith("-005:"));
    }

    @Test
    void statisticsCountByTypeAndStatusAndWriteTheRowsWhenAsked() throws Exception {
        // Twenty days back reaches A0000003, which is ten days old.
        Calendar start = new GregorianCalendar();
        start.add(Calendar.DATE, -20);
        Calendar end = new GregorianCalendar();
        Path file = dataDir.resolve("stat.csv");

        // Status E alone matches A0000002 and A0000003.
        assertEquals(2, StatMessageLogView.generateReport(null, start, end, "", "", "", "", "", "E", "", ""));
        // B2B with A0401 matches only A0000003, whatever its status.
        assertEquals(1, StatMessageLogView.generateReport(null, start, end, "", "", "B2B", "", "A0401", "", "", ""));
        // With a file path the matched rows are also written. Party, C0401, E, O and the "pack/"
        // filter leave only A0000002.
        assertEquals(1, StatMessageLogView.generateReport(file.toString(), start, end, "11111111", "33333333", "", "", "C0401",
                "E", "O", "pack/"));

        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        // A header line and A0000002's line.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).startsWith("\"11111111\",\"33333333\",\"" + YESTERDAY + "110000000\""), lines.get(1));
        // The row ends with the UpCast file, the event code and its message.
        assertTrue(lines.get(1).endsWith(",\"upcast/b.xml\",\"-005\",\"signing failed\""), lines.get(1));
    }

    /** The end bound keeps the messages stamped within its minute (A0000002 at 11:00 yesterday). */
    @Test
    void statisticsIncludeTheEndMinute() throws Exception {
        // Start is yesterday at 00:00, while its seconds and milliseconds stay those of now.
        Calendar start = new GregorianCalendar();
        start.add(Calendar.DATE, -1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        Calendar end = (Calendar) start.clone();
        // The clone keeps minute 0, so the end is yesterday 11:00. A0000002 at 11:00:00.000 falls
        // on that minute, and A0000001 at 10:00 has status C, so E counts one.
        end.set(Calendar.HOUR_OF_DAY, 11);

        assertEquals(1, StatMessageLogView.generateReport(null, start, end, "", "", "", "", "", "E", "", ""));
    }

    @Test
    void anEmptyReversedOrNonNumericDateGivesTheScreensMessage() throws Exception {
        Parent root = show("report/qry-message-log.fxml");
        onFx(() -> {
            ((TextField) node(root, "txtEndDateYear")).setText("");
            return null;
        });
        click(root, "btnQuery");
        // An empty end year is refused straight away, without polling.
        assertEquals(I18nMessage.getMsg("Mgl040"), resultMessage(root));

        // A start year after the end year makes the range reversed.
        String nextYear = String.valueOf(LocalDate.now().getYear() + 1);
        onFx(() -> {
            ((TextField) node(root, "txtEndDateYear")).setText(String.valueOf(LocalDate.now().getYear()));
            ((TextField) node(root, "txtStartDateYear")).setText(nextYear);
            return null;
        });
        click(root, "btnQuery");
        // The reversed range's message arrives later, so it is polled for.
        assertTrue(waitFor(() -> I18nMessage.getMsg("Msg012").equals(resultMessage(root))));

        // Replaces the query screen in the same stage.
        Parent statistics = show("report/stat-message-log.fxml");
        onFx(() -> {
            ((TextField) node(statistics, "txtStartDateYear")).setText("");
            return null;
        });
        click(statistics, "btnQuery");
        assertEquals(I18nMessage.getMsg("Sta040"), resultMessage(statistics));

        // a year with a letter gets the year message, not an exception
        onFx(() -> {
            ((TextField) node(statistics, "txtStartDateYear")).setText("20a4");
            return null;
        });
        click(statistics, "btnQuery");
        assertEquals(I18nMessage.getMsg("Sta042"), resultMessage(statistics));
    }
}
