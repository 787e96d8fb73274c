/*
 * Runs MonitorJob under a real Quartz scheduler against two log files, one modified a minute ago
 * and one two hours ago. Each test gets a GreenMail SMTP server on a free port, an in-memory
 * scheduler with two threads, a monitor log in the temp folder and an empty static map of
 * last-mail times, all torn down afterwards. Each task is serialised to JSON under the job data
 * key "monitorTask" and scheduled with a trigger that fires repeats + 1 times. The fresh task
 * writes one "alive" line and the stale one two "dead" lines, yet exactly one alert is mailed,
 * because the second stale run falls inside the mail interval.
 */
package gov.zenlalix.einvoice.tky.monitor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import gov.zenlalix.einvoice.tky.TestSetup;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * MonitorJob run by a Quartz scheduler, as MonitorMainView / TurnkeyCmd start-monitor schedule it
 * (the task as JSON in the job data), against a log that is still written and one that is not,
 * with the alert going to a local SMTP server.
 */
class MonitorJobTest {

    @TempDir
    Path dir;

    private GreenMail mailServer;
    private Scheduler scheduler;

    @BeforeEach
    void start() throws Exception {
        // A dynamic port avoids clashes with other servers; task reads it back for the mail port
        // setting.
        mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mailServer.start();
        Properties quartz = new Properties();
        quartz.setProperty("org.quartz.scheduler.instanceName", "MonitorJobTest");
        // Two threads let both monitor jobs run at the same time.
        quartz.setProperty("org.quartz.threadPool.threadCount", "2");
        quartz.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
        scheduler = new StdSchedulerFactory(quartz).getScheduler();
        // The monitor's static logger is replaced for each test and detached again in stop.
        MonitorMainView.monitorLogger = new MonitorLog().createLog(dir.resolve("monitor.log").toString(), "");
        // The map is static, so a mail time left by an earlier test could otherwise hold back this
        // test's alert.
        MonitorJob.sendMailLastTimeMap.clear();
    }

    @AfterEach
    void stop() throws Exception {
        // Passing true waits for running jobs to finish before the mail server goes away.
        scheduler.shutdown(true);
        MonitorMainView.monitorLogger.detachAndStopAllAppenders();
        mailServer.stop();
    }

    @Test
    void writesAliveOrDeadAndMailsOnceWithinTheMailInterval() throws Exception {
        Path freshLog = Files.writeString(dir.resolve("fresh.log"), "written a minute ago\n");
        Path staleLog = Files.writeString(dir.resolve("stale.log"), "written long ago\n");
        // One minute old, well inside the one-hour alert limit.
        Files.setLastModifiedTime(freshLog, FileTime.from(Instant.now().minus(1, ChronoUnit.MINUTES)));
        // older than the hour after which the task counts as dead
        Files.setLastModifiedTime(staleLog, FileTime.from(Instant.now().minus(2, ChronoUnit.HOURS)));
        Path freshStatus = dir.resolve("fresh.status");
        Path staleStatus = dir.resolve("stale.status");

        // Zero repeats: the fresh task runs exactly once.
        schedule(task("FreshAp", freshLog, freshStatus), 0);
        // the stale task runs twice: the second run falls within the hour of the mail interval
        schedule(task("StaleAp", staleLog, staleStatus), 1);
        scheduler.start();

        // The job writes status lines after a delay, so they are polled until both files have
        // enough of them.
        assertTrue(TestSetup.waitFor(() -> lines(freshStatus) >= 1 && lines(staleStatus) >= 2), "status files written");
        List<String> fresh = Files.readAllLines(freshStatus, StandardCharsets.UTF_8);
        List<String> stale = Files.readAllLines(staleStatus, StandardCharsets.UTF_8);
        // One run gives exactly one line.
        assertEquals(1, fresh.size());
        assertTrue(fresh.get(0).endsWith("FreshAp is alive."), fresh.get(0));
        assertTrue(stale.stream().allMatch(line -> line.endsWith("StaleAp is dead!")), stale.toString());

        // Two messages, one per receiver, are expected for the single alert.
        assertTrue(mailServer.waitForIncomingEmail(10_000, 2));
        // Gives any mail from the second stale run time to arrive, so the count of two below
        // proves it sent nothing.
        Thread.sleep(500);
        // one alert, to the first receiver with the others as CC (GreenMail keeps a copy per receiver)
        MimeMessage[] received = mailServer.getReceivedMessages();
        assertEquals(2, received.length);
        MimeMessage mail = received[0];
        assertEquals("StaleAp is down", mail.getSubject());
        assertArrayEquals(new InternetAddress[] { new InternetAddress("monitor@localhost") }, mail.getFrom());
        assertArrayEquals(new InternetAddress[] { new InternetAddress("ops@localhost") },
                mail.getRecipients(Message.RecipientType.TO));
        assertArrayEquals(new InternetAddress[] { new InternetAddress("boss@localhost") },
                mail.getRecipients(Message.RecipientType.CC));
    }

    /** A task as MonitorSettingView stores it: scan every 6 minutes, alert after 1 h 0 min, mail every 1 h 0 min. */
    static MonitorSettingView.MonitorTask watched(String apName, Path logFile, Path statusFile) {
        MonitorSettingView.MonitorTask task = new MonitorSettingView.MonitorTask();
        task.setApName(apName);
        task.setLogFile(logFile.toString());
        task.setStatusFile(statusFile.toString());
        task.setScanMin(6);
        task.setMailAlertHour(1);
        task.setMailIntervalHour(1);
        return task;
    }

    /** The watched task, mailing through the test's mail server. */
    private MonitorSettingView.MonitorTask task(String apName, Path logFile, Path statusFile) {
        MonitorSettingView.MonitorTask task = watched(apName, logFile, statusFile);
        task.setMailSender("monitor@localhost");
        // Receivers are separated by ";"; the assertions show the first one becomes TO and the
        // rest CC.
        task.setMailReceiver("ops@localhost;boss@localhost");
        task.setMailServer("127.0.0.1");
        // Without this flag the port set on the next line would not be the one the test relies on.
        task.setUseMailPort(true);
        task.setMailPort(String.valueOf(mailServer.getSmtp().getPort()));
        task.setMailSubject(apName + " is down");
        task.setMailContent(apName + " has stopped writing its log");
        return task;
    }

    /**
     * Job and trigger both take the application name as their identity in group1, so every
     * scheduled task needs a distinct name; with a 300 ms interval, repeats 1 means two runs about
     * 300 ms apart.
     */
    private void schedule(MonitorSettingView.MonitorTask task, int repeats) throws Exception {
        scheduler.scheduleJob(
                JobBuilder.newJob(MonitorJob.class).withIdentity(task.getApName(), "group1")
                        .usingJobData("monitorTask", new Gson().toJson(task)).build(),
                TriggerBuilder.newTrigger().withIdentity(task.getApName(), "group1").startNow()
                        .withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(300)
                                .withRepeatCount(repeats))
                        .build());
    }

    private static int lines(Path file) throws Exception {
        // A missing file counts as zero lines, so waitFor can poll before the job has written
        // anything.
        return Files.exists(file) ? Files.readAllLines(file, StandardCharsets.UTF_8).size() : 0;
    }
}
