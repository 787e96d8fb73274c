/*
 * Tests the upgrade path against a loopback HTTP server that stands in for the platform. Before
 * each test, start writes and loads the user config, builds a two-entry zip, and points both
 * platform URL keys and the held version at the server, so every test begins at 3.2.0 with a fresh
 * server. The version reply from pfs004i names download URLs under /platform/download/, which
 * serve that zip. The download and unzip checks then look inside EINVUPGRADE under the temporary
 * def-path. The config map is shared static state, so start rewrites it for each test.
 */
package gov.zenlalix.einvoice.tky.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.interactive.InteractiveController;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The update check as the text menu (InteractiveController.upgrade) and UpgradeView run it: ask the
 * platform for the current version, compare it with build.version (set to 3.2.0 here), download the
 * package into <def-path>/EINVUPGRADE and unzip it there. The platform is a local HTTP server
 * started here.
 */
class UpgradeTest {

    /**
     * A fresh folder for each test, handed to the user config as def-path, so EINVUPGRADE is
     * created below it and removed with it.
     */
    @TempDir
    Path defPath;

    private HttpServer platform;
    /**
     * The zip that the download context serves, kept so tests can compare the saved size with it
     * and serve only half of it.
     */
    private byte[] upgradePackage;

    @BeforeEach
    void start() throws Exception {
        // Path.of resolves against the working folder, where loadConfig looks for
        // einvUserConfig.xml.
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), defPath, false,
                "<execute-environment>T</execute-environment>", "<platform-status>O</platform-status>");
        UserConfigFile.getInstance().loadConfig();

        // Nested entries, so unzip must create turnkey/lib, and a script whose executable bit is
        // checked after unzipping.
        upgradePackage = zip("turnkey/run_ui.sh", "#!/bin/sh\n", "turnkey/lib/version.txt", "3.3.0\n");
        // Port 0 lets the system choose a free port, read back later through getAddress. A backlog
        // of 0 takes the system default, and binding to loopback keeps the server off other
        // interfaces.
        platform = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        platform.createContext("/platform/pfs004i", this::version);
        // Every path under download/ gets the same zip, whichever file name the version reply asks
        // for.
        platform.createContext("/platform/download/", exchange -> reply(exchange, "application/zip", upgradePackage));
        platform.start();
        // The same base goes into both URL keys, so either connection way reaches this server.
        String url = "http://localhost:" + platform.getAddress().getPort() + "/platform";
        // the addresses einvTurnkeyConfig.xml gives the program (getConnWay picks one by API version)
        TurnkeyConfig.getConfigMap().put(TurnkeyConfig.c_cfkeyWebApiUrl, url);
        TurnkeyConfig.getConfigMap().put(TurnkeyConfig.c_cfkeyWebServiceVacUrl, url);
        // build.version of version.properties, as TurnkeyConfig holds it
        TurnkeyConfig.getConfigMap().put("c_cfkeyTurnkeyVersion", "3.2.0");
    }

    @AfterEach
    void stop() {
        // stop(0) closes at once without waiting for open exchanges, which frees the port before
        // the next start.
        platform.stop(0);
    }

    @Test
    void remoteVersionCountsAsNewerOnlyWhenAPartIsHigher() {
        // Against 3.2.0: 3.2.0, 3.2 and 3.1.9 are not newer, and 2.10.10 loses on its first part
        // despite the larger later parts. 3.2.1 wins on the third part, 3.10 on the second (10 > 2
        // as numbers), and 4 on the first.
        assertFalse(TurnkeyTools.checkVersion("3.2.0"));
        assertFalse(TurnkeyTools.checkVersion("3.2"));
        assertFalse(TurnkeyTools.checkVersion("3.1.9"));
        assertFalse(TurnkeyTools.checkVersion("2.10.10"));
        assertTrue(TurnkeyTools.checkVersion("3.2.1"));
        assertTrue(TurnkeyTools.checkVersion("3.10"));
        assertTrue(TurnkeyTools.checkVersion("4"));
    }

    @Test
    void newerVersionIsDownloadedIntoEinvupgradeAndUnzippedThere() throws Exception {
        WSConnector.VersionRes versionRes = new WSConnector.VersionRes();
        // Fills versionRes from the JSON that version() returns; passing result.toString as the
        // message shows its status if the call fails.
        ConnectResult result = TurnkeyTools.getApiVersion(versionRes, false);
        assertTrue(result.isOk(), result.toString());
        assertEquals("3.3.0", versionRes.getTurnkeyVersion());
        assertTrue(TurnkeyTools.checkVersion(versionRes.getTurnkeyVersion()));

        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Output goes to a buffer and input is empty, so any prompt reads end of input at once
        // instead of waiting on the console.
        InteractiveController controller = new InteractiveController(new PrintStream(shown, true, StandardCharsets.UTF_8),
                new ByteArrayInputStream(new byte[0]), null);
        // The Linux URL from the reply ends in turnkey-linux.zip, and that is the name the file is
        // saved under in EINVUPGRADE.
        assertTrue(controller.download(versionRes.getTurnkeyLinuxDownloadUrl()));
        Path upgradeFolder = defPath.resolve("EINVUPGRADE");
        Path downloaded = upgradeFolder.resolve("turnkey-linux.zip");
        // Equal sizes show the whole body was written, not part of it.
        assertEquals(upgradePackage.length, Files.size(downloaded));

        UpgradeDownloadView.unzip(downloaded.toString(), upgradeFolder.toString());
        assertEquals("#!/bin/sh\n", Files.readString(upgradeFolder.resolve("turnkey/run_ui.sh")));
        assertEquals("3.3.0\n", Files.readString(upgradeFolder.resolve("turnkey/lib/version.txt")));
        // The zip entries carry no permission bits, so this checks that unzip marks run_ui.sh
        // executable itself.
        assertTrue(Files.isExecutable(upgradeFolder.resolve("turnkey/run_ui.sh")));
    }

    /** A package the server cuts off is not left for the next start to unzip. */
    @Test
    void cutOffDownloadIsNotKeptForTheNextStart() throws Exception {
        // A context added after start is served too; this one announces the full length but writes
        // only half.
        platform.createContext("/platform/cut/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // With the full length announced, the client expects upgradePackage.length bytes, so
            // the early close shows as a cut-off rather than a short file.
            exchange.sendResponseHeaders(200, upgradePackage.length);
            exchange.getResponseBody().write(upgradePackage, 0, upgradePackage.length / 2);
            // the server closes the connection before the announced length
            exchange.close();
        });
        InteractiveController controller = new InteractiveController(new PrintStream(new ByteArrayOutputStream(), true,
                StandardCharsets.UTF_8), new ByteArrayInputStream(new byte[0]), null);

        // download must report failure and must not leave the half file behind.
        assertFalse(controller.download("http://localhost:" + platform.getAddress().getPort() + "/platform/cut/turnkey-linux.zip"));
        assertFalse(Files.exists(defPath.resolve("EINVUPGRADE").resolve("turnkey-linux.zip")));
    }

    @Test
    void unzipRefusesAnEntryOutsideTheUpgradeFolder() throws Exception {
        Path upgradeFolder = Files.createDirectories(defPath.resolve("EINVUPGRADE"));
        // The entry ../outside.txt would resolve to defPath/outside.txt, one level above the
        // upgrade folder.
        Path bad = Files.write(upgradeFolder.resolve("bad.zip"), zip("../outside.txt", "x"));

        assertThrows(IllegalStateException.class, () -> UpgradeDownloadView.unzip(bad.toString(), upgradeFolder.toString()));
        // Shows nothing was written outside before the refusal.
        assertFalse(Files.exists(defPath.resolve("outside.txt")));
    }

    /** pfs004i as the platform answers it: the current version and where to download it. */
    private void version(HttpExchange exchange) throws IOException {
        // Built on each request, because the port is known only after the server starts.
        String downloads = "http://localhost:" + platform.getAddress().getPort() + "/platform/download/";
        // %1$s reuses the single argument for all three download URLs. statusCode 0 with
        // turnkeyVersion 3.3.0 makes the remote version newer than 3.2.0.
        String json = """
                {"statusCode":0,"statusMsg":"OK","turnkeyVersionResponseData":{"turnkeyVersion":"3.3.0",
                "apiVersion":"3.3.0","turnkeyMsg":"O","apiDownloadURL":"%1$sturnkey-api.zip",
                "turnkeyLinuxDownloadURL":"%1$sturnkey-linux.zip","turnkeyWindowsDownloadURL":"%1$sturnkey-windows.zip"}}
                """.formatted(downloads);
        // The request body is read to its end before the reply is sent.
        exchange.getRequestBody().readAllBytes();
        reply(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A positive length sends a fixed Content-Length. An empty body would pass 0, which
        // HttpExchange treats as chunked.
        exchange.sendResponseHeaders(200, body.length);
        // Closing the response body ends the exchange.
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Arguments alternate between entry name and text; an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the central directory, which is why toByteArray runs
        // only after the try block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
