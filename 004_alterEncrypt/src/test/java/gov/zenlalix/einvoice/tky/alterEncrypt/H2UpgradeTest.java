/*
 * Tests the two-step H2 migration. The database is built with the old 2.1.214 engine, loaded
 * through its own class loader; UpDateH2Version and AlterEncryption then run as child JVMs in the
 * work folder, and results are read with the 2.2.224 driver on the classpath. runMain returns the
 * child's combined output and stores its exit status in a field that tests read after each run.
 * UpDateH2Version brings over the config tables and keeps a copy under bak; AlterEncryption then
 * brings over the log tables.
 */
package gov.zenlalix.einvoice.tky.alterEncrypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the two programs as a user does: their mains in child JVMs whose working folder holds
 * einvUserConfig.xml. AlterEncryption extends JFrame, so these tests need a display (xvfb-run).
 */
class H2UpgradeTest {

    /**
     * The child JVMs run here, so they find einvUserConfig.xml in their working folder; the
     * database sits below it in innerfs.
     */
    @TempDir
    Path work;

    /** The exit status of the last runMain. */
    private int exit;

    @BeforeEach
    void needsDisplay() {
        // assumeFalse skips the tests on a headless machine instead of failing them.
        assumeFalse(GraphicsEnvironment.isHeadless(), "AlterEncryption needs a display: run under xvfb-run -a");
    }

    /** A 2.1.214 database with config and log rows goes to 2.2.224 in the two steps. */
    @Test
    void migratesOldDatabaseInTwoSteps() throws Exception {
        Path dbFolder = work.resolve("innerfs");
        writeConfig("h2", dbFolder);
        try (Connection cn = openOldEngine(dbFolder)) {
            // The program's tables, created by the old engine, so the file is in the old format.
            H2BuildDb.createTable(cn);
            insert(cn, "INSERT INTO turnkey_user_profile VALUES (?, ?, ?)", "ADMIN", "{CHTAE7}x", "0");
            insert(cn, "INSERT INTO turnkey_user_profile VALUES (?, ?, ?)", "tky", "{CHTAE7}y", "0");
            insert(cn, "INSERT INTO turnkey_transport_config VALUES (?, ?)", "T1", "{CHTAE7}z");
            // Log rows alongside the config rows show which of the two steps carries which table.
            insert(cn, "INSERT INTO turnkey_message_log (seqno, subseqno, uuid, status) VALUES (?, ?, ?, ?)", "A0000001", "00001", "u-1", "C");
            insert(cn, "INSERT INTO turnkey_sysevent_log (eventdts, errorcode) VALUES (?, ?)", "20240101120000000", "EXDB");
        }

        // With the old file in place, AlterEncryption reports that an upgrade is needed.
        assertTrue(runMain(AlterEncryption.class).contains("h2 Database need upgrade version 2.2.x."));

        runMain(UpDateH2Version.class);
        // UpDateH2Version keeps a copy of the old file under bak.
        assertTrue(Files.exists(dbFolder.resolve("bak/EINVTurnkey.mv.db")));
        // The 'tky' user is not carried over; the log tables wait for AlterEncryption.
        assertEquals(1, count(dbFolder, "SELECT COUNT(*) FROM turnkey_user_profile WHERE user_id = 'ADMIN'"));
        assertEquals(1, count(dbFolder, "SELECT COUNT(*) FROM turnkey_user_profile"));
        assertEquals(1, count(dbFolder, "SELECT COUNT(*) FROM turnkey_transport_config"));
        assertEquals(0, count(dbFolder, "SELECT COUNT(*) FROM turnkey_message_log"));

        runMain(AlterEncryption.class);
        // Status 0 means AlterEncryption finished without error.
        assertEquals(0, exit);
        assertEquals(1, count(dbFolder, "SELECT COUNT(*) FROM turnkey_message_log WHERE uuid = 'u-1'"));
        assertEquals(1, count(dbFolder, "SELECT COUNT(*) FROM turnkey_sysevent_log"));

        // A second run stops on the duplicate keys, and says so through its exit status.
        runMain(AlterEncryption.class);
        assertEquals(1, exit);
    }

    /** An old database without the program's tables: the export fails, and so does the run. */
    @Test
    void aFailedUpgradeEndsWithStatusOne() throws Exception {
        Path dbFolder = work.resolve("innerfs");
        writeConfig("h2", dbFolder);
        // An empty old-format database: it opens, but has none of the program's tables.
        openOldEngine(dbFolder).close();

        runMain(UpDateH2Version.class);
        assertEquals(1, exit);
    }

    /** Other db-type, a database already current, a database that can't be opened. */
    @Test
    void checkedCasesEndWithTheirMessage() throws Exception {
        Path dbFolder = work.resolve("innerfs");
        // db-type postgresql with an H2 URL makes AlterEncryption stop at the type check.
        writeConfig("postgresql", dbFolder);
        assertTrue(runMain(AlterEncryption.class).contains("not h2 Database setting"));

        writeConfig("h2", dbFolder);
        // Opening through the classpath driver creates an empty database in the current format;
        // the SELECT 1 result is not used.
        count(dbFolder, "SELECT 1"); // an empty 2.2.224 database
        assertTrue(runMain(UpDateH2Version.class).contains("CHK H2 ok"));
        // No bak folder shows nothing was moved when the version was already current.
        assertFalse(Files.exists(dbFolder.resolve("bak")));

        // An open embedded connection in this JVM locks the database file, so the child cannot
        // open it.
        try (Connection held = DriverManager.getConnection(url(dbFolder), "sa", "")) {
            assertTrue(runMain(AlterEncryption.class).contains("h2 Database unable to connect."));
        }
    }

    private void writeConfig(String dbType, Path dbFolder) throws Exception {
        Files.writeString(work.resolve("einvUserConfig.xml"),
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config><db-type>" + dbType + "</db-type><jdbc-url>"
                        + url(dbFolder) + "</jdbc-url></config>\n", StandardCharsets.UTF_8);
    }

    private static String url(Path dbFolder) {
        // Backslashes become forward slashes, so a Windows path still forms a usable H2 URL.
        // EINVTurnkey is the base name, which gives EINVTurnkey.mv.db.
        return "jdbc:h2:file:" + dbFolder.toString().replace('\\', '/') + "/EINVTurnkey";
    }

    private String runMain(Class<?> mainClass) throws Exception {
        // Uses the same java binary and classpath as the test, so the child loads the compiled
        // classes and the 2.2.224 driver.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), mainClass.getName())
                .directory(work.toFile()).redirectErrorStream(true).start();
        // Reads to end of stream before waitFor; waiting first could block if the child filled the
        // pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exit = process.waitFor();
        System.out.println(output);
        return output;
    }

    /** The old engine from the tool's h2engine folder, loaded apart from the 2.2.224 on the classpath. */
    private static Connection openOldEngine(Path dbFolder) throws Exception {
        // The old jar is found two levels up from where H2ImpExp's classes were loaded, in the
        // h2engine folder.
        File classDir = new File(H2ImpExp.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        URL oldJar = new File(classDir.getParent(), "h2engine/h2-2.1.214.jar").toURI().toURL();
        // The platform loader as parent, not the application loader, makes org.h2.Driver come from
        // the old jar rather than from the 2.2.224 on the classpath.
        ClassLoader loader = new URLClassLoader(new URL[] { oldJar }, ClassLoader.getPlatformClassLoader());
        // The driver is called directly because DriverManager would choose the classpath driver.
        Driver driver = (Driver) loader.loadClass("org.h2.Driver").getDeclaredConstructor().newInstance();
        Properties properties = new Properties();
        properties.setProperty("user", "sa");
        properties.setProperty("password", "");
        return driver.connect(url(dbFolder), properties);
    }

    private static void insert(Connection cn, String sql, String... values) throws Exception {
        try (PreparedStatement statement = cn.prepareStatement(sql)) {
            // JDBC parameters are numbered from 1.
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    private static int count(Path dbFolder, String sql) throws Exception {
        // Opening this way creates the database if it is absent, which
        // checkedCasesEndWithTheirMessage relies on.
        try (Connection cn = DriverManager.getConnection(url(dbFolder), "sa", "");
             ResultSet rs = cn.createStatement().executeQuery(sql)) {
            // The result of next is not checked; each query passed here returns one row.
            rs.next();
            return rs.getInt(1);
        }
    }
}
