package gov.zenlalix.einvoice.tky.interactive;

import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.persist;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.sign.Sign;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.ToConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.tool.ScreenTestSupport;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LoadLogger;

import jakarta.persistence.EntityManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/**
 * The text menu of TurnkeyCmd interactive, typed line by line as a user at the terminal types it
 * after logging in as ADMIN: each test starts at the main menu and ends at the result of one menu
 * entry. The database is made through the menu's DB screen first.
 */
class InteractiveMenuTest {

    private static final String NOW = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void databaseMadeThroughTheMenu() throws Exception {
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), dataDir, false, TestSetup.FILE_LOG,
                "<data-keep-days>30</data-keep-days>", "<platform-status>O</platform-status>");
        UserConfigFile.getInstance().loadConfig();
        TkyEntityManager.reset();
        LoadLogger.setLogger(false);
        AuthUtils.userVO = new UserVO("ADMIN", "0");

        // settings / configuration / database / save and check the tables
        String shown = new MenuDriver().type("1", "2", "2", "9");

        assertTrue(shown.contains(I18nMessage.M("Dbs022")), shown);
        assertTrue(UserConfigFile.getInstance().getConfigValueBool("db-config-ok"));
    }

    @Test
    void wrongEntryGetsTheMenuMessageAndTheMenuAgain() throws Exception {
        String shown = new MenuDriver().type("x", "9");

        assertTrue(shown.contains(I18nMessage.M("Msg043") + " 'x'"), shown);
        assertTrue(shown.contains(I18nMessage.M("Msg043") + " '9'"), shown);
    }

    @Test
    void systemSettingIsSavedToTheConfigFile() throws Exception {
        // settings / configuration / system environment / system: keep days 45, save
        String shown = new MenuDriver().type("1", "2", "1", "1", "4", "45", "7");

        assertTrue(shown.contains(I18nMessage.M("Msg009")), shown);
        UserConfigFile saved = new UserConfigFile("einvUserConfig.xml");
        assertTrue(saved.loadConfig());
        assertEquals("45", saved.getConfigValue("data-keep-days"));
    }

    @Test
    void scheduleAddedIsStoredAndListed() throws Exception {
        // settings / schedule / schedule setting / add: period 00:30 on every day, save; then list
        String shown = new MenuDriver().type("1", "1", "1", "2", "6", "00:30", "4", "8", "q", "8", "1");

        assertTrue(shown.contains(I18nMessage.M("Msg009")), shown);
        ScheduleConfigEntity stored = inDatabase(em -> em.find(ScheduleConfigEntity.class, "UpCast"));
        assertEquals("PERIOD", stored.getScheduleType());
        assertEquals("1,2,3,4,5,6,7", stored.getScheduleWeek());
        assertEquals("00:30", stored.getSchedulePeriod());
        assertTrue(shown.contains("PERIOD 1,2,3,4,5,6,7 00:30"), shown);
    }

    /** A server database saved without an account is refused before any database setting changes. */
    @Test
    void serverDatabaseWithoutAccountLeavesTheDatabaseSettingsAlone() throws Exception {
        UserConfigFile conf = UserConfigFile.getInstance();
        String type = conf.getConfigValue("db-type");
        String url = conf.getConfigValue("jdbc-url");

        // settings / configuration / database: PostgreSQL, address, port, schema, save (no account)
        String shown = new MenuDriver().type("1", "2", "2", "1", "1", "2", "db.example", "3", "5432", "5", "einv", "10");

        assertTrue(shown.contains(I18nMessage.M("Dbs030")), shown);
        assertEquals(type, conf.getConfigValue("db-type"));
        assertEquals(url, conf.getConfigValue("jdbc-url"));
    }

    @Test
    void receiverAddedIsStored() throws Exception {
        // settings / receivers / add: party, name, routing code and its description, save
        String shown = new MenuDriver().type("1", "3", "2", "1", "22222222", "2", "Buyer", "4", "EINV22222222R1",
                "5", "Buyer turnkey", "6");

        assertTrue(shown.contains(I18nMessage.M("Msg003")), shown);
        ToConfigEntity stored = inDatabase(em -> em.find(ToConfigEntity.class, new ToConfigEntity.Key("22222222", "00000000")));
        assertEquals("EINV22222222R1", stored.getRoutingId());
        assertEquals("Buyer turnkey", stored.getRoutingDescription());
    }

    /** The user screen shows the stored password decrypted, so saving another field keeps it. */
    @Test
    void userEditedWithoutTypingThePasswordKeepsIt() throws Exception {
        TurnkeyUserProfileEntity user = new TurnkeyUserProfileEntity();
        user.setUserId("CLERK");
        user.setUserPasswordEncrypt("clerk-pass");
        user.setUserRole("1");
        persist(user);

        // settings / configuration / users / edit / CLERK: role 0, save
        String shown = new MenuDriver().type("1", "2", "10", "3", "2", "3", "1", "4");

        assertTrue(shown.contains(I18nMessage.M("Msg005")), shown);
        TurnkeyUserProfileEntity stored = inDatabase(em -> em.find(TurnkeyUserProfileEntity.class, "CLERK"));
        assertEquals("0", stored.getUserRole());
        assertEquals("clerk-pass", stored.getUserPasswordDecrypt());
    }

    @Test
    void messageLogQueryListsTheRowAndItsDetail() throws Exception {
        persist(messageRow("QRY00001", "5c0ffee0-0000-4000-8000-000000000001", "11111111", "22222222"));

        // query / message log / query, then the first row
        String shown = new MenuDriver().type("2", "1", "18", "1");

        assertTrue(shown.contains("QRY00001"), shown);
        assertTrue(shown.contains("5c0ffee0-0000-4000-8000-000000000001"), shown);
        assertTrue(shown.contains(": 11111111"), shown);
    }

    @Test
    void statisticsWritesTheReportFile() throws Exception {
        persist(messageRow("STA00001", "5c0ffee0-0000-4000-8000-000000000002", "33333333", "44444444"));
        Path report = dataDir.resolve("statistics.csv");

        // query / statistics: sender 33333333, write a report file, query
        String shown = new MenuDriver().type("2", "3", "5", "33333333", "13", "14", report.toString(), "15");

        assertTrue(shown.contains(I18nMessage.M("Sta034")), shown);
        String written = Files.readString(report, StandardCharsets.UTF_8);
        assertTrue(written.contains("\"33333333\",\"44444444\""), written);
    }

    @Test
    void goalkeeperReportIsWrittenFromTheReportScreen() throws Exception {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        Path unpack = dataDir.resolve("Unpack");
        TaskConfigEntity task = new TaskConfigEntity("B2B", "EXCHANGE", "Unpack");
        task.setSrcPath(unpack.toString());
        persist(task);
        // the summary result of yesterday's uploads that the platform sent today
        String tag = ScreenTestSupport.summaryResult(unpack, """
                <Message>
                  <Info><Id>V32-A0101-%s-100000000-5c0ffee0</Id><Size>1</Size><MessageType>A0101</MessageType><Action>B2B</Action></Info>
                  <ResultType>
                    <Total><ResultDetailType><Count>1</Count></ResultDetailType></Total>
                    <Good><ResultDetailType><Count>1</Count></ResultDetailType></Good>
                    <Failed><ResultDetailType><Count>0</Count></ResultDetailType></Failed>
                  </ResultType>
                </Message>""".formatted(yesterday));
        Path reports = Files.createDirectories(dataDir.resolve("reports"));

        // tools / goalkeeper / report setting: automatic reports on, report folder, save; upload statistics
        new MenuDriver().type("3", "5", "1", "1", "2", reports.toString(), "3", "6");

        assertTrue(Files.isRegularFile(reports.resolve(today).resolve(tag + "_" + I18nMessage.M("Gkr007") + ".xls")));
    }

    /** Add is not offered once all of the platform's report tasks (the old platform's three) are scheduled. */
    @Test
    void goalkeeperAddIsNotOfferedWhenThePlatformsReportsAreAllScheduled() throws Exception {
        for (String task : List.of("RptUploadInvoice", "RptResultFail", "RptTkyFail")) {
            ScheduleConfigEntity row = new ScheduleConfigEntity();
            row.setTask(task);
            row.setEnable("Y");
            row.setScheduleType("FIX");
            row.setScheduleWeek("1,2,3,4,5,6,7");
            row.setScheduleTime("01:00");
            persist(row);
        }

        // tools / goalkeeper / report setting / schedule setting / add
        String shown = new MenuDriver().type("3", "5", "1", "5", "2");

        assertTrue(shown.contains(I18nMessage.M("Msg043") + " '2'"), shown);
    }

    @Test
    void cleaningShowsTheMessagesOfItsRun() throws Exception {
        // the job messages are INFO, as the program logs them (the tests' log configuration shows WARN)
        ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger("LogInfoBase").setLevel(Level.INFO);
        MenuDriver driver = new MenuDriver();
        String done = I18nMessage.M("Cln013");
        List<String> jobLog = driver.controller.m_jobLog;
        BooleanSupplier ended = () -> {
            synchronized (jobLog) {
                return String.join("", jobLog).contains(done);
            }
        };

        // tools / clean logs and files: run, wait for its end, results
        String shown = driver.type("3", "2", "6", ended, "9");

        assertTrue(shown.contains(done), shown);
    }

    @Test
    void passwordEncryptionShowsTheEncryptedText() throws Exception {
        // tools / encrypt password: plain text
        String shown = new MenuDriver().type("3", "3", "1", "pw-in-clear");

        String line = shown.lines().filter(l -> l.contains(I18nMessage.M("Ecp002") + ": {")).reduce((a, b) -> b).orElseThrow();
        String encrypted = line.substring(line.indexOf('{'));
        assertEquals("pw-in-clear", EncryptUtil.decryptStr(encrypted, UserConfigFile.getInstance().getStartPwd()));
    }

    @Test
    void fileEncryptionEnabledWithoutPasswordIsRefusedAndNotSaved() throws Exception {
        // tools / file encryption: enable, save (no file password is stored yet); the menu goes on
        String shown = new MenuDriver().type("3", "6", "1", "3", "9");

        assertTrue(shown.contains(I18nMessage.M("Edf007")), shown);
        assertTrue(shown.contains(I18nMessage.M("Msg043") + " '9'"), shown);
        UserConfigFile saved = new UserConfigFile("einvUserConfig.xml");
        assertTrue(saved.loadConfig());
        assertFalse(saved.getConfigValueBool("file-encrypt-enable"));
    }

    /**
     * The software certificate screens: a key pair, its certificate request and, with the
     * certificate a CA issued for it, a PFX that signs through the gateway's Sign as the sign
     * setting uses it. Generate after a refused password (or none) makes no file and says why.
     */
    @Test
    void softwareCertificateMadeOnTheScreensSigns() throws Exception {
        MenuDriver driver = new MenuDriver();
        OperateShow keyPair = opened(driver, new AuxCollect.SoftCertKey());
        password(keyPair, 2, "toolong12");

        // BAN, generate
        String refused = driver.type("1", "12345678", "4");

        assertTrue(refused.contains(I18nMessage.M("Pfx017")), refused);
        assertFalse(Files.exists(dataDir.resolve("cert")));

        password(keyPair, 2, "pw123456");
        driver.type("4");
        String keyFile = (String) keyPair.getItemList().get(2).getCurrentValue();
        OperateShow csr = opened(driver, new AuxCollect.SoftCertCsr());
        // key file, generate: without a password first
        assertTrue(driver.type("1", keyFile, "4").contains(I18nMessage.M("Pfx017")));
        password(csr, 2, "pw123456");
        driver.type("4");
        Path cer = dataDir.resolve("issued.cer");
        Files.write(cer, issued(Path.of((String) csr.getItemList().get(2).getCurrentValue())));
        OperateShow pfx = opened(driver, new AuxCollect.SoftCertPfx());
        // key file, certificate file, generate: without a password first
        assertTrue(driver.type("1", keyFile, "2", cer.toString(), "5").contains(I18nMessage.M("Pfx017")));
        password(pfx, 3, "pw123456");
        driver.type("5");

        SignInfo info = new SignInfo();
        info.setSignType(SignInfo.SignType.PFX);
        info.setPfxFile((String) pfx.getItemList().get(3).getCurrentValue());
        info.setPfxPassword("pw123456");
        StringBuilder signature = new StringBuilder();
        assertTrue(new Sign().sign(info, "testSign".getBytes(StandardCharsets.UTF_8), signature).isOk());
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        assertTrue(new Sign().verify(signature.toString(), signed).isOk());
        assertEquals("testSign", signed.toString(StandardCharsets.UTF_8));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(info.getPfxFile()))) {
            store.load(in, "pw123456".toCharArray());
        }
        X509Certificate inPfx = (X509Certificate) store.getCertificate(store.aliases().nextElement());
        assertEquals("CN=Test CA", inPfx.getIssuerX500Principal().getName());
    }

    /** A screen of the software certificate menu, opened as the menu opens it. */
    private static OperateShow opened(MenuDriver driver, OperateShow screen) {
        driver.controller.pushShowStack(screen.initial(null));
        return screen;
    }

    /** The password prompt reads the console, which a test has not: the typed password as the prompt takes it. */
    private static void password(OperateShow screen, int item, String typed) throws Exception {
        OperateItem field = screen.getItemList().get(item - 1);
        if (screen.itemPdValueAcceptable(field.itemKey, typed)) {
            field.changeValue(typed);
        }
    }

    /** The certificate (DER) a test CA issues for the request. */
    private static byte[] issued(Path request) throws Exception {
        PKCS10CertificationRequest csr;
        try (PEMParser pem = new PEMParser(Files.newBufferedReader(request))) {
            csr = (PKCS10CertificationRequest) pem.readObject();
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair ca = generator.generateKeyPair();
        long now = System.currentTimeMillis();
        return new X509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.ONE, new Date(now - 86_400_000L),
                new Date(now + 86_400_000L), csr.getSubject(), csr.getSubjectPublicKeyInfo())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())).getEncoded();
    }

    /** An A0101 exchange message sent just now, as the upload jobs log it. */
    private static TurnkeyMessageLogEntity messageRow(String seqNo, String uuid, String from, String to) {
        TurnkeyMessageLogEntity row = ScreenTestSupport.messageLog(seqNo, uuid, "A0101", "B2B", from, to, NOW, "G");
        row.setProcessType("EXCHANGE");
        return row;
    }

    private static <T> T inDatabase(Function<EntityManager, T> read) {
        EntityManager em = TkyEntityManager.getEntityManager();
        try {
            T found = read.apply(em);
            assertNotNull(found);
            return found;
        } finally {
            em.close();
        }
    }

}
