/*
 * Checks database setup end to end on a new H2 database in a temporary folder. AutoTableCreate
 * builds the tables, and AutoAdminUserCreate adds the ADMIN row through the entity manager that
 * TkyEntityManager opens. The saved config is then reread to confirm the setup was recorded, and
 * every other table is confirmed present and empty.
 */
package gov.zenlalix.einvoice.tky.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;

import jakarta.persistence.EntityManager;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbAutoUtilTest {

    @AfterEach
    void closeDatabase() {
        // Clears what TkyEntityManager holds, so a later test does not reuse this test's database.
        TkyEntityManager.reset();
    }

    /**
     * The program reads einvUserConfig.xml from its working folder; surefire runs the tests in
     * target/test-work, so the file is written there.
     */
    @Test
    void createsTablesAndAdminInNewH2DatabaseThatTkyEntityManagerOpens(@TempDir Path dir) throws Exception {
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), dir, false);
        UserConfigFile conf = UserConfigFile.getInstance();

        assertTrue(DbAutoUtil.AutoTableCreate(conf));
        assertTrue(DbAutoUtil.AutoAdminUserCreate(conf, TkyEntityManager.getEntityManager()));
        // A new instance reads the file from disk, so the check sees what was saved rather than
        // the singleton's memory.
        UserConfigFile saved = new UserConfigFile("einvUserConfig.xml");
        assertTrue(saved.loadConfig());
        assertEquals("true", saved.getConfigValue("db-config-ok"));

        EntityManager em = TkyEntityManager.getEntityManager();
        assertNotNull(em);
        TurnkeyUserProfileEntity admin = em.find(TurnkeyUserProfileEntity.class, "ADMIN");
        assertNotNull(admin);
        // Role "0" and the password from TurnkeyTools.getAdmin mark the default admin.
        assertEquals("0", admin.getUserRole());
        assertEquals(TurnkeyTools.getAdmin(), admin.getUserPasswordDecrypt());
        for (String entity : new String[] { "FromConfigEntity", "ScheduleConfigEntity", "SignConfigEntity",
                "TaskConfigEntity", "ToConfigEntity", "TurnkeyMessageLogEntity", "TurnkeyMessageLogDetailEntity",
                "TurnkeySequenceEntity", "TurnkeySyseventLogEntity", "TurnkeyTransportConfigEntity" }) {
            // A missing table would make the query fail. A count of zero shows the table is empty,
            // and the entity name becomes the failure message.
            assertEquals(0L, em.createQuery("select count(*) from " + entity, Long.class).getSingleResult(), entity);
        }
        em.close();
    }
}
