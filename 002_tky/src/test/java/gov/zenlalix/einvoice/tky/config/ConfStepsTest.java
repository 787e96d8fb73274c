/*
 * Walks through the wizard steps as an admin, in the fixed order @Order sets, because later tests
 * use what earlier ones stored. The transport account from test 4 is picked at index 0 in tests 5
 * and 6 and re-encrypted in test 7, and test 8 needs the start password that test 7 set.
 * @BeforeAll starts PlatformStub, points einvTurnkeyConfig.xml at its ports, then lets
 * ConfScreens.start build the database, the ADMIN session and the window, and opens the wizard
 * once. Each step call loads a fresh view, so a reopened screen shows what was stored rather than
 * leftover field values. The checks read storage directly: saved rereads the config file from
 * disk, and find uses a new entity manager each time.
 */
package gov.zenlalix.einvoice.tky.config;

import static gov.zenlalix.einvoice.tky.TestSetup.onFx;
import static gov.zenlalix.einvoice.tky.TestSetup.waitFor;
import static gov.zenlalix.einvoice.tky.config.ConfScreens.press;
import static gov.zenlalix.einvoice.tky.config.ConfScreens.step;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.persist;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.tool.RoutingResultView;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import jakarta.persistence.EntityManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.shape.SVGPath;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import stub.platform.PlatformStub;

/**
 * The wizard steps as an admin uses them: each step saves what it shows (einvUserConfig.xml or
 * the database) and shows it again when reopened; a missing or wrong value shows the step's own
 * message and saves nothing. The start password comes last: it re-encrypts what the others stored.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfStepsTest {

    /**
     * Static, so one folder holds the def-path, the database, the log folder and the platform's
     * files for the whole ordered run.
     */
    @TempDir
    static Path dataDir;

    private static PlatformStub platform;
    private static Parent wizard;

    @BeforeAll
    static void platformAndWizard() throws Exception {
        // The ports the platform reports are what gets written into the turnkey config below.
        platform = PlatformStub.start(null, dataDir.resolve("platform"), 0, 0);
        TestSetup.writeTurnkeyConfig(platform.httpPort(), platform.sftpPort());
        // Only the folder is created. Turnkey.log is left missing so the first save of the system
        // step is refused.
        Files.createDirectories(dataDir.resolve("log"));
        ConfScreens.start(dataDir);
        wizard = ConfScreens.wizard();
    }

    @AfterAll
    static void stopPlatform() throws Exception {
        // Closes the database handles before the temporary folder goes away.
        TkyEntityManager.reset();
        platform.close();
        // Removed so later test classes in the shared working folder do not point at a platform
        // that has stopped.
        Files.deleteIfExists(Path.of("einvTurnkeyConfig.xml"));
    }

    @Test
    @Order(1)
    void systemStepNeedsAnExistingLogFileThenSavesAndShowsAgain() throws Exception {
        Parent screen = step(wizard, "btnSystem");
        set(screen, "txtDataKeepDays", "45");
        onFx(() -> {
            ((CheckBox) screen.lookup("#chkBackupFile")).setSelected(true);
            return null;
        });

        // the log file chosen must exist
        press(screen, "Btn002");
        // Refused with Msg039 because FILE_LOG names log/Turnkey.log, which does not exist yet.
        // The file still holds the 30 that ConfScreens.start wrote.
        assertEquals(I18nMessage.getMsg("Msg039"), text(screen, "txtResultMsg"));
        assertEquals("30", saved("data-keep-days"));

        // Once the file exists, the same press saves both the keep days and the backup flag.
        Files.createFile(dataDir.resolve("log/Turnkey.log"));
        press(screen, "Btn002");
        assertEquals(I18nMessage.getMsg("Msg009"), text(screen, "txtResultMsg"));
        assertEquals("45", saved("data-keep-days"));
        assertEquals("true", saved("backup-file"));

        // A freshly loaded view, so these values come back from the saved config.
        Parent again = step(wizard, "btnSystem");
        assertEquals("45", text(again, "txtDataKeepDays"));
        assertTrue(onFx(() -> ((CheckBox) again.lookup("#chkBackupFile")).isSelected()));
    }

    @Test
    @Order(2)
    void noticeTabRefusesAMissingAddressAndStoresTheMailPasswordEncrypted() throws Exception {
        Parent screen = step(wizard, "btnSystem");
        onFx(() -> {
            ((CheckBox) screen.lookup("#chkMailNotify")).setSelected(true);
            ((CheckBox) screen.lookup("#chkMailAuth")).setSelected(true);
            return null;
        });
        set(screen, "txtMailServer", "localhost");
        set(screen, "txtMailAccount", "mailuser");
        set(screen, "txtMailPwd", "mail-secret");
        set(screen, "txtMailNotifyCycleHour", "1");
        set(screen, "txtMailNotifyCycleMin", "5");

        // The address is still empty, so the step answers with Env062 and mail-notify stays false.
        pressId(screen, "btnAlertSubmit");
        assertEquals(I18nMessage.getMsg("Env062"), text(screen, "txtResultMsg"));
        assertEquals("false", saved("mail-notify"));

        set(screen, "txtEmailAddress", "admin@example.com");
        pressId(screen, "btnAlertSubmit");
        assertEquals(I18nMessage.getMsg("Msg009"), text(screen, "txtResultMsg"));
        assertEquals("true", saved("mail-notify"));
        // Hour 1 and minute 5 are stored together as the zero-padded "01:05".
        assertEquals("01:05", saved("mail-notify-cycle"));
        String stored = saved("mail-password");
        assertNotEquals("mail-secret", stored);
        // A null key decrypts, because no start password is set yet. After test 7 such values are
        // encrypted under the start password.
        assertEquals("mail-secret", EncryptUtil.decryptStr(stored, null));

        Parent again = step(wizard, "btnSystem");
        // The reopened screen shows the mail password decrypted.
        assertEquals("mail-secret", text(again, "txtMailPwd"));
        assertEquals("1", text(again, "txtMailNotifyCycleHour"));
        assertEquals("5", text(again, "txtMailNotifyCycleMin"));
    }

    /** The exchange folders are a chain UpCast → Pack → SendFile; no folder may serve twice. */
    @Test
    @Order(3)
    void exchangeFoldersRefuseASharedFolderStoreTheChainAndTheCheckFollowsTheDisk() throws Exception {
        Path upCast = dataDir.resolve("flow/up");
        Path pack = dataDir.resolve("flow/pack");
        Path send = dataDir.resolve("flow/send");
        Parent screen = step(wizard, "btnB2bchg");
        set(screen, "txtUpCast", upCast.toString());
        set(screen, "txtPack", upCast.toString());
        set(screen, "txtSend", send.toString());

        press(screen, "Btn002");
        assertEquals(I18nMessage.getMsg("Msg026"), text(screen, "txtResultMsg"));
        assertNull(task("UpCast"));

        set(screen, "txtPack", pack.toString());
        press(screen, "Btn002");
        assertEquals(I18nMessage.getMsg("Msg009"), text(screen, "txtResultMsg"));
        // Each folder is the target of one task and the source of the next: UpCast writes to pack,
        // Pack writes to send, and SendFile reads from send.
        assertEquals(pack.toString(), task("UpCast").getTargetPath());
        assertEquals(send.toString(), task("Pack").getTargetPath());
        assertEquals(send.toString(), task("SendFile").getSrcPath());
        // Saving also creates the SRC subfolder inside pack.
        assertTrue(Files.isDirectory(pack.resolve("SRC")));

        Parent again = step(wizard, "btnB2bchg");
        assertEquals(upCast.toString(), text(again, "txtUpCast"));
        assertEquals(pack.toString(), text(again, "txtPack"));

        // the environment check looks at the folders themselves
        Parent check = step(wizard, "btnConfig");
        // Chk002 checks the database and Chk022 the exchange folders. Each sets an ok or fail
        // style class on its status icon.
        press(check, "Chk002");
        assertTrue(styleOf(check, "imgDbStat").contains("ok"));
        press(check, "Chk022");
        assertTrue(styleOf(check, "imgB2bchgStat").contains("ok"));
        // Moving pack away turns the same check to fail although the stored config is unchanged.
        Files.move(pack, dataDir.resolve("flow/gone"));
        press(check, "Chk022");
        assertTrue(styleOf(check, "imgB2bchgStat").contains("fail"));
    }

    @Test
    @Order(4)
    void accountAndUserStepsRefuseABlankPasswordAndStoreItEncrypted() throws Exception {
        Parent accounts = step(wizard, "btnAccount");
        set(accounts, "txtTransportId", "11111111A1");
        // No password was entered, so the step answers with Tra007 and stores no account.
        pressId(accounts, "btnAdd");
        assertEquals(I18nMessage.getMsg("Tra007"), text(accounts, "txtResultMsg"));
        assertNull(find(TurnkeyTransportConfigEntity.class, "11111111A1"));

        set(accounts, "txtTransportPwd", "pass-11111111A1");
        pressId(accounts, "btnAdd");
        assertEquals(I18nMessage.getMsg("Msg003"), text(accounts, "txtResultMsg"));
        TurnkeyTransportConfigEntity account = find(TurnkeyTransportConfigEntity.class, "11111111A1");
        assertNotEquals("pass-11111111A1", account.getTransportPassword());
        // The stored value differs from what was typed, but decrypts back to it.
        assertEquals("pass-11111111A1", account.getTransportPasswordDecrypt());
        Parent accountsAgain = step(wizard, "btnAccount");
        // Exactly one row, because the refused add stored nothing.
        assertEquals(1, onFx(() -> ((TableView<?>) accountsAgain.lookup("#tabTransport")).getItems().size()));

        Parent users = step(wizard, "btnUser");
        set(users, "txtUserId", "CLERK");
        pressId(users, "btnAdd");
        // Usr010 is the answer to a missing user password.
        assertEquals(I18nMessage.getMsg("Usr010"), text(users, "txtResultMsg"));
        assertNull(find(TurnkeyUserProfileEntity.class, "CLERK"));

        set(users, "txtUserPwd", "clerk-pass");
        onFx(() -> {
            ((ComboBox<?>) users.lookup("#cboUserRole")).getSelectionModel().select(1);
            return null;
        });
        pressId(users, "btnAdd");
        TurnkeyUserProfileEntity clerk = find(TurnkeyUserProfileEntity.class, "CLERK");
        assertEquals(TurnkeyUserProfileEntity.c_userRoleClient, clerk.getUserRole());
        assertNotEquals("clerk-pass", clerk.getUserPassword());
        assertEquals("clerk-pass", clerk.getUserPasswordDecrypt());

        // editing the role only keeps the password: the edit form shows it decrypted
        onFx(() -> {
            TableView<?> list = (TableView<?>) users.lookup("#tabUserList");
            for (int row = 0; row < list.getItems().size(); row++) {
                // Selects the CLERK row by its user id, so the row order of the table does not
                // matter.
                if ("CLERK".equals(((ConfUserView.User) list.getItems().get(row)).userIdProperty().get())) {
                    list.getSelectionModel().select(row);
                }
            }
            return null;
        });
        // The first Edit press loads the selected user into the form. The second one, after the
        // role change, saves it.
        pressId(users, "btnEdit");
        onFx(() -> {
            ((ComboBox<?>) users.lookup("#cboUserRole")).getSelectionModel().select(0);
            return null;
        });
        pressId(users, "btnEdit");
        clerk = find(TurnkeyUserProfileEntity.class, "CLERK");
        assertEquals(TurnkeyUserProfileEntity.c_userRoleAdmin, clerk.getUserRole());
        // The password survives the edit, because the form held it decrypted and it was encrypted
        // again on save.
        assertEquals("clerk-pass", clerk.getUserPasswordDecrypt());
    }

    /**
     * The routing-code lookup lists what the platform knows for a party: read only from the tool,
     * for picking one from the sender step.
     */
    @Test
    @Order(5)
    void routingLookupListsThePlatformsRoutingCodes() throws Exception {
        // Loaded on its own instead of inside the wizard: the tool's lookup only lists codes.
        Parent tool = onFx(() -> new FXMLLoader(MainView.class.getResource("tool/qry-routing-view.fxml"), ConfScreens.BUNDLE).load());
        set(tool, "txtPartyId", "22222222");
        press(tool, "Btn009");
        // routingResult waits for the modal window, whose nested event loop is still running on
        // the FX thread.
        Parent list = ConfScreens.routingResult();
        assertEquals(List.of("EINV22222222R1", "EINV22222222R2"), onFx(() -> routingCodes(list)));
        // The request part is hidden when the list is opened from the tool.
        assertFalse(onFx(() -> list.lookup("#hbRequest").isVisible()));
        onFx(() -> {
            ((Stage) list.getScene().getWindow()).close();
            return null;
        });

        Parent sender = step(wizard, "btnFrom");
        set(sender, "txtPartyId", "22222222");
        onFx(() -> {
            ((ComboBox<?>) sender.lookup("#cboTransportId")).getSelectionModel().select(0);
            return null;
        });
        press(sender, "Btn015");
        // for a sender, only the routing codes that its transport account serves
        Parent choice = ConfScreens.routingResult();
        // Only R2 is listed for a sender, unlike the tool's list of both codes.
        assertEquals(List.of("EINV22222222R2"), onFx(() -> routingCodes(choice)));
        onFx(() -> {
            ((TableView<?>) choice.lookup("#tabRoutingList")).getSelectionModel().select(0);
            return null;
        });
        press(choice, "Btn002");
        // The sender's fields fill in only after the choice window returns, so the test polls for
        // them.
        assertTrue(waitFor(() -> !text(sender, "txtRoutingId").isEmpty()));
        assertEquals("EINV22222222R2", text(sender, "txtRoutingId"));
        assertEquals("Buyer second turnkey", text(sender, "txtRoutingDesc"));
    }

    /** At most one sender may send as agent for others. */
    @Test
    @Order(6)
    void senderStepAllowsOneAgentOnly() throws Exception {
        // Stored directly so the sign combo box has an entry at index 0.
        SignConfigEntity sign = new SignConfigEntity();
        sign.setSignId("S001");
        sign.setSignType("PFX");
        sign.setPfxPath(dataDir.resolve("cert/S001.pfx").toString());
        sign.setSignPasswordEncrypt("pfx-pass");
        persist(sign);

        Parent screen = step(wizard, "btnFrom");
        // Both parties are added with the agent box checked. The first is accepted, and the second
        // must be refused.
        for (String party : new String[] {"11111111", "33333333"}) {
            set(screen, "txtPartyId", party);
            set(screen, "txtRoutingId", "EINV" + party + "R1");
            onFx(() -> {
                ((ComboBox<?>) screen.lookup("#cboSignId")).getSelectionModel().select(0);
                ((ComboBox<?>) screen.lookup("#cboTransportId")).getSelectionModel().select(0);
                ((CheckBox) screen.lookup("#chkSubPartyId")).setSelected(true);
                return null;
            });
            pressId(screen, "btnAdd");
        }

        // Sen024 is the answer to the second agent. Only 11111111 is stored, with "Y" in its
        // substitute flag.
        assertEquals(I18nMessage.getMsg("Sen024"), text(screen, "txtResultMsg"));
        assertEquals("Y", find(FromConfigEntity.class, "11111111").getSubstitutePartyId());
        assertNull(find(FromConfigEntity.class, "33333333"));
    }

    /**
     * Enabling the start password re-encrypts the stored passwords under it and makes the next
     * start ask for it; a wrong confirmation or old password changes nothing.
     */
    @Test
    @Order(7)
    void startPasswordReencryptsStoredPasswordsAndTheNextStartAsksForIt() throws Exception {
        Parent screen = step(wizard, "btnSystem");
        onFx(() -> {
            ((CheckBox) screen.lookup("#chkStartPwd")).setSelected(true);
            return null;
        });
        set(screen, "txtNewPwd", "start1");
        set(screen, "txtConfirmPwd", "start2");
        // The confirmation differs from the new password, so the step answers with Env044 and the
        // flag stays false.
        pressId(screen, "btnStartSubmit");
        assertEquals(I18nMessage.getMsg("Env044"), text(screen, "txtResultMsg"));
        assertEquals("false", saved("enable-start-pwd"));

        set(screen, "txtConfirmPwd", "start1");
        // A matching pair opens a confirmation dialog. pressAndAnswer presses YES while the press
        // is still pending.
        TestSetup.pressAndAnswer(screen, "btnStartSubmit", true);
        assertEquals("true", saved("enable-start-pwd"));
        // The verify marker is "ADMIN" encrypted under the start password.
        assertEquals("ADMIN", EncryptUtil.decryptStr(saved("start-pwd-verify"), "start1"));
        String transport = find(TurnkeyTransportConfigEntity.class, "11111111A1").getTransportPassword();
        // The account password from test 4 is now encrypted under start1 instead of with a null
        // key.
        assertEquals("pass-11111111A1", EncryptUtil.decryptStr(transport, "start1"));
        // The ticket file is written in the def-path folder.
        assertTrue(Files.exists(dataDir.resolve("VerifyTicket.dat")));

        set(screen, "txtOldPwd", "wrong1");
        set(screen, "txtNewPwd", "start3");
        set(screen, "txtConfirmPwd", "start3");
        pressId(screen, "btnStartSubmit");
        // A wrong old password gives Env041, and the marker still answers to start1.
        assertEquals(I18nMessage.getMsg("Env041"), text(screen, "txtResultMsg"));
        assertEquals("ADMIN", EncryptUtil.decryptStr(saved("start-pwd-verify"), "start1"));

        // the next start reads the file again; the login screen then asks for the start password
        UserConfigFile.getInstance().loadConfig();
        Parent login = onFx(() -> new FXMLLoader(MainView.class.getResource("login-view.fxml"), ConfScreens.BUNDLE).load());
        // With the start password on, the login screen shows only the start-password pane.
        assertTrue(onFx(() -> login.lookup("#startPwdPane").isVisible()));
        assertFalse(onFx(() -> login.lookup("#loginPane").isVisible()));
    }

    /** A stored transport password that does not decrypt stops the change and is kept as it was. */
    @Test
    @Order(8)
    void startPasswordChangeIsRefusedWhenAStoredPasswordDoesNotDecrypt() throws Exception {
        // the start-password prefix with content that is no cipher text
        TurnkeyTransportConfigEntity broken = new TurnkeyTransportConfigEntity();
        broken.setTransportId("99999999A1");
        broken.setTransportPassword("{SEDAE7}AAAA");
        // Persisted directly, bypassing the account step, which would have encrypted a typed
        // password.
        persist(broken);

        Parent screen = step(wizard, "btnSystem");
        set(screen, "txtOldPwd", "start1");
        set(screen, "txtNewPwd", "start3");
        set(screen, "txtConfirmPwd", "start3");
        pressId(screen, "btnStartSubmit");

        // The change stops with Msg010. The broken row keeps its text, and the marker still
        // answers to start1, so neither the database nor the config changed.
        assertEquals(I18nMessage.getMsg("Msg010"), text(screen, "txtResultMsg"));
        assertEquals("{SEDAE7}AAAA", find(TurnkeyTransportConfigEntity.class, "99999999A1").getTransportPassword());
        assertEquals("ADMIN", EncryptUtil.decryptStr(saved("start-pwd-verify"), "start1"));
    }

    private static void set(Parent screen, String id, String value) throws Exception {
        onFx(() -> {
            ((TextField) screen.lookup("#" + id)).setText(value);
            return null;
        });
    }

    private static String text(Parent screen, String id) throws Exception {
        // Also reads txtResultMsg, so the result message is shown in a text field.
        return onFx(() -> ((TextField) screen.lookup("#" + id)).getText());
    }

    /**
     * Finds the button by id, unlike press, which finds it by its bundle text.
     */
    private static void pressId(Parent screen, String id) throws Exception {
        onFx(() -> {
            ((ButtonBase) screen.lookup("#" + id)).fire();
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private static List<String> routingCodes(Parent list) {
        // The cast is unchecked because lookup returns a plain Node.
        return ((TableView<RoutingResultView.Routing>) list.lookup("#tabRoutingList")).getItems().stream()
                .map(routing -> routing.codeProperty().get()).toList();
    }

    private static List<String> styleOf(Parent screen, String id) throws Exception {
        // Copied on the FX thread, so the caller gets a snapshot and not the node's live list.
        return onFx(() -> List.copyOf(((SVGPath) screen.lookup("#" + id)).getStyleClass()));
    }

    /** What einvUserConfig.xml holds on disk now. */
    private static String saved(String key) {
        // A new instance and not the singleton, so the value is what the file on disk holds now.
        UserConfigFile file = new UserConfigFile("einvUserConfig.xml");
        assertTrue(file.loadConfig());
        return file.getConfigValue(key);
    }

    private static TaskConfigEntity task(String task) {
        // The exchange tasks are stored under category B2B and process EXCHANGE.
        return find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B", "EXCHANGE", task));
    }

    private static <T> T find(Class<T> type, Object key) {
        EntityManager em = TkyEntityManager.getEntityManager();
        // Fails the test with an assertion if no entity manager is available.
        assertNotNull(em);
        try {
            return em.find(type, key);
        } finally {
            // Each lookup uses its own closed-after-use manager, so it returns what was committed
            // and not a cached entity.
            em.close();
        }
    }
}
