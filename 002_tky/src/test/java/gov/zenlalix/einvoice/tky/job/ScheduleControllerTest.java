/*
 * Starts an SMTPS server with a generated localhost certificate and builds one site whose config
 * turns on mail notices every minute. It stores four schedule tasks in the database and runs the
 * real ScheduleController for at least 63 seconds, once for the whole class, then stops it. A task
 * listener records each task's start times relative to the start of the schedule. The three tests
 * only read those recorded runs and the server's mailbox, so they do not depend on each other's
 * order.
 */
package gov.zenlalix.einvoice.tky.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity.TaskJob;
import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One schedule run of ScheduleController, as the schedule screen and TurnkeyCmd start it, with four
 * tasks in SCHEDULE_CONFIG that the due-time rules must tell apart, and mail notices (every minute
 * and on stop) to a local SMTP server (GreenMail, SMTP over TLS as the program connects).
 */
class ScheduleControllerTest {

    /**
     * Protects both key stores and the server's key entry.
     */
    private static final String PASSWORD = "changeit";

    @TempDir
    static Path dir;

    private static GreenMail mailServer;
    /** Task → start times (ms after the schedule started) reported by the task listener. */
    private static final Map<TaskJob, List<Long>> runs = Collections.synchronizedMap(new TreeMap<>());
    private static Calendar fixedTime;

    @BeforeAll
    static void runTheScheduleForAMinute() throws Exception {
        // Started first because its port goes into the site's mail config.
        smtpServer();
        // The two addresses are separated by a semicolon; the mail test expects the first as To
        // and the second as Cc.
        TurnkeySite site = new TurnkeySite(dir, "11111111", "11111111A1", "EINV11111111R1", """
                <mail-notify>true</mail-notify>
                <mail-server>localhost</mail-server>
                <mail-port>%d</mail-port>
                <mail-auth>true</mail-auth>
                <mail-account>turnkey</mail-account>
                <mail-password>%s</mail-password>
                <mail-sender-address>turnkey@localhost</mail-sender-address>
                <email-address>admin@localhost;ops@localhost</email-address>
                <mail-notify-cycle>00:01</mail-notify-cycle>
                """.formatted(mailServer.getSmtps().getPort(), EncryptUtil.encryptStr("mail-secret")));
        site.createDatabase();

        Calendar start = new GregorianCalendar();
        fixedTime = (Calendar) start.clone();
        // Lands on the start of the next minute: from 10:15:42, adding 28 seconds gives 10:16:10,
        // and zeroing the seconds gives 10:16:00.
        fixedTime.add(Calendar.SECOND, 70 - start.get(Calendar.SECOND));
        fixedTime.set(Calendar.SECOND, 0);
        // Calendar counts Sunday 1 … Saturday 7; the schedule Monday 1 … Sunday 7
        int day = (fixedTime.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        String otherDays = String.join(",", List.of("1", "2", "3", "4", "5", "6", "7").stream()
                .filter(d -> !d.equals(Integer.toString(day))).toList());
        // the range rules compare HHmmss of one day: UpCast's range around the run is set only
        // when it does not wrap past midnight (UpCast then runs without a range); SendFile's
        // range is twelve hours away
        String from = hhmm(start, -1);
        String to = hhmm(start, 5);
        TestSetup.inTransaction(em -> {
            // Today's weekday at fixedTime's minute, plus a 06:00 entry; the test expects exactly
            // one run in the window.
            em.persist(task(TaskJob.HouseKeeping, "FIX", Integer.toString(day), "06:00," + hhmm(fixedTime, 0), null, null));
            // Same minute, but only on the other weekdays, so it must not run.
            em.persist(task(TaskJob.Pack, "FIX", otherDays, hhmm(fixedTime, 0), null, null));
            em.persist(task(TaskJob.UpCast, "PERIOD", "1,2,3,4,5,6,7", null, "00:01", from.compareTo(to) < 0 ? from + "," + to : null));
            // 720 and 721 minutes put the range twelve hours away from the run.
            em.persist(task(TaskJob.SendFile, "PERIOD", "1,2,3,4,5,6,7", null, "00:01", hhmm(start, 720) + "," + hhmm(start, 721)));
            return null;
        });

        ScheduleController schedule = new ScheduleController();
        long begin = System.currentTimeMillis();
        schedule.addTaskStateListener((job, running) -> {
            if (running) {
                // Only the switch to running is recorded, as milliseconds after begin.
                runs.computeIfAbsent(job, k -> Collections.synchronizedList(new ArrayList<>())).add(System.currentTimeMillis() - begin);
            }
        });
        schedule.scheduleStart();
        // Waits until 3 s after fixedTime, but at least 63 s, so that a second UpCast period and
        // one mail cycle fit: a start at 10:15:42 gives 21 s, so 63 s is used.
        Thread.sleep(Math.max(fixedTime.getTimeInMillis() - begin + 3_000, 63_000));
        // Stopping sends the stop notice that the mail test expects.
        schedule.scheduleStop();
    }

    @AfterAll
    static void stopServers() {
        TkyEntityManager.reset();
        mailServer.stop();
    }

    @Test
    void fixedTimeRunsAtItsMinuteOnTheListedWeekdaysOnly() {
        assertEquals(1, runs.getOrDefault(TaskJob.HouseKeeping, List.of()).size(), runs.toString());
        assertEquals(List.of(), runs.getOrDefault(TaskJob.Pack, List.of()), "fixed time on another weekday");
    }

    @Test
    void periodRunsAtOnceAndEveryPeriodInsideItsRangeOnly() {
        List<Long> upCast = runs.getOrDefault(TaskJob.UpCast, List.of());
        // Two runs: the first within 2 s of the start and the second 60 s later, within 1.5 s.
        assertEquals(2, upCast.size(), runs.toString());
        assertTrue(upCast.get(0) < 2_000, upCast.toString());
        assertTrue(Math.abs(upCast.get(1) - upCast.get(0) - 60_000) < 1_500, upCast.toString());
        assertEquals(List.of(), runs.getOrDefault(TaskJob.SendFile, List.of()), "range twelve hours away");
    }

    /** The run's system events (UpCast finds no cross-border list) after a cycle, then the stop. */
    @Test
    void systemEventsOfTheCycleAndTheStopAreMailed() throws Exception {
        // Waits up to 10 s for four mails: an event mail and a stop mail, each delivered once for
        // each of the two recipients.
        assertTrue(mailServer.waitForIncomingEmail(10_000, 4));
        List<String> subjects = new ArrayList<>();
        String eventMail = "";
        for (MimeMessage mail : mailServer.getReceivedMessages()) {
            assertEquals("turnkey@localhost", mail.getFrom()[0].toString());
            assertEquals("admin@localhost", mail.getRecipients(Message.RecipientType.TO)[0].toString());
            assertEquals("ops@localhost", mail.getRecipients(Message.RecipientType.CC)[0].toString());
            subjects.add(mail.getSubject());
            // The event mail is found by its subject suffix; its first body part holds the event
            // table.
            if (mail.getSubject().endsWith(I18nMessage.M("Env084"))) {
                eventMail = ((MimeMultipart) mail.getContent()).getBodyPart(0).getContent().toString();
            }
        }
        // one copy for each of the two recipients
        String event = I18nMessage.M("Env081") + I18nMessage.M("Env084");
        String stop = I18nMessage.M("Env081") + I18nMessage.M("Env082");
        // Sorting by stop::equals puts the event subjects (false) before the stop subjects (true),
        // giving a fixed order to compare.
        assertEquals(List.of(event, event, stop, stop), subjects.stream().sorted(Comparator.comparing(stop::equals)).toList());
        // The run's -001 event appears as a table cell.
        assertTrue(eventMail.contains("<TD>-001</TD>"), eventMail);
    }

    /**
     * Each task is enabled; FIX tasks pass a null period and range.
     */
    private static ScheduleConfigEntity task(TaskJob job, String type, String week, String time, String period, String range) {
        ScheduleConfigEntity conf = new ScheduleConfigEntity();
        conf.setTask(job.name());
        conf.setEnable("Y");
        conf.setScheduleType(type);
        conf.setScheduleWeek(week);
        conf.setScheduleTime(time);
        conf.setSchedulePeriod(period);
        conf.setScheduleRange(range);
        return conf;
    }

    /**
     * Formats HH:mm after shifting; 23:59 shifted by 5 minutes gives 00:04, the wrap case the
     * UpCast range avoids.
     */
    private static String hhmm(Calendar base, int minutes) {
        Calendar time = (Calendar) base.clone();
        time.add(Calendar.MINUTE, minutes);
        return String.format("%tH:%tM", time, time);
    }

    /**
     * GreenMail's SMTPS with a certificate for localhost that the JVM's trust store (as a user
     * would set it with javax.net.ssl.trustStore) accepts; the program checks the server identity.
     */
    private static void smtpServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair key = generator.generateKeyPair();
        // A self-signed certificate for CN and DNS name localhost, valid from a minute ago until a
        // day ahead, so the host name check passes.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=localhost"), BigInteger.ONE, new Date(System.currentTimeMillis() - 60_000),
                new Date(System.currentTimeMillis() + 86_400_000), new X500Name("CN=localhost"), key.getPublic())
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate())));
        KeyStore serverStore = KeyStore.getInstance("PKCS12");
        serverStore.load(null, null);
        serverStore.setKeyEntry("greenmail", key.getPrivate(), PASSWORD.toCharArray(), new Certificate[] { certificate });
        // The trust store holds only this certificate, so the program accepts this server.
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("smtp", certificate);
        Path serverFile = dir.resolve("smtp-server.p12");
        Path trustFile = dir.resolve("trust.p12");
        try (OutputStream out = Files.newOutputStream(serverFile)) {
            serverStore.store(out, PASSWORD.toCharArray());
        }
        try (OutputStream out = Files.newOutputStream(trustFile)) {
            trustStore.store(out, PASSWORD.toCharArray());
        }
        // GreenMail reads its key store from these properties; the javax.net.ssl properties set
        // the JVM's default trust store.
        System.setProperty("greenmail.tls.keystore.file", serverFile.toString());
        System.setProperty("greenmail.tls.keystore.password", PASSWORD);
        System.setProperty("javax.net.ssl.trustStore", trustFile.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // A dynamic port, read back when the site's mail config is written.
        mailServer = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
        // Matches the account and the decrypted password in the site's mail config, so the
        // program's login works.
        mailServer.setUser("turnkey@localhost", "turnkey", "mail-secret");
        mailServer.start();
    }
}
