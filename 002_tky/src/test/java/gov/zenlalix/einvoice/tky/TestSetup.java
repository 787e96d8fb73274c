package gov.zenlalix.einvoice.tky;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import gov.zenlalix.einvoice.tky.model.TkyEntityManager;

import jakarta.persistence.EntityManager;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * What the test classes set up and do alike: the JavaFX toolkit and its thread, waiting for a
 * condition, a database transaction, and the two config files the program reads from its working
 * folder (surefire's test-work folder).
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
            // an earlier test of this class started the toolkit
        }
        Platform.setImplicitExit(false);
    }

    /** Runs work in one transaction of the program's database and returns its result. */
    public static <T> T inTransaction(Function<EntityManager, T> work) {
        EntityManager em = TkyEntityManager.getEntityManager();
        try {
            em.getTransaction().begin();
            T result = work.apply(em);
            em.getTransaction().commit();
            return result;
        } finally {
            em.close();
        }
    }

    /** Runs action on the FX thread and returns its result (or throws what it threw). */
    public static <T> T onFx(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    /** Waits at most a minute until the condition, checked on this thread, holds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60_000; !condition.call(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /**
     * Waits for a confirmation dialog (it runs a nested event loop on the FX thread) and presses
     * its YES button, or for no its other one. False if no dialog came.
     */
    public static boolean answerDialog(boolean yes) throws Exception {
        return waitFor(() -> onFx(() -> {
            for (Window window : Window.getWindows()) {
                if (window.getScene() != null && window.getScene().getRoot() instanceof DialogPane pane) {
                    for (ButtonType type : pane.getButtonTypes()) {
                        if ((type.getButtonData() == ButtonBar.ButtonData.YES) == yes) {
                            ((ButtonBase) pane.lookupButton(type)).fire();
                            return true;
                        }
                    }
                }
            }
            return false;
        }));
    }

    /**
     * Presses a button that opens a confirmation dialog and answers it: the dialog runs a nested
     * event loop on the FX thread, so the answer is given from here while the press is pending.
     */
    public static void pressAndAnswer(Parent screen, String buttonId, boolean yes) throws Exception {
        FutureTask<Void> press = new FutureTask<>(() -> {
            ((ButtonBase) screen.lookup("#" + buttonId)).fire();
            return null;
        });
        Platform.runLater(press);
        if (!answerDialog(yes)) {
            throw new AssertionError("no confirmation dialog for " + buttonId);
        }
        press.get(30, TimeUnit.SECONDS);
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
