package gov.zenlalix.einvoice.tky.job;

import com.cht.kms.pkcs.PFXBuilder;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * One turnkey installation as a user sets it up with the wizard: einvUserConfig.xml in the working
 * folder (the program reads it from there; surefire runs the tests in target/test-work), an H2
 * database under def-path with its tables, and the B2B exchange folders, transport account, PFX
 * signing certificate and sender party in the database. einvTurnkeyConfig.xml points the Test
 * environment at the platform stand-in. Only one site is active at a time (the program's
 * configuration and database are singletons); {@link #activate()} switches to it.
 */
class TurnkeySite {

    static final String PFX_PASSWORD = "pfx-secret";

    final Path defPath;
    final String partyId;
    final String account;
    final String routingId;
    private final String extraConfig;

    TurnkeySite(Path defPath, String partyId, String account, String routingId, String extraConfig) {
        this.defPath = defPath;
        this.partyId = partyId;
        this.account = account;
        this.routingId = routingId;
        this.extraConfig = extraConfig;
    }

    /** Makes this site's configuration the program's and re-reads the platform settings. */
    void activate() throws Exception {
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), defPath, true, TestSetup.FILE_LOG, TestSetup.MAIL_LOG,
                "<execute-environment>T</execute-environment>", "<data-keep-days>30</data-keep-days>",
                "<backup-file>true</backup-file>", "<enable-start-pwd>false</enable-start-pwd>", extraConfig);
        Files.createDirectories(defPath.resolve("log"));
        UserConfigFile.getInstance().loadConfig();
        TkyEntityManager.reset();
        TkyEntityManager.s_dbConfConnectionError = false;
        TurnkeyConfig.getInstance().loadConfig();
    }

    /** Tables, transport account, PFX certificate and this site's sender party. */
    void createDatabase() throws Exception {
        activate();
        if (!DbAutoUtil.AutoTableCreate(UserConfigFile.getInstance())) {
            throw new IllegalStateException("tables not created");
        }
        Path pfx = defPath.resolve(partyId + ".pfx");
        new PFXBuilder.CKM_RSA_PKCS_KEY_PAIR_GEN().generate(pfx.toString(), PFX_PASSWORD.toCharArray(), partyId);
        TestSetup.inTransaction(em -> {
            TurnkeyTransportConfigEntity transport = new TurnkeyTransportConfigEntity();
            transport.setTransportId(account);
            transport.setTransportPasswordEncrypt("pass-" + account);
            em.persist(transport);
            SignConfigEntity sign = new SignConfigEntity();
            sign.setSignId("S1");
            sign.setSignType("PFX");
            sign.setPfxPath(pfx.toString());
            sign.setSignPasswordEncrypt(PFX_PASSWORD);
            em.persist(sign);
            FromConfigEntity from = new FromConfigEntity();
            from.setPartyId(partyId);
            from.setPartyDescription("party " + partyId);
            from.setTransportId(account);
            from.setRoutingId(routingId);
            from.setRoutingDescription("turnkey of " + partyId);
            from.setSignId("S1");
            em.persist(from);
            return null;
        });
    }

    /** The folder chain of the B2B exchange upload (UpCast → Pack → SendFile), as ConfXferB2bchgView saves it. */
    void uploadFolders() throws Exception {
        taskChain(new String[] { "UpCast", "Pack", "SendFile" }, null);
    }

    /** The download chain (ReceiveFile → Unpack → DownCast → target), as ConfXferDlflowView saves it. */
    void downloadFolders() throws Exception {
        taskChain(new String[] { "ReceiveFile", "Unpack", "DownCast" }, folder("Target").toString());
    }

    private void taskChain(String[] tasks, String lastTarget) throws Exception {
        TestSetup.inTransaction(em -> {
            for (int i = 0; i < tasks.length; i++) {
                TaskConfigEntity task = new TaskConfigEntity("B2B", "EXCHANGE", tasks[i]);
                task.setSrcPath(folder(tasks[i]).toString());
                task.setTargetPath(i + 1 < tasks.length ? folder(tasks[i + 1]).toString() : lastTarget == null ? "" : lastTarget);
                task.setVersion("v40");
                em.persist(task);
            }
            return null;
        });
    }

    /** The folder the wizard offers for a task: def-path/&lt;task&gt;/B2BEXCHANGE. */
    Path folder(String task) {
        return defPath.resolve(task).resolve("B2BEXCHANGE");
    }

    /** Rows of an entity, with an optional condition on "t" whose ?1, ?2 … take the values. */
    static <T> List<T> rows(Class<T> type, String where, Object... values) {
        EntityManager em = TkyEntityManager.getEntityManager();
        try {
            TypedQuery<T> query = em.createQuery("SELECT t FROM " + type.getSimpleName() + " t " + where, type);
            for (int i = 0; i < values.length; i++) {
                query.setParameter(i + 1, values[i]);
            }
            return query.getResultList();
        } finally {
            em.close();
        }
    }

    /** An A0101 B2B exchange invoice as an ERP writes it. */
    static String invoice(String number, String seller, String buyer) {
        return """
                <?xml version="1.0" encoding="UTF-8"?>
                <Invoice xmlns="urn:GEINV:eInvoiceMessage:A0101:4.0">
                  <Main>
                    <InvoiceNumber>%s</InvoiceNumber>
                    <InvoiceDate>20240105</InvoiceDate>
                    <InvoiceTime>13:45:00</InvoiceTime>
                    <Seller><Identifier>%s</Identifier><Name>賣方股份有限公司</Name><Address>臺北市中正區1號</Address></Seller>
                    <Buyer><Identifier>%s</Identifier><Name>買方有限公司</Name></Buyer>
                    <InvoiceType>07</InvoiceType>
                    <DonateMark>0</DonateMark>
                  </Main>
                  <Details>
                    <ProductItem><Description>文具</Description><Quantity>2</Quantity><UnitPrice>50.5</UnitPrice>
                      <TaxType>1</TaxType><Amount>101</Amount><SequenceNumber>1</SequenceNumber></ProductItem>
                  </Details>
                  <Amount><SalesAmount>101</SalesAmount><TaxType>1</TaxType><TaxRate>0.05</TaxRate><TaxAmount>5</TaxAmount>
                    <TotalAmount>106</TotalAmount></Amount>
                </Invoice>
                """.formatted(number, seller, buyer);
    }

    /** Drops an ERP file into the UpCast source folder of its message type. */
    Path dropUpload(String message, String name, String content) throws Exception {
        Path src = folder("UpCast").resolve(message).resolve("SRC");
        Files.createDirectories(src);
        return Files.writeString(src.resolve(name), content, StandardCharsets.UTF_8);
    }
}
