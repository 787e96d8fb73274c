/*
 * Runs TurnkeyCmd as a separate java process in a fresh temporary folder per test, so each command
 * reads that folder's einvUserConfig.xml as an installed program would. turnkeyCmdLine lays out an
 * app tree of symbolic links to the build's classes and h2engine folder. start launches the JVM
 * found under java.home with all output appended to java.log, and exitValue waits up to two
 * minutes and prints that log when a run fails. writeConfig also copies the config into this JVM's
 * working folder, so in-process calls to UserConfigFile and TkyEntityManager use the same database
 * as the child processes. The H2Trans tests first build an old-format database by running the old
 * engine's RunScript in another process.
 */
package gov.zenlalix.einvoice.tky;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;
import gov.zenlalix.einvoice.tky.util.H2ImpExp;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TurnkeyCmd's file commands, each run as a user runs it: a java process in a working folder that
 * holds einvUserConfig.xml.
 */
class TurnkeyCmdTest {

    /**
     * The location H2ImpExp was loaded from. The h2engine folder is resolved as its sibling.
     */
    private static final Path BUILD_CLASSES = classes();

    /**
     * Not static, so each test gets its own folder, and the app tree, database and java.log start
     * empty.
     */
    @TempDir
    Path dir;

    private static Path classes() {
        try {
            // Going through toURI turns escaped characters such as spaces back into a path. The
            // checked exception is wrapped because this initializes a static field.
            return Path.of(H2ImpExp.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void e0504EncryptThenDecryptGivesBackTheZip() throws Exception {
        writeConfig();
        Path zip = dir.resolve("53112309-11305.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("E0504-00001.xml"));
            // Fifty copies of the element give the entry enough content for the comparisons below
            // to be meaningful.
            out.write("<E0504 xmlns=\"urn:GEINV:eInvoiceMessage:E0504:3.2\"/>".repeat(50).getBytes(StandardCharsets.UTF_8));
        }
        Path encrypted = dir.resolve("53112309-11305.E0504");
        Path decrypted = dir.resolve("back.zip");
        // Both commands are given the same key as their first argument, after the command name.
        String key = "5311202403042309";

        assertEquals(0, turnkeyCmd("E0504_encrypt", key, zip.toString(), encrypted.toString()));
        // The output must differ from the input, so the encrypt command did more than copy the
        // file.
        assertFalse(Arrays.equals(Files.readAllBytes(zip), Files.readAllBytes(encrypted)));
        assertEquals(0, turnkeyCmd("E0504_decrypt", key, encrypted.toString(), decrypted.toString()));

        // Decrypting must give back the zip byte for byte.
        assertArrayEquals(Files.readAllBytes(zip), Files.readAllBytes(decrypted));
    }

    /**
     * The old version's database (old H2 engine) is copied into the database the DB screen made,
     * which keeps its own ADMIN.
     */
    @Test
    void h2TransMovesTheOldVersionsDatabaseIntoTheCurrentOne() throws Exception {
        writeConfig();
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.loadConfig();
        TkyEntityManager.reset();
        // The current database is created in this JVM at dir/innerfs, as the DB screen would
        // create it.
        assertTrue(DbAutoUtil.AutoTableCreate(conf));
        assertTrue(DbAutoUtil.AutoAdminUserCreate(conf, TkyEntityManager.getEntityManager()));
        // Releases this JVM's entity manager before the child process opens the same database
        // file.
        TkyEntityManager.reset();
        // the pool closes its connections in the background: close the database now, as a stopped program leaves it
        try (Connection connection = DriverManager.getConnection(conf.getConfigValue("jdbc-url"), "sa", "")) {
            // SHUTDOWN closes the embedded database and its file lock. The URL comes from the
            // config, and the user sa with an empty password matches what writeUserConfig wrote.
            connection.createStatement().execute("SHUTDOWN");
        }

        Path old = oldVersionDatabase();
        assertEquals(0, turnkeyCmd("H2Trans", old.toString()));

        EntityManager em = TkyEntityManager.getEntityManager();
        try {
            TurnkeyUserProfileEntity clerk = em.find(TurnkeyUserProfileEntity.class, "CLERK");
            assertNotNull(clerk);
            // CLERK arrives with the old password text exactly as the old table held it.
            assertEquals("old-clerk", clerk.getUserPassword());
            // ADMIN is not overwritten by the old 'old-admin' row: it still decrypts to the
            // current program's admin password.
            assertEquals(TurnkeyTools.getAdmin(), em.find(TurnkeyUserProfileEntity.class, "ADMIN").getUserPasswordDecrypt());
            TurnkeyMessageLogEntity message = em.find(TurnkeyMessageLogEntity.class, new TurnkeyMessageLogEntity.Key("00000041", "00001"));
            assertEquals("uuid-of-an-old-message", message.getUuid());
            // The old table had no message-type column, so the copied row leaves it null.
            assertNull(message.getMessageType());
        } finally {
            em.close();
            // Drops the entity manager so later tests do not reuse this folder's database.
            TkyEntityManager.reset();
        }
    }

    /** Given the old database's base name, the import finds no CSV files inside it: H2Trans fails. */
    @Test
    void h2TransFailsWhenTheImportFindsNoCsvFiles() throws Exception {
        writeConfig();
        Files.createDirectories(dir.resolve("innerfs")); // the folder of the program's own database
        Path old = oldVersionDatabase();

        // Exit code 1 is H2Trans reporting the failure.
        assertEquals(1, turnkeyCmd("H2Trans", old.resolve("EINVTurnkey").toString()));
    }

    /** The old version's database, made with the old H2 engine, in the folder "old". */
    private Path oldVersionDatabase() throws Exception {
        Path old = Files.createDirectories(dir.resolve("old"));
        // Creates the old schema with one ADMIN and one CLERK row and one message-log row, which
        // the move test checks after the transfer.
        Path script = Files.writeString(old.resolve("old.sql"), """
                CREATE TABLE FROM_CONFIG(PARTY_ID VARCHAR(10) PRIMARY KEY);
                CREATE TABLE SCHEDULE_CONFIG(TASK VARCHAR(30) PRIMARY KEY);
                CREATE TABLE SIGN_CONFIG(SIGN_ID VARCHAR(4) PRIMARY KEY, SIGN_PASSWORD VARCHAR(60) NOT NULL);
                CREATE TABLE TASK_CONFIG(CATEGORY_TYPE VARCHAR(5), PROCESS_TYPE VARCHAR(10), TASK VARCHAR(15),
                  PRIMARY KEY(CATEGORY_TYPE, PROCESS_TYPE, TASK));
                CREATE TABLE TO_CONFIG(FROM_PARTY_ID VARCHAR(10), PARTY_ID VARCHAR(10), PRIMARY KEY(FROM_PARTY_ID, PARTY_ID));
                CREATE TABLE TURNKEY_MESSAGE_LOG(SEQNO VARCHAR(8), SUBSEQNO VARCHAR(5), UUID VARCHAR(40), STATUS VARCHAR(5),
                  PRIMARY KEY(SEQNO, SUBSEQNO));
                CREATE TABLE TURNKEY_MESSAGE_LOG_DETAIL(SEQNO VARCHAR(8), SUBSEQNO VARCHAR(5), TASK VARCHAR(30),
                  PRIMARY KEY(SEQNO, SUBSEQNO, TASK));
                CREATE TABLE TURNKEY_SEQUENCE(SEQUENCE VARCHAR(8) PRIMARY KEY);
                CREATE TABLE TURNKEY_SYSEVENT_LOG(EVENTDTS VARCHAR(17) PRIMARY KEY, ERRORCODE VARCHAR(4));
                CREATE TABLE TURNKEY_TRANSPORT_CONFIG(TRANSPORT_ID VARCHAR(10) PRIMARY KEY, TRANSPORT_PASSWORD VARCHAR(60) NOT NULL);
                CREATE TABLE TURNKEY_USER_PROFILE(USER_ID VARCHAR(10) PRIMARY KEY, USER_PASSWORD VARCHAR(100) NOT NULL,
                  USER_ROLE VARCHAR(2));
                INSERT INTO TURNKEY_USER_PROFILE VALUES('ADMIN', 'old-admin', '0'), ('CLERK', 'old-clerk', '1');
                INSERT INTO TURNKEY_MESSAGE_LOG VALUES('00000041', '00001', 'uuid-of-an-old-message', 'C');
                """, StandardCharsets.UTF_8);
        // The old engine jar is taken from the h2engine folder beside the build classes, the same
        // folder the app tree links to.
        Path oldEngine = BUILD_CLASSES.resolveSibling("h2engine").resolve("h2-1.4.197.jar");
        // RunScript creates the file database EINVTurnkey inside "old" and must exit 0, otherwise
        // there is nothing to transfer.
        assertEquals(0, java("-cp", oldEngine.toString(), "org.h2.tools.RunScript",
                "-url", "jdbc:h2:file:" + old.resolve("EINVTurnkey"), "-user", "sa", "-script", script.toString()));
        return old;
    }

    /**
     * A monitored program whose log file is missing is skipped with a message, the other one is
     * watched, and stop-monitor from another process ends the monitor.
     */
    @Test
    void startMonitorSkipsATaskWithoutItsLogFileAndStopMonitorEndsIt() throws Exception {
        writeConfig();
        Path watchedLog = Files.writeString(dir.resolve("watched.log"), "running\n");
        Path status = dir.resolve("watched.status");
        // A template filled twice below. scanMin and mailAlertHour of 1 keep the monitor's cycle
        // short.
        String task = "{\"apName\": \"%s\", \"logFile\": \"%s\", \"statusFile\": \"%s\", \"scanMin\": 1, \"mailAlertHour\": 1}";
        // monitor/monitorConfig.json is placed relative to the test folder, which is the child's
        // working folder. The MissingAp task points at a log file that is never created.
        Files.writeString(Files.createDirectories(dir.resolve("monitor")).resolve("monitorConfig.json"),
                "{\"monitorTaskList\": [" + task.formatted("MissingAp", dir.resolve("missing.log"), dir.resolve("missing.status")) + ", "
                        + task.formatted("WatchedAp", watchedLog, status) + "]}", StandardCharsets.UTF_8);

        // start instead of java, because start-monitor keeps running until told to stop.
        Process monitor = start(turnkeyCmdLine("start-monitor"));
        try {
            // Waits until the watched task has written its status, or the monitor has died. The
            // assertions that follow catch either outcome.
            TestSetup.waitFor(() -> Files.exists(status) || !monitor.isAlive());
            // Stop is sent from a second process, as a user would send it.
            assertEquals(0, turnkeyCmd("stop-monitor"));

            assertEquals(0, exitValue(monitor));
        } finally {
            // In finally so a monitor that failed to stop does not outlive the test. Calling it
            // after a normal exit has no effect.
            monitor.destroyForcibly();
        }
        assertTrue(Files.readString(status).contains("WatchedAp is alive."));
        // java.log collects the output of every process of this test, so the monitor's skip
        // message is found there.
        assertTrue(Files.readString(dir.resolve("java.log")).contains("MissingAp's log file not exist."));
    }

    private void writeConfig() throws Exception {
        // This copy is the one the child processes read from their working folder.
        TestSetup.writeUserConfig(dir.resolve("einvUserConfig.xml"), dir, false, TestSetup.FILE_LOG);
        // this JVM reads the same file (surefire's working folder)
        Files.copy(dir.resolve("einvUserConfig.xml"), Path.of("einvUserConfig.xml"), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Runs the program as installed: its classes in app/lib and the H2 engines H2ImpExp runs in
     * app/h2engine, linked to the build's classes and h2engine folder (the class path entry itself
     * is a folder, as the JVM resolves a linked entry to its target).
     */
    private int turnkeyCmd(String... args) throws Exception {
        return java(turnkeyCmdLine(args));
    }

    private String[] turnkeyCmdLine(String... args) throws Exception {
        Path app = dir.resolve("app");
        // The tree is built once per test folder. createSymbolicLink would throw for the second
        // command of a test if it were called again.
        if (!Files.exists(app)) {
            Files.createDirectories(app.resolve("lib").resolve("classes"));
            Files.createSymbolicLink(app.resolve("lib").resolve("classes").resolve("gov"), BUILD_CLASSES.resolve("gov"));
            Files.createSymbolicLink(app.resolve("h2engine"), BUILD_CLASSES.resolveSibling("h2engine"));
        }
        // The linked classes come before this JVM's own class path entries, so the program's
        // classes are found first.
        String classPath = app.resolve("lib").resolve("classes") + File.pathSeparator + System.getProperty("java.class.path");
        List<String> command = new ArrayList<>(List.of("-cp", classPath, TurnkeyCmd.class.getName()));
        command.addAll(List.of(args));
        return command.toArray(new String[0]);
    }

    private int java(String... args) throws Exception {
        return exitValue(start(args));
    }

    /** A java process in the test folder, its output appended to java.log there. */
    private Process start(String... args) throws Exception {
        // The java binary of the running JVM, so the children use the same Java as the test.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(args));
        // stderr is merged into stdout and appended to java.log, so several processes can share
        // the log without overwriting it.
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(dir.resolve("java.log").toFile())).start();
    }

    private int exitValue(Process process) throws Exception {
        // Fails the test if the process is still running after 120 seconds. exitValue would throw
        // on a live process.
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        if (process.exitValue() != 0) {
            // Printed only for a failing run, to show why it failed.
            System.out.println(Files.readString(dir.resolve("java.log")));
        }
        return process.exitValue();
    }
}
