package gov.zenlalix.einvoice.tky;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.application.Platform;

/**
 * What the test classes set up alike: the JavaFX toolkit, and the two config files the program
 * reads from its working folder (surefire's test-work folder).
 */
public final class TestSetup {

    /** A log setting for {@link #writeUserConfig}. */
    public static final String FILE_LOG = "<file-log>{def-path}/log/Turnkey.log</file-log>";
    public static final String MAIL_LOG = "<mail-log>{def-path}/log/Turnkey_mail.log</mail-log>";

    private TestSetup() {
    }

    public static void startFx() {
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
            // another test class started the toolkit in this JVM
        }
        Platform.setImplicitExit(false);
    }

    /**
     * Writes an einvUserConfig.xml for an embedded H2 database in defPath/innerfs, with def-path
     * defPath and locale 2. settings are further elements, in which {def-path} stands for that
     * folder, e.g. {@link #FILE_LOG}.
     */
    public static void writeUserConfig(Path file, Path defPath, boolean dbConfigOk, String... settings) throws IOException {
        String path = defPath.toString().replace('\\', '/');
        Files.writeString(file, """
                <?xml version="1.0" encoding="UTF-8"?>
                <EinvUserConfig>
                  <db-type>h2</db-type>
                  <jdbc-driver>org.h2.Driver</jdbc-driver>
                  <jdbc-url>jdbc:h2:file:%1$s/innerfs/EINVTurnkey</jdbc-url>
                  <db-user>sa</db-user>
                  <db-password></db-password>
                  <db-config-ok>%2$s</db-config-ok>
                  <def-path>%1$s</def-path>
                  <locale>2</locale>
                  %3$s
                </EinvUserConfig>
                """.formatted(path, dbConfigOk, String.join("\n", settings).replace("{def-path}", path)),
                StandardCharsets.UTF_8);
    }

    /** Points every environment of einvTurnkeyConfig.xml at the platform stand-in on localhost. */
    public static void writeTurnkeyConfig(int httpPort, int sftpPort) throws IOException {
        String section = """
                <SftpAddr>localhost</SftpAddr><SftpPort>%2$d</SftpPort>
                <WebServiceUrl>http://localhost:%1$d/platform</WebServiceUrl>
                <WebServiceVacUrl>http://localhost:%1$d/platform</WebServiceVacUrl>
                <WebApiUrl>http://localhost:%1$d/platform</WebApiUrl>""".formatted(httpPort, sftpPort);
        Files.writeString(Path.of("einvTurnkeyConfig.xml"), "<EinvTurnkeyConfig><Production>" + section + "</Production><Test>"
                + section + "</Test><Development>" + section + "</Development></EinvTurnkeyConfig>", StandardCharsets.UTF_8);
    }
}
