package gov.zenlalix.einvoice.tky.tool;

import static gov.zenlalix.einvoice.tky.TestSetup.onFx;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.detail;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.messageLog;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.persist;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.sysEvent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.job.JobController;
import gov.zenlalix.einvoice.tky.job.ResultFailRpt;
import gov.zenlalix.einvoice.tky.job.StorageChkRpt;
import gov.zenlalix.einvoice.tky.job.TkyFailRpt;
import gov.zenlalix.einvoice.tky.job.UploadInvStatRpt;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The four Goalkeeper reports, run for yesterday as the report screen runs them, on a summary
 * result the platform sent back today for yesterday's uploads (one C0401 message accepted, one
 * with a failed invoice, whose process result came back too) and on yesterday's log rows.
 */
class GoalkeeperReportsTest {

    private static final String YESTERDAY = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    private static final String UUID_SENT = "8f1d2c3b-0000-4000-8000-000000000001";
    private static final String UUID_FAILED = "8f1d2c3b-0000-4000-8000-000000000002";
    private static final String TAG = "11111111-RT11111111-22222222-RT22222222-" + YESTERDAY + "-" + TODAY;

    @TempDir
    static Path dataDir;

    private static File reportDay;

    @BeforeAll
    static void resultFilesAndLogRows() throws Exception {
        Path reports = Files.createDirectories(dataDir.resolve("reports"));
        ScreenTestSupport.useDataFolder(dataDir, "<report-enable>true</report-enable>",
                "<report-path>" + reports + "</report-path>");
        reportDay = reports.resolve(TODAY).toFile();

        // the failed message's process result, backed up by Unpack on the day it came back
        Path processResult = Files.createDirectories(dataDir.resolve("unpack/BAK/ProcessResult/" + TODAY + "/" + TODAY + "10"))
                .resolve("V32-C0401-" + YESTERDAY + "-110000000-" + UUID_FAILED + "_ProcessResult");
        Files.writeString(processResult, """
                <ProcessResult xmlns="urn:GEINV:ProcessResult:3.0">
                  <Result><Info><Code>E2001</Code><Description>No. 1 duplicate invoice number</Description></Info></Result>
                </ProcessResult>""");

        TaskConfigEntity unpack = new TaskConfigEntity();
        unpack.setCategoryType("B2C");
        unpack.setProcessType("STORAGE");
        unpack.setTask("Unpack");
        unpack.setSrcPath(dataDir.resolve("unpack").toString());
        persist(unpack,
                // the accepted message: sent, unpacked and confirmed
                messageLog("A0000001", UUID_SENT, "C0401", "B2C", "11111111", "22222222", YESTERDAY + "100000000", "C"),
                detail("A0000001", "SendFile", YESTERDAY + "100001000", "G", "send/a.xml", UUID_SENT),
                detail("A0000001", "Unpack", TODAY + "090000000", "G", "unpack/a.xml", UUID_SENT),
                // the failed message: one log row failed, one still waiting, and its process result unpacked
                messageLog("A0000002", UUID_FAILED, "C0401", "B2C", "11111111", "22222222", YESTERDAY + "110000000", "E"),
                messageLog("A0000004", UUID_FAILED, "C0401", "B2C", "11111111", "22222222", YESTERDAY + "110000000", "G"),
                detail("A0000002", "Unpack", TODAY + "090000000", "G", processResult.toString(), UUID_FAILED),
                // a message that failed in Pack, with its system event
                messageLog("A0000003", "8f1d2c3b-0000-4000-8000-000000000003", "C0401", "B2C", "11111111",
                        "22222222", YESTERDAY + "120000000", "E"),
                detail("A0000003", "Pack", YESTERDAY + "120001000", "E", "pack/c.xml", ""),
                sysEvent(YESTERDAY + "120001500", "A0000003", "", "-005", "signing failed"));

        ScreenTestSupport.summaryResult(dataDir.resolve("unpack"), message(UUID_SENT, "100000000", 2, "")
                + message(UUID_FAILED, "110000000", 1, "<Invoices><Invoice><ReferenceNumber>AB12345678</ReferenceNumber>"
                        + "<InvoiceDate>" + YESTERDAY + "</InvoiceDate></Invoice></Invoices>"));
    }

    /** A message of `count` invoices, all good unless failedInvoices names one that failed. */
    private static String message(String uuid, String time, int count, String failedInvoices) {
        int failed = failedInvoices.isEmpty() ? 0 : 1;
        return """
                <Message>
                  <Info><Id>V32-C0401-%s-%s-%s</Id><Size>%d</Size><MessageType>C0401</MessageType><Action>B2C</Action></Info>
                  <ResultType>
                    <Total><ResultDetailType><Count>%d</Count></ResultDetailType></Total>
                    <Good><ResultDetailType><Count>%d</Count></ResultDetailType></Good>
                    <Failed><ResultDetailType><Count>%d</Count>%s</ResultDetailType></Failed>
                  </ResultType>
                </Message>""".formatted(YESTERDAY, time, uuid, count, count, count - failed, failed, failedInvoices);
    }

    private static HSSFSheet sheet(String fileName, int index) throws Exception {
        File file = new File(reportDay, fileName);
        assertTrue(file.isFile(), file.toString());
        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(file.toPath()))) {
            return workbook.getSheetAt(index);
        }
    }

    private static String text(HSSFSheet sheet, int row, int column) {
        return sheet.getRow(row).getCell(column).toString();
    }

    @Test
    void uploadStatisticsListEachMessageOfTheSummaryWithItsCounts() throws Exception {
        UploadInvStatRpt report = new UploadInvStatRpt();
        report.setM_date(TODAY);
        report.generateExcel();
        assertEquals(0, report.getErrorCode(), report.getErrorMsg());

        HSSFSheet sheet = sheet(TAG + "_" + I18nMessage.getMsg("Gkr007") + ".xls", 0);
        assertEquals(YESTERDAY, sheet.getSheetName());
        assertEquals("V32-C0401-" + YESTERDAY + "-100000000-" + UUID_SENT, text(sheet, 1, 2));
        assertEquals("2.0", text(sheet, 1, 4));
        assertEquals("1.0", text(sheet, 2, 5));
        assertEquals("SUM(E2:E3)", text(sheet, 3, 4));
    }

    @Test
    void resultFailuresListTheFailedInvoice() throws Exception {
        ResultFailRpt report = new ResultFailRpt();
        report.setM_date(TODAY);
        report.generateExcel();
        assertEquals(0, report.getErrorCode(), report.getErrorMsg());

        HSSFSheet sheet = sheet(TAG + "_" + I18nMessage.getMsg("Gkr008") + ".xls", 0);
        assertEquals("V32-C0401-" + YESTERDAY + "-110000000-" + UUID_FAILED, text(sheet, 1, 2));
        assertEquals("AB12345678", text(sheet, 1, 5));
        assertEquals(YESTERDAY, text(sheet, 1, 6));
        assertEquals("total", text(sheet, 2, 2));
    }

    /** The scheduled job looks back for the latest summary day and reads that day's process results. */
    @Test
    void scheduledResultFailuresTakeTheCodeFromTheSummaryDaysProcessResult() throws Exception {
        new JobController().runJobForeground(JobController.JobType.RptResultFail);

        assertEquals("E2001", text(sheet(TAG + "_" + I18nMessage.getMsg("Gkr008") + ".xls", 0), 1, 7));
    }

    @Test
    void programFailuresListYesterdaysFailedStepWithItsEvent() throws Exception {
        TkyFailRpt report = new TkyFailRpt();
        report.setM_date(TODAY + "000000000");
        report.generateExcel();
        assertEquals(0, report.getErrorCode(), report.getErrorMsg());

        // named after the end of the reported day, as the screen passes it
        HSSFSheet sheet = sheet(I18nMessage.getMsg("Gkr009") + "_" + TODAY + ".xls", 0);
        assertEquals("Pack", text(sheet, 1, 0));
        assertEquals("pack/c.xml", text(sheet, 1, 3));
        assertEquals("signing failed", text(sheet, 1, 4));
        assertEquals(2, sheet.getLastRowNum());
    }

    /**
     * The report screen offers for scheduling only the reports of the platform in use that have no
     * schedule yet (the old platform the first three, the new one the last two), and a day the
     * picked month lacks gets the screen's message.
     */
    @Test
    void reportScreenOffersThePlatformsUnscheduledReportsAndRefusesADayTheMonthLacks() throws Exception {
        ScheduleConfigEntity scheduled = new ScheduleConfigEntity();
        scheduled.setTask("RptTkyFail");
        scheduled.setEnable("Y");
        persist(scheduled);
        TestSetup.startFx();
        onFx(() -> {
            TurnkeyApp.setDefaultStage(new Stage());
            return null;
        });
        UserConfigFile conf = UserConfigFile.getInstance();
        for (String[] platform : new String[][] { { "O", "Gkr007", "Gkr008" }, { "N", "Gkr010" } }) {
            conf.setConfigValue("platform-status", platform[0]);
            FXMLLoader loader = new FXMLLoader(MainView.class.getResource("tool/report-view.fxml"),
                    ResourceBundle.getBundle("Turnkey", Locale.TAIWAN));
            onFx(loader::load);
            List<String> offered = Arrays.stream(platform).skip(1).map(I18nMessage::getMsg).toList();
            assertEquals(offered, ((ComboBox<?>) loader.getNamespace().get("cboRptType")).getItems(), platform[0]);
        }
        conf.setConfigValue("platform-status", "O");

        FXMLLoader loader = new FXMLLoader(MainView.class.getResource("tool/report-view.fxml"),
                ResourceBundle.getBundle("Turnkey", Locale.TAIWAN));
        onFx(loader::load);
        ReportView screen = loader.getController();
        String date = onFx(() -> {
            ((TextField) loader.getNamespace().get("txtYear")).setText("2024");
            ((ComboBox<String>) loader.getNamespace().get("cboMonth")).setValue("02");
            ((ComboBox<String>) loader.getNamespace().get("cboDay")).setValue("30");
            return screen.getReportDate();
        });
        assertEquals("", date);
        assertTrue(((TextField) loader.getNamespace().get("txtResultMsg")).getText().startsWith("Invalid date"));
    }

    /**
     * The Turnkey side counts the message the SendFile log shows as sent (getTransmission), and as
     * failed every log row of the failed message that is not confirmed (getMigs).
     */
    @Test
    void storageCheckComparesThePlatformCountsWithTheLogs() throws Exception {
        StorageChkRpt report = new StorageChkRpt();
        report.setM_date(TODAY);
        report.generateExcel();

        HSSFSheet sheet = sheet("11111111_" + TODAY + "_" + I18nMessage.getMsg("Gkr010") + ".xls", 0);
        Row c0401 = sheet.getRow(5);
        assertEquals("C0401", c0401.getCell(1).toString());
        assertEquals("1.0", c0401.getCell(2).toString()); // platform: signed OK
        assertEquals("2.0", c0401.getCell(4).toString()); // platform: invoices OK
        assertEquals("1.0", c0401.getCell(9).toString()); // Turnkey: sent
        assertEquals("1.0", c0401.getCell(10).toString()); // Turnkey: signed OK
        assertEquals("1.0", c0401.getCell(12).toString()); // Turnkey: confirmed
        assertEquals("2.0", c0401.getCell(13).toString()); // Turnkey: failed, the E and the G row
    }
}
