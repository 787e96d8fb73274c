/*
 * Runs the upload and download jobs for a seller and a buyer site against one platform started
 * before all tests, with ports written into the turnkey config. The tests run in order and build
 * on each other. Download (2) receives what Upload (1) sent, the broken-signature test (4) reuses
 * the copy in SendFile's BAK, and the encryption test (5) decrypts the copy in the encode folder.
 * Later counts of files and rows include what earlier tests left. Each test activates the site
 * whose job it runs, because both sites share one JVM. Results are read from the site's folders,
 * the buyer's platform inbox and the log tables.
 */
package gov.zenlalix.einvoice.tky.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.sign.Sign;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo;
import gov.zenlalix.einvoice.tky.interactive.AuxCollect;
import gov.zenlalix.einvoice.tky.interactive.InteractiveController;
import gov.zenlalix.einvoice.tky.interactive.OperateShow;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.tool.ToolFileEncryptView;
import gov.zenlalix.einvoice.tky.util.DistKMSService;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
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
 * The upload and the download chain through JobController, as the schedule screen's buttons and
 * TurnkeyCmd Upload/Download run them: seller 11111111 (account 11111111A1) sends a B2B invoice to
 * buyer 22222222, whose routing code the platform stand-in serves on account 22222222A1.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobChainTest {

    /**
     * Shared by all ordered tests: the platform, seller and buyer directories live under it.
     */
    @TempDir
    static Path dir;

    private static PlatformStub platform;
    private static TurnkeySite seller;
    private static TurnkeySite buyer;
    private static Path buyerInbox;

    @BeforeAll
    static void platformAndSites() throws Exception {
        // The ports the platform really uses are read back on the next lines and written into the
        // turnkey config.
        platform = PlatformStub.start(null, dir.resolve("platform"), 0, 0);
        // The platform's SFTP out folder for the buyer's account; Upload's file is expected here,
        // and Download takes it from here.
        buyerInbox = dir.resolve("platform/sftp/22222222A1/out");
        // The config file written here is deleted after all tests, so later classes do not see
        // these ports.
        TestSetup.writeTurnkeyConfig(platform.httpPort(), platform.sftpPort());
        // the seller keeps an encrypted copy of each file sent, with the password the file encryption screen saves
        seller = new TurnkeySite(dir.resolve("seller"), "11111111", "11111111A1", "EINV11111111R1",
                "<file-encrypt-enable>true</file-encrypt-enable><file-pwd>" + EncryptUtil.encryptStr("file-secret") + "</file-pwd>");
        // The seller needs only upload folders and the buyer only download folders; each site has
        // its own database.
        seller.createDatabase();
        seller.uploadFolders();
        buyer = new TurnkeySite(dir.resolve("buyer"), "22222222", "22222222A1", "EINV22222222R1", "");
        buyer.createDatabase();
        buyer.downloadFolders();
    }

    @AfterAll
    static void stopPlatform() throws Exception {
        // Resets the entity manager before the platform closes and the config file goes.
        TkyEntityManager.reset();
        platform.close();
        Files.deleteIfExists(Path.of(TurnkeyConfig.c_configFile));
    }

    @Test
    @Order(1)
    void uploadCastsPacksSignsAndSendsTheErpFile() throws Exception {
        seller.activate();
        // Returns the path of the ERP file in the upload source; it must be gone once Upload has
        // taken it.
        Path erpFile = seller.dropUpload("A0101", "AB00000001.xml", TurnkeySite.invoice("AB00000001", "11111111", "22222222"));

        new JobController().runJobForeground(JobController.JobType.Upload);

        assertFalse(Files.exists(erpFile));
        // UpCast keeps its backup under the message type's folder.
        assertEquals(List.of("AB00000001.xml"), names(seller.folder("UpCast").resolve("A0101/BAK")));
        // the platform handed the signed envelope to the account that serves the buyer's routing code
        List<Path> sent = files(buyerInbox);
        assertEquals(1, sent.size());
        ByteArrayOutputStream envelope = new ByteArrayOutputStream();
        // verify writes the signed content into envelope; the invoice number must be inside it.
        assertTrue(new Sign().verify(Files.readString(sent.get(0)), envelope).isOk());
        assertTrue(envelope.toString(StandardCharsets.UTF_8).contains("AB00000001"));

        // The empty clause selects all rows; single also asserts that the seller's database holds
        // exactly one message.
        TurnkeyMessageLogEntity msgLog = single(TurnkeySite.rows(TurnkeyMessageLogEntity.class, ""));
        // Message type, sender>receiver, direction O for outbound, and the invoice identifier.
        assertEquals("A0101 11111111>22222222 O A0101AB0000000120240105", line(msgLog));
        // Each of the three upload tasks left one detail row with status G.
        assertEquals(Map.of("UpCast", "G", "Pack", "G", "SendFile", "G"), steps(msgLog.getSeqNo()));
    }

    @Test
    @Order(2)
    void downloadReceivesVerifiesAndCastsIntoTheTargetFolder() throws Exception {
        buyer.activate();

        new JobController().runJobForeground(JobController.JobType.Download);

        // The inbox is empty again, so Download took the file off the platform.
        assertEquals(List.of(), files(buyerInbox));
        List<Path> delivered = files(buyer.folder("Target"));
        assertEquals(1, delivered.size());
        // The delivered file sits in a folder named after its message type.
        assertEquals("A0101", delivered.get(0).getParent().getFileName().toString());
        assertTrue(Files.readString(delivered.get(0)).contains("<InvoiceNumber>AB00000001</InvoiceNumber>"));

        TurnkeyMessageLogEntity msgLog = single(TurnkeySite.rows(TurnkeyMessageLogEntity.class, ""));
        // The same identifier as on the seller's side, but inbound (I) in the buyer's database.
        assertEquals("A0101 11111111>22222222 I A0101AB0000000120240105", line(msgLog));
        assertEquals(Map.of("ReceiveFile", "G", "Unpack", "G", "DownCast", "G", "ReceiveTarget", "G"), steps(msgLog.getSeqNo()));
    }

    /** A seller on the platform's cross-border list fails the program validation of UpCast. */
    @Test
    @Order(3)
    void fileFailingValidationGoesToErrWithASystemEvent() throws Exception {
        seller.activate();
        // Seller 90000001 is the one on the cross-border list, per the doc comment above.
        seller.dropUpload("A0101", "AB00000002.xml", TurnkeySite.invoice("AB00000002", "90000001", "22222222"));

        new JobController().runJobForeground(JobController.JobType.Upload);

        assertEquals(List.of("AB00000002.xml"), names(seller.folder("UpCast").resolve("A0101/ERR")));
        // Still empty after Download in test 2, so the failed file was never sent.
        assertEquals(List.of(), files(buyerInbox));
        // Filtered by status E because the seller's database also holds test 1's message.
        TurnkeyMessageLogEntity msgLog = single(TurnkeySite.rows(TurnkeyMessageLogEntity.class, "WHERE t.status = ?1", "E"));
        assertEquals(Map.of("UpCast", "E"), steps(msgLog.getSeqNo()));
        // The event's seqNo ties it to the failed message.
        TurnkeySyseventLogEntity event = single(TurnkeySite.rows(TurnkeySyseventLogEntity.class, "WHERE t.errorCode = ?1", "-008"));
        assertEquals(msgLog.getSeqNo(), event.getSeqNo());
        // The event text is spread over three columns, so they are joined before the search.
        String message = event.getMessage1() + event.getMessage2() + event.getMessage3();
        assertTrue(message.contains("Cross-border"), message);
    }

    /** Unpack takes only what the signature verifies: a file altered on the way goes to ERR. */
    @Test
    @Order(4)
    void receivedFileWithABrokenSignatureIsNotUnpacked() throws Exception {
        // The sorted walk makes this test 1's signed file, kept in SendFile's BAK.
        Path signed = files(seller.folder("SendFile").resolve("BAK")).get(0);
        String text = Files.readString(signed);
        int at = text.length() / 2;
        // Flips the middle character to a value it surely differs from: for a text of 1001
        // characters, at is 500, and an 'A' there becomes 'B' while anything else becomes 'A'.
        String altered = text.substring(0, at) + (text.charAt(at) == 'A' ? 'B' : 'A') + text.substring(at + 1);
        // Named in the same pattern as platform files, with a fresh UUID so it cannot clash.
        Files.writeString(buyerInbox.resolve("v40-A0101-20240105-134500000-" + UUID.randomUUID()), altered);
        buyer.activate();

        new JobController().runJobForeground(JobController.JobType.Download);

        // Target still holds only test 2's invoice.
        assertEquals(1, files(buyer.folder("Target")).size(), "only the first invoice was delivered");
        assertEquals(1, files(buyer.folder("Unpack").resolve("ERR")).size());
        // Exactly one -007 event, for the altered file.
        assertEquals(1, TurnkeySite.rows(TurnkeySyseventLogEntity.class, "WHERE t.errorCode = ?1", "-007").size());
    }

    /**
     * SendFile's encrypted copy of the sent file decrypts back to it on the text menu's and the
     * GUI's file encryption screens; a wrong password says so and writes no file.
     */
    @Test
    @Order(5)
    void sentFilesEncryptedCopyDecryptsOnTheFileEncryptionScreens() throws Exception {
        seller.activate();
        // Test 3 sent nothing, so SendFile's BAK still holds only test 1's file.
        Path sent = single(files(seller.folder("SendFile").resolve("BAK")));
        Path encrypted = single(files(seller.defPath.resolve("encodeFolder")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the construction matters; the screen's messages are then read back from out.
        new InteractiveController(new PrintStream(out, true, StandardCharsets.UTF_8), InputStream.nullInputStream(), null);
        OperateShow screen = new AuxCollect.EncryptFile().initial(null);
        Path decodeFolder = seller.defPath.resolve("decodeFolder");

        // password, encrypted file, decrypt
        screen.getItemList().get(1).changeValue("wrong-secret");
        screen.getItemList().get(4).changeValue(encrypted.toString());
        screen.itemExecute(screen.getItemList().get(6).itemKey);
        assertTrue(out.toString(StandardCharsets.UTF_8).contains(I18nMessage.M("Edf011")), out.toString(StandardCharsets.UTF_8));
        // The wrong password left nothing in the decode folder.
        assertEquals(List.of(), files(decodeFolder));

        // the GUI decrypts with the saved password
        UserConfigFile conf = UserConfigFile.getInstance();
        // The saved password is swapped for a wrong one here and put back before the assertions,
        // so a failing assertion still leaves the right password for what follows.
        String saved = conf.getConfigValue("file-pwd");
        conf.setConfigValue("file-pwd", EncryptUtil.encryptStr("wrong-secret"));
        TestSetup.startFx();
        TestSetup.onFx(() -> {
            // The view needs a default stage, and it is created on the FX thread.
            TurnkeyApp.setDefaultStage(new Stage());
            return null;
        });
        // The same bundle loads the FXML and supplies the decrypt button's label, so the lookup
        // matches whatever text that locale gives.
        ResourceBundle bundle = ResourceBundle.getBundle("Turnkey", Locale.TAIWAN);
        FXMLLoader loader = new FXMLLoader(ToolFileEncryptView.class.getResource("tool-file-encrypt-view.fxml"), bundle);
        Parent view = TestSetup.onFx(loader::load);
        ((TextField) loader.getNamespace().get("txtFilePath")).setText(encrypted.toString());
        Button decrypt = view.lookupAll(".button").stream().map(Button.class::cast)
                .filter(b -> b.getText().equals(bundle.getString("Edf006"))).findFirst().orElseThrow();
        TestSetup.onFx(() -> {
            decrypt.fire();
            return null;
        });
        conf.setConfigValue("file-pwd", saved);
        // The GUI reports the same wrong-password message as the text menu.
        assertEquals(I18nMessage.M("Edf011"), ((TextField) loader.getNamespace().get("txtResultMsg")).getText());
        assertEquals(List.of(), files(decodeFolder));

        // Same screen and file as before, now with the password the seller's config saves.
        screen.getItemList().get(1).changeValue("file-secret");
        screen.itemExecute(screen.getItemList().get(6).itemKey);

        // Item 5 now holds the path of the decrypted file, whose content must equal the file that
        // was sent.
        assertEquals(Files.readString(sent), Files.readString(Path.of((String) screen.getItemList().get(5).getCurrentValue())));
    }

    /**
     * Files Unpack cannot take go to its ERR folder as they were received: names that match no
     * message, and a signed file that holds no invoice envelope.
     */
    @Test
    @Order(6)
    void filesUnpackCannotTakeGoToErrAsReceived() throws Exception {
        buyer.activate();
        // Files are dropped straight into Unpack's source folder, and only Unpack runs, without
        // receiving.
        Path src = Files.createDirectories(buyer.folder("Unpack").resolve("SRC"));
        Files.writeString(src.resolve("notes.txt"), "notes");
        // The name ends like a process result, but the content is not a usable one.
        Files.writeString(src.resolve("bad_ProcessResult"), "<ProcessResult/>");
        SignInfo pfx = new SignInfo();
        pfx.setSignType(SignInfo.SignType.PFX);
        pfx.setPfxFile(seller.defPath.resolve("11111111.pfx").toString());
        pfx.setPfxPassword(TurnkeySite.PFX_PASSWORD);
        StringBuilder signed = new StringBuilder();
        // Signed with the seller's own PFX, so the signature holds and only the missing envelope
        // can make it fail.
        assertTrue(new Sign().sign(pfx, "<NoEnvelope/>".getBytes(StandardCharsets.UTF_8), signed).isOk());
        String name = "v40-A0101-20240105-134500000-" + UUID.randomUUID() + "_ZZ000001";
        Files.writeString(src.resolve(name), signed);
        // an E0504 whose entry is no E0504 message, encrypted with the key its name gives
        Path zip = dir.resolve("e0504.zip");
        // A zip with one entry whose name looks like an E0504 message but whose content is not
        // one.
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("E0504-00001.xml"));
            out.write("<NoE0504/>".getBytes(StandardCharsets.UTF_8));
        }
        String e0504 = "a_b_22222222_11305_c_d_e.E0504";
        new DistKMSService("2222202403042222").encryptFile(zip.toString(), src.resolve(e0504).toString());

        new JobController().runJobForeground(JobController.JobType.Unpack);

        // Nothing may stay in the source folder.
        assertEquals(List.of(), files(src));
        Path err = buyer.folder("Unpack").resolve("ERR");
        // containsAll because ERR also holds test 4's altered file.
        assertTrue(names(err).containsAll(List.of("notes.txt", "bad_ProcessResult", e0504)), names(err).toString());
        // The signed file must reach ERR byte for byte as received; Path.endsWith matches the
        // whole last name element.
        assertEquals(signed.toString(), Files.readString(files(err).stream().filter(p -> p.endsWith(name)).findFirst().orElseThrow()));
    }

    /**
     * A B2S storage task listed before the exchange task, with a file to the same buyer, leaves the
     * exchange file its real receiver: the platform hands it to the buyer's account.
     */
    @Test
    @Order(7)
    void storageFileBeforeAnExchangeFileLeavesTheExchangeItsReceiver() throws Exception {
        seller.activate();
        TestSetup.inTransaction(em -> {
            // The exchange task is removed and added back after the storage task, so that storage
            // comes first in the task list.
            TaskConfigEntity exchange = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B", "EXCHANGE", "SendFile"));
            em.remove(exchange);
            // Flushing sends the delete before the new row with the same key is persisted.
            em.flush();
            TaskConfigEntity storage = new TaskConfigEntity("B2S", "STORAGE", "SendFile");
            storage.setSrcPath(seller.defPath.resolve("SendFile/B2SSTORAGE").toString());
            storage.setVersion("v40");
            em.persist(storage);
            TaskConfigEntity again = new TaskConfigEntity("B2B", "EXCHANGE", "SendFile");
            again.setSrcPath(exchange.getSrcPath());
            again.setVersion("v40");
            em.persist(again);
            return null;
        });
        Path storageSrc = Files.createDirectories(seller.defPath.resolve("SendFile/B2SSTORAGE/SRC"));
        // The storage file goes to the same buyer, 22222222, as the invoice.
        Files.writeString(storageSrc.resolve("X_11111111_22222222_v40-F0401-20240105-134500000-" + UUID.randomUUID() + "_1"), "F0401");
        seller.dropUpload("A0101", "AB00000003.xml", TurnkeySite.invoice("AB00000003", "11111111", "22222222"));

        new JobController().runJobForeground(JobController.JobType.Upload);

        // Test 4's file was taken by its Download, so this one file is the exchange invoice.
        assertEquals(1, files(buyerInbox).size());
        // The LIKE filter picks this invoice's row out of the earlier messages.
        TurnkeyMessageLogEntity msgLog = single(TurnkeySite.rows(TurnkeyMessageLogEntity.class,
                "WHERE t.invoiceIdentifier LIKE ?1", "%AB00000003%"));
        assertEquals(Map.of("UpCast", "G", "Pack", "G", "SendFile", "G"), steps(msgLog.getSeqNo()));
    }

    /** A transport password that does not decrypt sends nothing, and the file goes to SendFile's ERR. */
    @Test
    @Order(8)
    void undecryptableTransportPasswordPutsTheFileInErr() throws Exception {
        seller.activate();
        // Empties the transport password on every transport config row.
        TestSetup.inTransaction(em -> em.createQuery("UPDATE TurnkeyTransportConfigEntity t SET t.transportPassword = ''").executeUpdate());
        Path sendErr = seller.folder("SendFile").resolve("ERR");
        // ERR may already hold files from earlier tests, so the check is relative.
        int before = files(sendErr).size();
        seller.dropUpload("A0101", "AB00000004.xml", TurnkeySite.invoice("AB00000004", "11111111", "22222222"));

        new JobController().runJobForeground(JobController.JobType.Upload);

        assertEquals(before + 1, files(sendErr).size());
        TurnkeyMessageLogEntity msgLog = single(TurnkeySite.rows(TurnkeyMessageLogEntity.class,
                "WHERE t.invoiceIdentifier LIKE ?1", "%AB00000004%"));
        // Only SendFile's status is checked, since the earlier tasks are not what this test is
        // about.
        assertEquals("E", steps(msgLog.getSeqNo()).get("SendFile"));
    }

    private static String line(TurnkeyMessageLogEntity msgLog) {
        return String.join(" ", msgLog.getMessageType(), msgLog.getFromPartyId() + ">" + msgLog.getToPartyId(),
                msgLog.getInOutBound(), msgLog.getInvoiceIdentifier());
    }

    /** Task → status of the detail rows of one message. */
    private static Map<String, String> steps(String seqNo) {
        // If a task has several detail rows, their statuses are joined (G then E gives "GE")
        // instead of failing; the TreeMap orders the tasks.
        return TurnkeySite.rows(TurnkeyMessageLogDetailEntity.class, "WHERE t.seqNo = ?1", seqNo).stream()
                .collect(Collectors.toMap(TurnkeyMessageLogDetailEntity::getTask, TurnkeyMessageLogDetailEntity::getStatus,
                        (a, b) -> a + b, TreeMap::new));
    }

    private static <T> T single(List<T> rows) {
        assertEquals(1, rows.size(), rows.toString());
        return rows.get(0);
    }

    /**
     * A folder that does not exist counts as empty; the sorted walk makes get(0) the same on every
     * run.
     */
    static List<Path> files(Path root) throws Exception {
        if (!Files.exists(root)) {
            return List.of();
        }
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).sorted().toList();
        }
    }

    private static List<String> names(Path root) throws Exception {
        return files(root).stream().map(p -> p.getFileName().toString()).toList();
    }
}
